package com.nortarex.app.live.utils;

import com.google.gson.Gson;
import com.nortarex.app.live.bean.EmojiBean;
import com.nortarex.app.live.bean.EmojiMsgBean;
import com.nortarex.app.live.bean.UserBean;

public class EmojiUtils {


    /**
     * Wraps the index, user and emoji into an EmojiMsgBean and returns it as a JSON string.
     */
    public static String getEmojiMsgStr(UserBean user, EmojiBean emojiItems,int index) {
        EmojiMsgBean emojiMsgBean = new EmojiMsgBean(index,user,emojiItems);
        Gson gson = new Gson();
        return gson.toJson(emojiMsgBean);
    }
    /**
     * Reverses getEmojiMsgStr. Gson returns null for null or empty input.
     */
    public static EmojiMsgBean getEmojiMsgBean(String str) {

        Gson gson = new Gson();
        return gson.fromJson(str,EmojiMsgBean.class);

    }
}
