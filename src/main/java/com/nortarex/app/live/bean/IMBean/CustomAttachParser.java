/*
 * Turns a custom message's JSON text into an attachment object, and builds such text from a type
 * and a data object. parse reads the "type" member and returns a NoticeCustomAttachment for
 * "notice" and null for every other type. packData writes a type and an optional data object into
 * one JSON string.
 */
package com.nortarex.app.live.bean.IMBean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        MsgAttachment attachment = null;

        Gson gson = new Gson();
        JsonObject object = gson.fromJson(json, JsonObject.class);
        // If the JSON has no "type" member, get returns null and getAsString throws, so every
        // incoming message must carry one.
        String type = object.get(KEY_TYPE).getAsString();

        // only notice messages produce an attachment
        switch (type) {
            case "gift":
                break;
            case "emoji":
                break;
            case "notice":
                // The attachment gets the whole raw JSON string, not only its "data" part,
                // together with the type "notice".
                attachment = new NoticeCustomAttachment(json, "notice");
                break;
        }
        return attachment;
    }

    /**
     * For example, packData("notice", null) gives {"type":"notice"}, because a null data leaves
     * the "data" key out.
     */
    public static String packData(String type, JsonObject data) {
        JsonObject object = new JsonObject();
        object.addProperty(KEY_TYPE, type);

        if (data != null) {
            object.add(KEY_DATA, data);
        }

        return object.toString();
    }

}
