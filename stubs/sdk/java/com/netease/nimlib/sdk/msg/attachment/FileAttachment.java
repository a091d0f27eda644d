// Stand-in for the NetEase NIM SDK: attachment that refers to a file.
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONObject;

public class FileAttachment implements MsgAttachment {
    protected String path;
    protected String md5;
    protected String url;
    protected long size;

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    protected JSONObject toJsonObject(boolean send) {
        JSONObject o = new JSONObject();
        try {
            if (!send) {
                o.put("path", path);
            }
            o.put("md5", md5).put("url", url).put("size", size);
        } catch (Exception ignored) {
        }
        return o;
    }

    @Override
    public String toJson(boolean send) {
        return toJsonObject(send).toString();
    }
}
