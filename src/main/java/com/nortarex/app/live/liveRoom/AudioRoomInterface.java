/*
 * Listener for audio room events; onVolumeIndication receives volumes as a map with Integer keys.
 */
package com.nortarex.app.live.liveRoom;

import java.util.Map;

public interface AudioRoomInterface {
    void onAudioRoomMusicOver(int errorCode);
    void onAudioRoomEnterSuccess(String zegoRoomId, int userId, int retCode);
    void onAudioRoomLeave();
    void onVolumeIndication(Map<Integer, Integer> volumes);
}
