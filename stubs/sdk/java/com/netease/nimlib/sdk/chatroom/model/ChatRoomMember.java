// Stand-in for the NetEase NIM SDK: one chat room member as a query returns it.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.chatroom.constant.MemberType;

import java.util.Map;

public class ChatRoomMember {
    private String account, nick, avatar;
    private MemberType memberType;
    private Map<String, Object> extension;
    private long enterTime, updateTime;
    private boolean online;

    public ChatRoomMember() {
    }

    public ChatRoomMember(String account, String nick, String avatar, MemberType memberType,
                          Map<String, Object> extension, long enterTime, long updateTime, boolean online) {
        this.account = account;
        this.nick = nick;
        this.avatar = avatar;
        this.memberType = memberType;
        this.extension = extension;
        this.enterTime = enterTime;
        this.updateTime = updateTime;
        this.online = online;
    }

    public String getAccount() {
        return account;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public MemberType getMemberType() {
        return memberType;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isOnline() {
        return online;
    }
}
