/*
 * Parses a JSON string and builds a RoomNoticeBean from its "title" and "content" members as
 * strings, storing the result in a static field that each call replaces.
 */
package com.nortarex.app.live.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nortarex.app.live.bean.RoomNoticeBean;

public class RoomNoticeUtils {
    private static RoomNoticeBean roomNoticeBean;

    public static RoomNoticeBean getRoomNoticeBean(String roomNoticeStr) {
        Gson gson = new Gson();
        JsonObject jsonObject = gson.fromJson(roomNoticeStr, JsonObject.class);
        roomNoticeBean = new RoomNoticeBean(jsonObject.get("title").getAsString(), jsonObject.get("content").getAsString());
        return roomNoticeBean;
    }
}
