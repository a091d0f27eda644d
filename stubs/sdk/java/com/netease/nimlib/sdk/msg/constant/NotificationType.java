// Stand-in for the NetEase NIM SDK: chat room notification kinds.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    ChatRoomMemberIn, ChatRoomMemberExit, ChatRoomMemberKicked, ChatRoomManagerAdd, ChatRoomManagerRemove,
    ChatRoomInfoUpdated, ChatRoomRoomMuted, ChatRoomRoomDeMuted, ChatRoomQueueChange, ChatRoomQueueBatchChange
}
