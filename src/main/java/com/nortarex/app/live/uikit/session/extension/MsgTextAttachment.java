/*
 * Text or egg-smash notice, which the parser builds for both type "9" and type "lucky". parseData
 * reads msg and decodes it with Gson as a SmashMsgBean, and maps an optional "lucky" object to a
 * CustomLuckyBean. packData sends back only msg; id and attach hold the envelope id and the raw
 * JSON.
 */
package com.nortarex.app.live.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.nortarex.app.live.bean.CustomLuckyBean;
import com.nortarex.app.live.bean.SmashMsgBean;

/**
 * 被砸蛋的提示和文本提示
 */
public class MsgTextAttachment extends CustomAttachment {

    private SmashMsgBean smashMsgBean;
    private String msg;
    private String id;
    private CustomLuckyBean customLuckyBean;
    private String attach;

    MsgTextAttachment() {
        super(CustomAttachmentType.MsgText);
    }

    public MsgTextAttachment(String id, String attach) {
        super(CustomAttachmentType.MsgText);
        this.id = id;
        this.attach = attach;
    }

    public SmashMsgBean getSmashMsgBean() {
        return smashMsgBean;
    }

    public String getMsg() {
        return msg;
    }

    public String getId() {
        return id;
    }

    public String getAttach() {
        return attach;
    }

    @Override
    protected void parseData(JSONObject data) {
        this.msg = data.getString("msg");
        this.smashMsgBean = new Gson().fromJson(this.msg, SmashMsgBean.class);
        // For type "lucky" the parser hands over the whole envelope, so "lucky" is found at the
        // top level; for type "9" it is looked up inside "data".
        this.customLuckyBean = JSONObject.toJavaObject(data.getJSONObject("lucky"), CustomLuckyBean.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("msg", this.msg);
        return data;
    }

    public CustomLuckyBean getCustomLuckyBean() {
        return customLuckyBean;
    }
}
