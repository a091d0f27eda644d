package com.nortarex.app.live.activity.home.room.room;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.activity.home.room.room.bottom.EmojiPopupWindow;
import com.nortarex.app.live.activity.home.room.room.top.SharePopupWindow;
import com.nortarex.app.live.bean.EmojiBean;
import com.nortarex.app.live.bean.EmojiMsgBean;
import com.nortarex.app.live.bean.MicBean;
import com.nortarex.app.live.bean.RoleBean;
import com.nortarex.app.live.bean.RoomBean;
import com.nortarex.app.live.bean.RoomUser;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.bean.comment.EmojiCommentBean;
import com.nortarex.app.live.bean.comment.MessageCommentBean;
import com.nortarex.app.live.common.Common;
import com.nortarex.app.live.liveRoom.MixRoom;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.uikit.session.extension.EmojiAttachment;
import com.nortarex.app.live.utils.EmojiUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.LogUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.view.room.RoomOwnerSeatView;
import com.nortarex.app.live.view.room.RoomSeatAdapter;
import com.nortarex.app.live.view.room.SeatBean;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Response;

public class RoomNewActivity extends BaseActivity {
    private Context context;
    private MixRoom mixRoom;

    private List<SeatBean> seatBeans;

    private int myMicPosition;

    private boolean selfVoice;
    private boolean micSelfMute;

    private UserBean userBean;
    private RoomBean roomBean;
    private RoleBean userRole;
    private RoomSeatAdapter roomSeatAdapter;
    private SharePopupWindow sharePopupWindow;
    private boolean roomMute;
    private EmojiPopupWindow emojiPopupWindow;

    @BindView(R.id.roomBg)
    ConstraintLayout roomBg;
    @BindView(R.id.roomSeat)
    RoomOwnerSeatView roomSeat;
    @BindView(R.id.editTextMessage)
    EditText editTextMessage;
    @BindView(R.id.roomVideo)
    ImageView roomVideo;

    /**
     * Whitespace-only input counts as empty. Otherwise the input is hidden and the text is sent
     * directly as a text message.
     */
    private void sendComment() {
        String text = editTextMessage.getText().toString().trim();
        if (text.equals("")) {
            ToastUtils.ToastShow("请输入文字");
        } else {
            showComment(false);
            sendMsg(text, true);
        }
    }

    private void sendMsgToSensitiveWord(String text) {
        APIRequest.getRequestInterface()
                .getSensitiveWord("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> responseResponse) {

                        // A body with data makes the message use the server's returned "text" in
                        // place of the typed text. An error body still sends the typed text and
                        // also shows the server's error. With neither, nothing is sent.
                        try {
                            ResponseBody errorBody = responseResponse.errorBody();
                            JsonObject response = responseResponse.body();
                            // The progress dialog is closed before any branch, so every outcome
                            // that reaches this point dismisses it.
                            ProDismiss();
                            if (response != null) {
                                JsonObject jsonObject = response.getAsJsonObject("data");
                                sendMsg(jsonObject.get("text").getAsString(), true);
                            } else {
                                if (errorBody != null) {
                                    sendMsg(text, true);
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * isMsg true sends a plain chat room text message. false wraps text in an EmojiAttachment
     * custom message. Either way, the remote extension carries the sender's profile fields so
     * receivers can render them.
     */
    private void sendMsg(String text, boolean isMsg) {
        LogUtils.Loge("发送的消息   "+text+"   "+isMsg);
        ChatRoomMessage chatRoomMessage;
        if (isMsg) {
            chatRoomMessage = ChatRoomMessageBuilder.createChatRoomTextMessage(roomBean.getYunxin_room_id(), text);
        } else {
            EmojiAttachment attachment = new EmojiAttachment(text);
            chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomBean.getYunxin_room_id(), attachment);
        }

        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("gender", userBean.getGender());
        stringMap.put("avatar", userBean.getAvatar());
        stringMap.put("wealth", userBean.getProfile().getCurrent_wealth_class());
        stringMap.put("charm", userBean.getProfile().getCurrent_charm_class());
        stringMap.put("birthday", userBean.getBirthday());
        stringMap.put("head_frame", userBean.getPrivileges().getFrame().getImage());
        stringMap.put("medal", userBean.getPrivileges().getMedal().getImage2());
        stringMap.put("medal_name", userBean.getPrivileges().getMedal().getMedal_text());

        chatRoomMessage.setRemoteExtension(stringMap);

        NIMClient.getService(ChatRoomService.class).sendMessage(chatRoomMessage, true)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        // The input box is cleared and the local list updated only after the
                        // server accepts the message. On failure the typed text stays in the box.
                        if (isMsg) {
                            editTextMessage.setText("");

                            MessageCommentBean chatBean = new MessageCommentBean(11, userBean.getProfile().getCurrent_wealth_class(),
                                    String.valueOf(userBean.getId()), userBean.getName(), text
                                    , userBean.getPrivileges().getMedal().getImage2(), userBean.getPrivileges().getMedal().getMedal_text(),
                                    userBean.getGender(), userBean.getAvatar(), userBean.getProfile().getCurrent_wealth_class(),
                                    userBean.getProfile().getCurrent_charm_class());
                            chatBean.setMedal_color(userBean.getPrivileges().getMedal().getMedal_color());
                            addMessage(chatBean);
                        } else {
                            EmojiMsgBean emojiMsgBean = EmojiUtils.getEmojiMsgBean(text);
                            EmojiCommentBean chatBean = new EmojiCommentBean(1, userBean.getProfile().getCurrent_wealth_class(),
                                    String.valueOf(userBean.getId()), userBean.getName(), emojiMsgBean
                                    , userBean.getPrivileges().getMedal().getImage2(), userBean.getPrivileges().getMedal().getMedal_text(),
                                    userBean.getGender(), userBean.getAvatar(), userBean.getProfile().getCurrent_wealth_class(),
                                    userBean.getProfile().getCurrent_charm_class());
                            chatBean.setMedal_color(userBean.getPrivileges().getMedal().getMedal_color());
                            String type = emojiMsgBean.getEmojiBean().getId();
                            // Only the three game emojis are echoed into this client's message
                            // list. Other emojis show only on the seat.
                            if ("shaizi".equals(type) || "laohuji".equals(type) || "caiquan".equals(type)) {
                                addMessage(chatBean);
                            }
                        }

                    }

                    @Override
                    public void onFailed(int code) {
                        // These two codes get their own muted-state toasts. Any other code is
                        // shown raw.
                        if (code == 13004) {
                            ToastUtils.ToastShow("用户被禁言");
                        } else if (code == 13006) {
                            ToastUtils.ToastShow("全体禁言");
                        } else {
                            ToastUtils.ToastShow("消息发送失败：code:" + code);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
    }

    /**
     * Builds a text message whose extension has only the basic profile fields, with no head frame
     * or medal entries, unlike sendMsg.
     */
    protected ChatRoomMessage createTextMessage(String content) {
        ChatRoomMessage textMessage = ChatRoomMessageBuilder.createChatRoomTextMessage(roomBean.getYunxin_room_id(), content);
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("gender", userBean.getGender());
        stringMap.put("avatar", userBean.getAvatar());
        stringMap.put("wealth", userBean.getProfile().getCurrent_wealth_class());
        stringMap.put("charm", userBean.getProfile().getCurrent_charm_class());
        stringMap.put("birthday", userBean.getBirthday());
        textMessage.setRemoteExtension(stringMap);
        return textMessage;
    }


    /**
     * 操作视频声音
     */
    private void optionVoice() {
        // closeRoomVideo gets the inverse of selfVoice, so it is passed true when sound is turned
        // off.
        selfVoice = !selfVoice;
        roomVideo.setImageResource(selfVoice ? R.mipmap.icon_voice : R.mipmap.icon_voice_close);
        mixRoom.getAudioRoom().closeRoomVideo(!selfVoice);
    }

    /**
     * The flag is flipped first because initMicMute applies the new state.
     */
    private void changeSelfMicStatus() {
        micSelfMute = !micSelfMute;
        initMicMute();
    }

    private void showComment(boolean isShow) {
        // When roomMute is false, the role is never read, so a null userRole is only a problem
        // when the room is muted. That case is handled here first.
        if (userRole == null && roomMute) {
            ToastUtils.ToastShow("公屏已关闭,无法发言");
            return;
        }
        // In a muted room only the owner and managers may still speak.
        if (roomMute && !userRole.getRole().equals("owner") && !userRole.getRole().equals("manager")) {
            ToastUtils.ToastShow("公屏已关闭,无法发言");
            return;
        }

        showInput(isShow);
        showBottom(isShow);
    }


    private void showEmoji() {
        if (userRole == null && roomMute) {
            ToastUtils.ToastShow("公屏已关闭,无法发送表情");
            return;
        }
        if (roomMute && !userRole.getRole().equals("owner") && !userRole.getRole().equals("manager")) {
            ToastUtils.ToastShow("公屏已关闭,无法发送表情");
            return;
        }
        showEmojiLayout();
    }

    private void showEmojiLayout() {
        // The popup and its listener are built once and reused on later opens.
        if (emojiPopupWindow == null) {
            emojiPopupWindow = new EmojiPopupWindow.Builder(context)
                    .setShareListener(new EmojiPopupWindow.Builder.ShareListener() {
                        @Override
                        public void cancel() {
                            emojiPopupWindow.dismiss();
                        }

                        @Override
                        public void clickEmoji(int position, EmojiBean emojiBean) {
                            JSONObject extraJson = new JSONObject();
                            switch (emojiBean.getId()) {
                                case "shaizi":
                                    // Math.random() * 100 lies in [0, 100), so the remainder by 6
                                    // cast to int gives a roll of 0 to 5. For example, 0.437 gives
                                    // 43.7, then 1.7, then 1. The slot machine below gives 0 to 8
                                    // and rock-paper-scissors gives 0 to 2.
                                    extraJson.put("rst", (int) ((Math.random() * 100) % 6d));
                                    extraJson.put("type", "shaizi");
                                    break;
                                case "laohuji":
                                    extraJson.put("rst", (int) ((Math.random() * 100) % 9d));
                                    extraJson.put("type", "laohuji");
                                    break;
                                case "caiquan":
                                    extraJson.put("rst", (int) ((Math.random() * 100) % 3d));
                                    extraJson.put("type", "caiquan");
                                    break;
                            }
                            // The result is stored on the bean before the local seat display and
                            // the send, so this client and the receivers get the same extra JSON.
                            // Emojis outside the three game ids carry an empty object.
                            emojiBean.setExtra(extraJson.toJSONString());
                            // -1 means the sender holds no mic seat, so no seat shows the emoji
                            // locally. The message is still sent, with -1 as the position.
                            if (myMicPosition != -1) {
                                showEmojiToMic(myMicPosition, emojiBean);
                            }
                            // The owner's seat is position 0, so an owner also sees the emoji on
                            // the owner seat view.
                            if (userRole.getRole().equals("owner")) {
                                showEmojiToMic(0, emojiBean);
                            }
                            sendMsg(EmojiUtils.getEmojiMsgStr(new UserBean(userBean.getId(), userBean.getName()),emojiBean,myMicPosition),false);
                        }
                    })
                    .build();
        }
        emojiPopupWindow.showAtLocation(roomBg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Position 0 is the owner seat view. Positions 1 to 8 map to seatBeans index position - 1, and
     * only that adapter row is redrawn. Any other position is ignored.
     */
    private void showEmojiToMic(int position, EmojiBean bean) {
        if (position == 0) {
            roomSeat.setEmoji(bean);
        } else if (position <= 8 && position >= 1) {
            seatBeans.get(position - 1).setEmojiBean(bean);
            roomSeatAdapter.notifyItemChanged(position - 1);
        }
    }


    /**
     * 分享页面布局
     */
    private void shareRoomLayout() {
        if (sharePopupWindow == null) {
            sharePopupWindow = new SharePopupWindow.Builder(context)
                    .setShareListener(new SharePopupWindow.Builder.ShareListener() {
                        @Override
                        public void shareFriend() {
                            sharePost("WX_FRIEND");
                            sharePopupWindow.dismiss();
                        }

                        @Override
                        public void shareCircle() {
                            sharePost("WX_CIRCLE");
                            sharePopupWindow.dismiss();
                        }

                        @Override
                        public void shareCancel() {
                            sharePopupWindow.dismiss();
                            setBackgroundAlpha(1f);
                        }
                    })
                    .build();
        }
        // The background is dimmed before showing. Only the cancel path restores it to 1; the two
        // share paths only dismiss.
        setBackgroundAlpha(0.5f);
        sharePopupWindow.showAtLocation(roomBg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    private void sharePost(String type) {
        APIRequest.getRequestInterface()
                .getRoomShare("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), roomBean.getId() + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> responseResponse) {
                        try {
                            ResponseBody errorBody = responseResponse.errorBody();
                            JsonObject response = responseResponse.body();
                            if (response != null) {
                                JsonObject jsonObject = response.get("data").getAsJsonObject();
                                // Without app_id the share fails, since the WeChat API is created
                                // with it.
                                if (!jsonObject.has("app_id")) {
                                    ToastUtils.ToastShow("分享失败,请重试");
                                    return;
                                }

                                // url, content and title are optional and fall back to empty
                                // strings.
                                String url = "";
                                String desc = "";
                                String title = "";
                                if (jsonObject.has("url")) {
                                    url = jsonObject.get("url").getAsString();
                                }
                                if (jsonObject.has("content")) {
                                    desc = jsonObject.get("content").getAsString();
                                }
                                if (jsonObject.has("title")) {
                                    title = jsonObject.get("title").getAsString();
                                }

                                // The id must be stored in Common.APP_ID before calling the share
                                // methods, because they read it from there.
                                Common.APP_ID = jsonObject.get("app_id").getAsString();

                                // Only "WX_CIRCLE" posts to the timeline. Any other type is sent
                                // to a chat session.
                                if (type.equals("WX_CIRCLE")) {
                                    shareWxCircle(url, desc, title);
                                } else {
                                    shareWxFriend(url, desc, title);
                                }
                            } else {
                                if (errorBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    private void shareWxFriend(String url, String desc, String title) {
        // The app is registered with the id fetched by sharePost, so sharePost must run first.
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, Common.APP_ID, true);
        wxapi.registerApp(Common.APP_ID);

        if (!wxapi.isWXAppInstalled()) {
            ToastUtils.ToastShow("没有安装微信,请先安装微信!");
            return;
        }

        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        final WXMediaMessage webMediaMsg = new WXMediaMessage(webpageObject);
        webMediaMsg.title = title;
        webMediaMsg.description = desc;

        // The thumbnail is the owner seat image scaled to 200x200. When the seat has no drawable,
        // the launcher icon is used. The else branch expects the drawable to be a BitmapDrawable.
        Drawable roomImg = roomSeat.getSeatUserImg().getDrawable();
        Bitmap bitmap;
        if (roomImg == null) {
            bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources()
                    , R.mipmap.ic_launcher), 200, 200, true);
        } else {
            bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) roomImg).getBitmap(), 200, 200, true);
        }
        if (bitmap == null) {
            bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources()
                    , R.mipmap.ic_launcher), 200, 200, true);
        }

        webMediaMsg.setThumbImage(bitmap);
        bitmap.recycle();

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "Wx";
        req.message = webMediaMsg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        LogUtils.Loge("wxShare  "+wxapi.sendReq(req));
        bitmap.recycle();
    }

    private void shareWxCircle(String url, String desc, String title) {
        // Same flow as shareWxFriend, except the scene is the timeline.
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, Common.APP_ID, true);
        wxapi.registerApp(Common.APP_ID);

        if (!wxapi.isWXAppInstalled()) {
            ToastUtils.ToastShow("没有安装微信,请先安装微信!");
            return;
        }

        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        final WXMediaMessage webMediaMsg = new WXMediaMessage(webpageObject);
        webMediaMsg.title = title;
        webMediaMsg.description = desc;
        Drawable roomImg = roomSeat.getSeatUserImg().getDrawable();
        Bitmap bitmap;
        if (roomImg == null) {
            bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources()
                    , R.mipmap.ic_launcher), 200, 200, true);
        } else {
            bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) roomImg).getBitmap(), 200, 200, true);
        }
        if (bitmap == null) {
            bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources()
                    , R.mipmap.ic_launcher), 200, 200, true);
        }
        webMediaMsg.setThumbImage(bitmap);
        bitmap.recycle();

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "Wx";
        req.message = webMediaMsg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        LogUtils.Loge("pyqShare  "+wxapi.sendReq(req));
        bitmap.recycle();
    }

    /**
     * mic操作
     */
    private void operationMic(SeatBean seatBean, int i) {
        RoomUser roomUser = seatBean.getRoomUser();
        MicBean micBean = seatBean.getMicBean();
        // Owners and managers always get their option menus, whether the seat is empty or taken.
        if (userRole.getRole().equals("owner")) {
            //房主
            showOwnerOptionMic(seatBean, i);
        } else if (userRole.getRole().equals("manager")) {
            //管理
            showManagerOptionMic(seatBean, i);
        } else {
            // For other users, an empty locked seat only shows a toast. An empty open seat goes to
            // the queue when the room uses lineup, and is taken directly otherwise.
            if (roomUser == null) {
                //空麦 未被占用
                if (micBean != null && micBean.isIs_lock()) {
                    ToastUtils.ToastShow(i + "麦被封了");
                } else {
                    if (roomBean.is_lineup()) {
                        upRoomMic();
                    } else {
                        takeOneUpMic(i, String.valueOf(userBean.getId()));
                    }
                }
            } else {
                // Tapping your own seat opens self options. Any other occupant opens that user's
                // info.
                if (userBean.getId() == roomUser.getId()) {
                    //是自己
                    showSelfChose(i);
                } else if (userBean.getId() != roomUser.getId()) {
                    showMicUserInfo(roomUser.getId());
                }
            }

        }
    }

}
