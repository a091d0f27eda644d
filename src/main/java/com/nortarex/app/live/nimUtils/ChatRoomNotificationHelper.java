/*
 * Turns a NIM chat-room notification into one Chinese feed line for three types: room-wide mute
 * on, mute off and managers added. Any other type, or a null attachment or type, gives an empty
 * string.
 */
package com.nortarex.app.live.nimUtils;

import android.text.TextUtils;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;

/**
 * Text shown in the room feed for chat-room notifications.
 */
public class ChatRoomNotificationHelper {

    public static String getNotificationText(ChatRoomNotificationAttachment attachment) {
        if (attachment == null || attachment.getType() == null) return "";
        switch (attachment.getType()) {
            case ChatRoomRoomMuted:
                return "房间已开启全员禁言";
            case ChatRoomRoomDeMuted:
                return "房间已解除全员禁言";
            case ChatRoomManagerAdd:
                // Target accounts are joined with 、 and placed before the suffix; with no target
                // list only the suffix is returned.
                return (attachment.getTargets() == null ? "" : TextUtils.join("、", attachment.getTargets()) + " ") + "被设为管理员";
            default:
                return "";
        }
    }
}
