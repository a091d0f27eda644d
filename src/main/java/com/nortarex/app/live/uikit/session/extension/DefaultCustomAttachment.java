/*
 * Fallback for unrecognised types: it keeps the raw data object as a string and parses it back
 * when packing.
 */
package com.nortarex.app.live.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 默认自定义消息
 *
 */
public class DefaultCustomAttachment extends CustomAttachment {
    private String content;

    public DefaultCustomAttachment() {
        super(0);
    }

    protected void parseData(JSONObject data) {
        this.content = data.toJSONString();
    }

    protected JSONObject packData() {
        JSONObject data = null;
        // If parsing throws, data stays null, and the envelope builder then leaves out the data
        // key.
        try {
            data = JSONObject.parseObject(this.content);
        } catch (Exception ignored) {
        }

        return data;
    }

    public String getContent() {
        return this.content;
    }
}
