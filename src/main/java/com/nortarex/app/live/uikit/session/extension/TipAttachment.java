/*
 * Text tip message. msg is JSON that Gson decodes into a TipBean, in the public constructor when
 * sending and in parseData when receiving.
 */
package com.nortarex.app.live.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.nortarex.app.live.bean.TipBean;

/**
 * 文本提示消息
 *
 */
public class TipAttachment extends CustomAttachment {
    private TipBean tipBean;
    private String msg;

    TipAttachment() {
        super(CustomAttachmentType.Tips);
    }

    public TipAttachment(String msg) {
        super(CustomAttachmentType.Tips);
        this.msg = msg;
        this.tipBean = new Gson().fromJson(msg, TipBean.class);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Received data sets only tipBean, so getMsg returns null for an instance that the parser
        // built.
        this.tipBean = new Gson().fromJson(data.getString("msg"), TipBean.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("msg", this.msg);
        return data;
    }

    public TipBean getTipBean() {
        return tipBean;
    }

    public String getMsg() {
        return msg;
    }
}
