/*
 * Room-entry notice that carries no payload.
 */
package com.nortarex.app.live.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 进入直播间提示
 */
public class RoomEnterAttachment extends CustomAttachment {

    public RoomEnterAttachment() {
        super(CustomAttachmentType.RoomEnter);
    }

    @Override
    protected JSONObject packData() {
        return new JSONObject();
    }

    @Override
    protected void parseData(JSONObject data) {
    }

    @Override
    public String toJson(boolean send) {
        // Written as a fixed string so that its type is "room_enter", the parser's key for this
        // class. The numeric code 11 has no parser case and would fall through to the default
        // attachment.
        return "{\"type\":\"room_enter\"}";
    }
}
