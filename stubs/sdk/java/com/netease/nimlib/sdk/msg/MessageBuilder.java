// Stand-in for the NetEase NIM SDK: builds P2P messages from the logged-in account.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.cloud.NimMessage;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {
    public static IMMessage createTextMessage(String account, SessionTypeEnum type, String text) {
        return new NimMessage(type, account, MsgTypeEnum.text, text, null);
    }

    public static IMMessage createAudioMessage(String account, SessionTypeEnum type, File file, long duration) {
        return new NimMessage(type, account, MsgTypeEnum.audio, "",
                new AudioAttachment(file.getPath(), file.length(), duration));
    }
}
