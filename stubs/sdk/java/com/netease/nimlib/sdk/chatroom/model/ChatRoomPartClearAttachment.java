// Stand-in for the NetEase NIM SDK: notification that several chat room queue items were removed.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.Collections;
import java.util.Map;

public class ChatRoomPartClearAttachment extends ChatRoomNotificationAttachment {
    private final Map<String, String> contentMap;

    public ChatRoomPartClearAttachment(Map<String, String> contentMap) {
        super(NotificationType.ChatRoomQueueBatchChange, null, Collections.<String>emptyList());
        this.contentMap = contentMap;
    }

    public Map<String, String> getContentMap() {
        return contentMap;
    }
}
