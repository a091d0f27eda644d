/*
 * Base for custom attachments. fromJson passes a non-null data object to the subclass parser.
 * toJson wraps the subclass's packData result and the numeric type in the envelope from
 * CustomAttachParser.packData.
 */
package com.nortarex.app.live.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 定义自定义消息基类，用来规定需要的功能
 *
 */
public abstract class CustomAttachment implements MsgAttachment {


    /**
     * 此构造函数供子类调用
     */
    CustomAttachment(int type) {
        this.type = type;
    }

    protected int type;

    /**
     * 解析附件内容
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    /**
     * 打包附件内容
     */
    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();

    public int getType() {
        return this.type;
    }
}
