/*
 * Rock-paper-scissors payload: parseData reads the thrown value and packData writes it back under
 * the same "value" key, so the two must change together.
 */
package com.nortarex.app.live.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 猜拳消息: carries the thrown value.
 */
public class GuessAttachment extends CustomAttachment {
    private int value;

    GuessAttachment() {
        super(CustomAttachmentType.Guess);
    }

    @Override
    protected void parseData(JSONObject data) {
        value = data.getIntValue("value");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("value", value);
        return data;
    }
}
