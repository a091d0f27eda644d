// Stand-in for the NetEase NIM SDK: the message object behind IMMessage and ChatRoomMessage.
package com.netease.nimlib.cloud;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;
import java.util.UUID;

public class NimMessage implements ChatRoomMessage {
    final String uuid = UUID.randomUUID().toString();
    final SessionTypeEnum sessionType;
    final MsgTypeEnum type;
    final String content;
    final MsgAttachment attachment;
    String sessionId, from, fromNick;
    long time = NimCloud.now();
    MsgStatusEnum status = MsgStatusEnum.sending;
    Map<String, Object> remote, local;
    ChatRoomMessageExtension roomExtension;

    /** A message from the logged-in account (for a chat room, with its own member data). */
    public NimMessage(SessionTypeEnum sessionType, String sessionId, MsgTypeEnum type, String content, MsgAttachment attachment) {
        this.sessionType = sessionType;
        this.sessionId = sessionId;
        this.type = type;
        this.content = content;
        this.attachment = attachment;
        from = NimCloud.account();
        // Only chat room messages get member data and a nickname from NimCloud; for other session
        // types, fromNick and the chat room extension stay null.
        if (sessionType == SessionTypeEnum.ChatRoom) {
            roomExtension = NimCloud.senderExtension(sessionId, from);
            fromNick = roomExtension.getSenderNick();
        }
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return from;
    }

    @Override
    public String getFromNick() {
        return fromNick;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return type;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remote;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        remote = remoteExtension;
    }

    @Override
    public void setLocalExtension(Map<String, Object> localExtension) {
        local = localExtension;
    }

    @Override
    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return roomExtension;
    }
}
