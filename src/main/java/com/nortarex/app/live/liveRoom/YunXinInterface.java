package com.nortarex.app.live.liveRoom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import java.util.List;

/**
 * Login failures and enter failures, including kicks, arrive through separate methods, each with
 * an int code.
 */
public interface YunXinInterface {
    void onYunxinEnterSuccess(EnterChatRoomResultData enterChatRoomResultData);
    void onYunXinMessageListener(List<ChatRoomMessage> messages);
    void onYunxinLoginFail(int code);
    void onYunxinEnterFail(int code);
    void onYunXinRoomLoginSuccess();
}
