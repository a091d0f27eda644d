/*
 * Emoji message that holds the raw text and the EmojiMsgBean that EmojiUtils derives from it.
 */
package com.nortarex.app.live.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.nortarex.app.live.bean.EmojiMsgBean;
import com.nortarex.app.live.utils.EmojiUtils;

/**
 * 表情
 *
 */
public class EmojiAttachment extends CustomAttachment {
    private String msg;
    private EmojiMsgBean emojiMsgBean;

    /**
     * The parser passes the whole envelope JSON here, so msg holds that string, and packData later
     * sends it back.
     */
    public EmojiAttachment(String msg) {
        super(CustomAttachmentType.Emoji);
        this.msg = msg;
        emojiMsgBean = EmojiUtils.getEmojiMsgBean(msg);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Only the bean is refreshed from the incoming data; the msg field keeps its constructor
        // value.
        String msg = data.getString("msg");
        emojiMsgBean = EmojiUtils.getEmojiMsgBean(msg);
    }

    @Override
    protected JSONObject packData() {
        JSONObject member = new JSONObject();
        member.put("msg", msg);
        return member;
    }

    public String getMsg() {
        return msg;
    }

    public EmojiMsgBean getEmojiMsgBean() {
        return emojiMsgBean;
    }
}
