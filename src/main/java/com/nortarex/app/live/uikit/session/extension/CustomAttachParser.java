/*
 * Turns the JSON of a custom message into a typed attachment and builds the envelope used to send
 * one. parse reads the "type" string and picks an attachment class. Most cases then fill the
 * attachment from the "data" object through fromJson; some swap in another object as data, and the
 * file case returns early. packData builds the envelope, and both CustomAttachment.toJson and
 * SnapChatAttachment.toJson call it.
 */
package com.nortarex.app.live.uikit.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息解析器
 * 返回Attachment
 *
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        JSONObject object = JSON.parseObject(json);
        // getString also accepts a numeric value, so an envelope that packData wrote as {"type":3}
        // still matches case "3".
        String type = object.getString(KEY_TYPE);
        JSONObject data = object.getJSONObject(KEY_DATA);

        CustomAttachment attachment;
        switch (type) {
            case "1":
                attachment = new GuessAttachment();
                break;
            case "2":
                // The file attachment reads its fields in its own constructor and is not a
                // CustomAttachment, so it skips the fromJson step at the end.
                return new SnapChatAttachment(data); //文件
            case "3":
                attachment = new StickerAttachment();
                break;
            case "4":
                attachment = new EmojiAttachment(json);            //表情
                break;
            case "6":
                attachment = new NoticeAttachment();            //公告
                break;
            case "7":
                attachment = new TipAttachment();            //文本提示消息
                break;
            case "8":
                attachment = new NetBrokenAttachment();
                break;
            case "gift":
                attachment = new GiftAttachment(object.getString("type"), object.getString("id"), json);            //直播间礼物礼物

                // Gift messages carry their payload under "gift" instead of "data".
                data = object.getJSONObject("gift");
                break;
            case "room_enter":
                attachment = new RoomEnterAttachment();            //进入直播间消息
                break;
            case "9":
                attachment = new MsgTextAttachment(object.getString("id"), json);     //文本消息
                break;
            case "lucky":
                attachment = new MsgTextAttachment(object.getString("id"), json);
                // Lucky messages are flat, so the whole envelope object is handed to parseData.
                data = object;
                break;
            case "room_lineup":
                attachment = new UpLineAttachment(object.getString("room_lineup"), json);
                data = object.getJSONObject("room_lineup");
                break;
            default:
                attachment = new DefaultCustomAttachment();
                break;
        }

        // A null data object leaves the attachment holding only the values its constructor set.
        attachment.fromJson(data);
        return attachment;
    }

    /**
     * 根据传进来的type和data返回json字符串
     */
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
