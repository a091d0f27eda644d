/*
 * Mic-queue message. The parser passes the envelope's room_lineup object as data, and fastjson
 * maps it onto an UpLineBean. msg keeps the raw envelope JSON, which packData sends back.
 */
package com.nortarex.app.live.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.nortarex.app.live.bean.UpLineBean;

public class UpLineAttachment extends CustomAttachment {

    private String msg;
    private UpLineBean upLineBean;

    public UpLineAttachment(String roomLineup, String msg) {
        super(CustomAttachmentType.UpLine);
        this.msg = msg;
    }

    @Override
    protected void parseData(JSONObject data) {
        upLineBean = data.toJavaObject(UpLineBean.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("msg", this.msg);
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public UpLineBean getUpLineBean() {
        return upLineBean;
    }
}
