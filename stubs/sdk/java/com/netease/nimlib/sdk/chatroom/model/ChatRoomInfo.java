// Stand-in for the NetEase NIM SDK: chat room properties.
package com.netease.nimlib.sdk.chatroom.model;

import java.util.Map;

public class ChatRoomInfo {
    private final String name, creator, announcement;
    private final boolean mute;
    private final int onlineUserCount;
    private final Map<String, Object> extension;

    public ChatRoomInfo(String name, String creator, String announcement, boolean mute,
                        int onlineUserCount, Map<String, Object> extension) {
        this.name = name;
        this.creator = creator;
        this.announcement = announcement;
        this.mute = mute;
        this.onlineUserCount = onlineUserCount;
        this.extension = extension;
    }

    public String getName() {
        return name;
    }

    public String getCreator() {
        return creator;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public boolean isMute() {
        return mute;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }
}
