/*
 * Enters and leaves one NetEase chat room and relays its events to a YunXinInterface listener. The
 * constructor registers online-status, kick-out and incoming-message observers with NIMClient;
 * they stay registered until onYunXinDestroy removes them. enter() sends the user's profile fields
 * as the enter extension. On success the result is stored and the listener is told. Then, unless
 * the user is a manager with the arrival preference off, a custom RoomEnterAttachment message
 * carrying the profile is sent and, once delivered, passed to RoomNewActivity.userAddRoom.
 * hasEnterSuccess decides whether an UNLOGIN status is reported as a login failure.
 */
package com.nortarex.app.live.liveRoom;

import android.content.Context;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.nortarex.app.live.activity.home.room.room.RoomNewActivity;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.uikit.config.preference.UserPreferences;
import com.nortarex.app.live.uikit.session.extension.RoomEnterAttachment;
import com.nortarex.app.live.utils.LogUtils;
import com.nortarex.app.live.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YunxinRoom extends LiveRoomBase {
    private int yunxinRoomId;
    private YunXinInterface yunXinInterface;
    private EnterChatRoomResultData enterChatRoomResultData;
    /**
     * Holds the pending enter call; onLoginDone clears it on success, failure or exception.
     */
    private AbortableFuture<EnterChatRoomResultData> enterRequest;
    /**
     * Reset to false at the start of each enter() and set to true only after a successful enter.
     * UNLOGIN statuses reach the listener only while it is true.
     */
    private boolean hasEnterSuccess = false;
    private UserBean userBean;

    YunxinRoom(Context context, int roomId, YunXinInterface yunXinInterface, int yunxinRoomId,UserBean userBean) {
        super(context, roomId);
        this.yunXinInterface = yunXinInterface;
        this.yunxinRoomId = yunxinRoomId;
        this.userBean=userBean;
        // Observers are registered at construction, so each instance keeps them until
        // onYunXinDestroy is called; leave() does not remove them.
        registerObservers(true);
    }


    public void onYunXinDestroy() {
        registerObservers(false);
    }


    /**
     * One flag adds or removes all three observers together, so a call with true followed by one
     * with false leaves none registered for this instance.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(onlineStatus, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingChatRoomMsg, register);
    }

    public EnterChatRoomResultData getEnterChatRoomResultData() {
        return enterChatRoomResultData;
    }

    /**
     * Replaces the listener used by the enter callback and by all three observers.
     */
    public void setYunXinInterface(YunXinInterface yunXinInterface) {
        this.yunXinInterface = yunXinInterface;
    }

    private RequestCallback requestCallback = new RequestCallback<EnterChatRoomResultData>() {
        @Override
        public void onSuccess(EnterChatRoomResultData result) {
            enterChatRoomResultData = result;
            // onLoginDone runs before hasEnterSuccess is set and before the listener hears of the
            // success.
            onLoginDone();
            hasEnterSuccess = true;
            yunXinInterface.onYunxinEnterSuccess(result);

            // A manager with the preference off joins the chat room but sends no arrival message.
            if (userBean.is_manager() && !UserPreferences.isManagerEnterRoomMessage()){
                return;
            }

            // The arrival message is addressed to this chat room's id, and its attachment is a
            // RoomEnterAttachment.
            final ChatRoomMessage message = ChatRoomMessageBuilder.
                    createChatRoomCustomMessage(String.valueOf(yunxinRoomId), new RoomEnterAttachment());
            // The extension repeats most of the enter extension built in enter() but leaves out
            // medal_color and inroom. The same map serves as both remote and local extension.
            Map<String, Object> map = new HashMap<>();
            map.put("sex", userBean.getGender());
            map.put("wealth",String.valueOf(userBean.getProfile().getCurrent_wealth_class()));
            map.put("charm",String.valueOf(userBean.getProfile().getCurrent_charm_class()));
            map.put("birthday",userBean.getBirthday());
            map.put("head_frame", userBean.getPrivileges().getFrame().getImage());
            map.put("medal", userBean.getPrivileges().getMedal().getImage2());
            map.put("medal_name", userBean.getPrivileges().getMedal().getMedal_text());
            message.setRemoteExtension(map);
            message.setLocalExtension(map);
            NIMClient.getService(ChatRoomService.class).sendMessage(message, true).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    // userAddRoom is called only after the send succeeds and only when the context
                    // is a RoomNewActivity. The send's failure and exception callbacks do nothing.
                    if (context instanceof RoomNewActivity) {
                        ((RoomNewActivity) context).userAddRoom(message);
                    }
                }

                @Override
                public void onFailed(int code) {
                }

                @Override
                public void onException(Throwable exception) {

                }
            });
        }

        @Override
        public void onFailed(int code) {
            onLoginDone();
            // Codes 13003, 404 and 1000 each get their own toast, and any other code is shown raw.
            // In every case the listener then receives onYunxinEnterFail with the same code.
            if (code == 13003) {
                ToastUtils.ToastShow( "你已被加入黑名单，不能再进入");
            } else if (code == 404) {
                ToastUtils.ToastShow("聊天室不存在");
            } else if (code == 1000) {
                ToastUtils.ToastShow("网络连接失败,请重新进入");
            } else {
                ToastUtils.ToastShow("enter chat room failed, code=" + code);
            }
            yunXinInterface.onYunxinEnterFail(code);
        }

        @Override
        public void onException(Throwable exception) {
            // An exception shows a toast but, unlike onFailed, does not notify the listener.
            onLoginDone();
            ToastUtils.ToastShow("enter chat room exception, e=" + exception.getMessage());
        }
    };

    private Observer<ChatRoomStatusChangeData> onlineStatus = new Observer<ChatRoomStatusChangeData>() {
        @Override
        public void onEvent(ChatRoomStatusChangeData status) {
            // Status events whose roomId differs from this room's id are ignored.
            if (!status.roomId.equals(String.valueOf(yunxinRoomId))) {
                return;
            }
            if (status.status == StatusCode.CONNECTING) {
                LogUtils.Loge( "连接中");
            } else if (status.status == StatusCode.LOGINING) {
                LogUtils.Loge( "登录中");
            } else if (status.status == StatusCode.LOGINED) {
                yunXinInterface.onYunXinRoomLoginSuccess();
                LogUtils.Loge( "已成功登录");
            } else if (status.status == StatusCode.UNLOGIN) {
                // An UNLOGIN status before a successful enter is not reported here. Enter failures
                // reach the listener only through requestCallback.
                if (hasEnterSuccess) {
                    int errorCode = NIMClient.getService(ChatRoomService.class).getEnterErrorCode(String.valueOf(yunxinRoomId));
                    yunXinInterface.onYunxinLoginFail(errorCode);
                }
            } else if (status.status == StatusCode.NET_BROKEN) {
                // 10001: no network
                yunXinInterface.onYunxinLoginFail(10001);
            }
            // Logged for every status of this room, including the ones handled above.
            LogUtils.Loge("chat room online status changed to " + status.status.name());
        }
    };

    /**
     * A kick-out is reported through onYunxinEnterFail with the reason's integer value, the same
     * method used for enter failures.
     */
    private Observer<ChatRoomKickOutEvent> kickOutObserver = event ->
            yunXinInterface.onYunxinEnterFail(event.getReason().getValue());

    private Observer<List<ChatRoomMessage>> incomingChatRoomMsg = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            // Null or empty batches are dropped, so the listener only receives lists holding at
            // least one message.
            if (messages == null || messages.isEmpty()) {
                return;
            }
            yunXinInterface.onYunXinMessageListener(messages);
        }
    };

    private void onLoginDone() {
        enterRequest = null;
    }

    @Override
    void enter() {
        // Cleared so that an UNLOGIN status arriving before this enter succeeds is not reported as
        // a login failure.
        hasEnterSuccess = false;
        EnterChatRoomData data = new EnterChatRoomData(String.valueOf(yunxinRoomId));
        Map<String, Object> map=new HashMap<>();
        map.put("sex", userBean.getGender());
        map.put("wealth",String.valueOf(userBean.getProfile().getCurrent_wealth_class()));
        map.put("charm",String.valueOf(userBean.getProfile().getCurrent_charm_class()));
        map.put("birthday",userBean.getBirthday());
        map.put("head_frame", userBean.getPrivileges().getFrame().getImage());
        map.put("medal", userBean.getPrivileges().getMedal().getImage2());
        map.put("medal_name", userBean.getPrivileges().getMedal().getMedal_text());
        map.put("medal_color", userBean.getPrivileges().getMedal().getMedal_color());
        map.put("inroom", userBean.getPrivileges().getInroom().getImage2());
        data.setExtension(map);
        // The returned future is stored in enterRequest, and requestCallback is attached to it on
        // the next line.
        enterRequest = NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 1);
        enterRequest.setCallback(requestCallback);
    }

    @Override
    void leave() {
        // Exits by chat room id only. The observers stay registered, and hasEnterSuccess is not
        // reset until the next enter().
        NIMClient.getService(ChatRoomService.class).exitChatRoom(String.valueOf(yunxinRoomId));
    }

}
