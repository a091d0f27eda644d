/*
 * Numeric type codes that subclasses pass to the CustomAttachment constructor and that toJson
 * writes into the envelope's "type" field.
 */
package com.nortarex.app.live.uikit.session.extension;

/**
 * 自定义消息类型
 *
 */
public interface CustomAttachmentType {
    int Guess = 1;
    int SnapChat = 2;
    int Sticker = 3;
    int Emoji = 4;
    int Gifts = 5;
    int Notice = 6;//设置公告消息类型
    int Tips = 7;
    int NetBroken = 8;
    int MsgText = 9;
    int UpLine = 10;//麦序
    int RoomEnter = 11;//进入直播间的提示
}
