// Stand-in for the NetEase NIM SDK: attachment of a chat room notification message.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomNotificationAttachment implements MsgAttachment {
    private final NotificationType type;
    private final String operator;
    private final ArrayList<String> targets;

    public ChatRoomNotificationAttachment(NotificationType type, String operator, List<String> targets) {
        this.type = type;
        this.operator = operator;
        this.targets = new ArrayList<>(targets);
    }

    public NotificationType getType() {
        return type;
    }

    public ArrayList<String> getTargets() {
        return targets;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject().put("type", type.name()).put("operator", operator)
                    .put("targets", new JSONArray(targets)).toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
