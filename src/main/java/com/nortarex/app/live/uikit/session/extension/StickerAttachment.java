/*
 * Sticker payload held as two strings; parseData and packData use the same "catalog" and
 * "chartlet" keys, so a sticker survives a round trip unchanged.
 */
package com.nortarex.app.live.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 贴图消息: a sticker named by its category and name.
 */
public class StickerAttachment extends CustomAttachment {
    private String catalog;
    private String chartlet;

    StickerAttachment() {
        super(CustomAttachmentType.Sticker);
    }

    @Override
    protected void parseData(JSONObject data) {
        // getString leaves a field null when its key is missing.
        catalog = data.getString("catalog");
        chartlet = data.getString("chartlet");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("catalog", catalog);
        data.put("chartlet", chartlet);
        return data;
    }
}
