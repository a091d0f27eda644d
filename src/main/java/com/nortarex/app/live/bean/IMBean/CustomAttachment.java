/*
 * Base for NIM message attachments that are carried as JSON. Each subclass fixes its type string,
 * fills itself from a JsonObject in parse, and builds its data in packData. toJson hands the type
 * and that data to CustomAttachParser.packData.
 */
package com.nortarex.app.live.bean.IMBean;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Gson-based custom attachment of this older parser: {"type": type, "data": packData()}.
 */
public abstract class CustomAttachment implements MsgAttachment {
    protected String type;

    /**
     * Package-private, so only classes in this package can call it to subclass.
     */
    CustomAttachment(String type) {
        this.type = type;
    }

    public abstract void parse(JsonObject data);

    protected abstract JsonObject packData();

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }
}
