/*
 * Notice that the network was lost. The msg string is JSON that Gson turns into a TipBean, either
 * in the public constructor or in parseData from the "msg" key.
 */
package com.nortarex.app.live.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.nortarex.app.live.bean.TipBean;

/**
 * 断网提示消息
 *
 */
public class NetBrokenAttachment extends CustomAttachment {
    private TipBean tipBean;
    private String msg;

    NetBrokenAttachment() {
        super(CustomAttachmentType.NetBroken);
    }

    public NetBrokenAttachment(String msg) {
        super(CustomAttachmentType.NetBroken);
        this.msg = msg;
        this.tipBean = new Gson().fromJson(msg, TipBean.class);
    }

    public TipBean getTipBean() {
        return tipBean;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Only the bean is set here; msg stays as the constructor set it, so packData sends that
        // value.
        this.tipBean = new Gson().fromJson(data.getString("msg"), TipBean.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("msg", this.msg);
        return data;
    }
}
