package com.nortarex.app.live.liveRoom;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface MixRoomInterface {
}
