// Stand-in for the NetEase NIM SDK: voice message attachment; duration in milliseconds.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONObject;

public class AudioAttachment extends FileAttachment {
    private long duration;

    public AudioAttachment(String path, long size, long duration) {
        this.path = path;
        this.size = size;
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject o = toJsonObject(send);
        try {
            o.put("dur", duration);
        } catch (Exception ignored) {
        }
        return o.toString();
    }
}
