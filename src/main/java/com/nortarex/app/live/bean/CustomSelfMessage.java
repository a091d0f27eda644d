/*
 * Subtype of the chat room SDK's ChatRoomMessage that adds no members of its own.
 */
package com.nortarex.app.live.bean;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

public interface CustomSelfMessage extends ChatRoomMessage {
}
