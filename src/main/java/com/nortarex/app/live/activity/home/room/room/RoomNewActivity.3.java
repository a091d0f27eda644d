package com.nortarex.app.live.activity.home.room.room;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.nortarex.app.live.MyApplication;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.activity.home.room.WebActivity;
import com.nortarex.app.live.activity.home.room.room.music.MusicUtils;
import com.nortarex.app.live.bean.BannerBean;
import com.nortarex.app.live.bean.MicLineInfo;
import com.nortarex.app.live.bean.RoleBean;
import com.nortarex.app.live.bean.RoomBean;
import com.nortarex.app.live.bean.TipBean;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.bean.comment.MessageCommentBean;
import com.nortarex.app.live.bean.comment.NetBrokenCommentBean;
import com.nortarex.app.live.common.Common;
import com.nortarex.app.live.interfaceCallback.UserInfoCallBack;
import com.nortarex.app.live.liveRoom.AudioRoomInterface;
import com.nortarex.app.live.liveRoom.MixRoom;
import com.nortarex.app.live.liveRoom.YunXinInterface;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.GetUserInfo;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.LogUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.RoomGlideImageLoader;
import com.nortarex.app.live.utils.StatusBarUtil;
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.utils.UMengEvent;
import com.nortarex.app.live.view.ManagerUpLineView;
import com.nortarex.app.live.view.UpMicView;
import com.youth.banner.Banner;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;
import retrofit2.Response;

public class RoomNewActivity extends BaseActivity {

    @BindView(R.id.roomBg)
    ConstraintLayout roomBg;
    @BindView(R.id.roomOnlineNum)
    TextView roomOnlineNum;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.managerUpLine)
    ManagerUpLineView managerUpLine;
    @BindView(R.id.roomUpMic)
    UpMicView roomUpMic;

    private AtomicInteger onlineNum;
    private Handler handler;
    private Context context;
    private MixRoom mixRoom;
    private UserBean userBean;
    private int myMicPosition;
    private boolean micSelfMute;
    private boolean roomMute;
    private AudioRoomInterface audioRoomInterface;
    private boolean selfVoice;
    private RoleBean userRole;
    private RoomBean roomBean;
    private String exitLogin;
    private YunXinInterface yunXinInterface;
    private boolean isDestroy;
    private GetUserInfo getUserInfo;

    private void initMixRoom() {
        // Every callback below is stored on a MixRoom that can outlive this activity in
        // MyApplication, so it reaches the activity only through this weak reference. Each
        // callback returns early once the activity is collected or destroyed.
        WeakReference<RoomNewActivity> activityWeakReference = new WeakReference<>(this);
        audioRoomInterface = new AudioRoomInterface() {
            @Override
            public void onVolumeIndication(Map<Integer, Integer> map) {
                RoomNewActivity mActivity = activityWeakReference.get();
                if(mActivity == null || mActivity.isDestroyed()){
                    return;
                }
                // Each entry becomes its own message with what = 1 and the uid and volume in a
                // Bundle. A map with three speakers posts three messages to the handler.
                for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putInt("uid", entry.getKey());
                    bundle.putInt("volume", entry.getValue());
                    // The SDK uid is compared as a string with the stored USER_ID. When the local
                    // user shows up in the volume map while holding no seat (myMicPosition is -1),
                    // changeUserRole(false) is called.
                    if (PreferencesUtils.getInstance().getPreferenceStr("USER_ID").equals(String.valueOf(entry.getKey()))) {
                        if (!(mActivity.myMicPosition != -1)) {
                            mActivity.changeUserRole(false);
                        }
                    }
                    msg.setData(bundle);
                    mActivity.handler.sendMessage(msg);
                }
            }

            @Override
            public void onAudioRoomEnterSuccess(String roomID, int uid, int err) {
                LogUtils.Loge("声网加入成功");
            }

            @Override
            public void onAudioRoomLeave() {
                LogUtils.Loge("声网离开房间");
                RoomNewActivity mActivity = activityWeakReference.get();
                if(mActivity == null || mActivity.isDestroyed()){
                    return;
                }
                // The chat room is torn down before the task is removed, so the room stays
                // connected until the audio side reports it has left.
                mActivity.mixRoom.getYunxinRoom().onYunXinDestroy();
                // Only the exact value "EXITLOGIN" logs the user out on top of closing the room.
                if (mActivity.exitLogin.equals("EXITLOGIN")) {
                    BaseUtils.LoginOut();
                }
                mActivity.finishAndRemoveTask();
            }

            @Override
            public void onAudioRoomMusicOver(int i) {
                RoomNewActivity mActivity = activityWeakReference.get();
                if(mActivity == null || mActivity.isDestroyed()){
                    return;
                }
                // Only i == 0 is handled. Listeners who hold no seat and are not the owner just
                // clear the music-playing flag, while seated users and the owner go on to the next
                // song.
                if (i == 0) {
                    if (mActivity.myMicPosition == -1 && !mActivity.userRole.getRole().equals("owner")) {
                        MusicUtils.getInstance().setStartMusic(false);
                    } else {
                        mActivity.startNextMusic(MusicUtils.getInstance().getSong(), MusicUtils.getInstance().getSongs());
                    }
                }
            }
        };
        yunXinInterface = new YunXinInterface() {
            @Override
            public void onYunxinLoginFail(int i) {
                LogUtils.Loge("云信登录失败 room " + i);
                RoomNewActivity mActivity = activityWeakReference.get();
                if(mActivity == null || mActivity.isDestroyed()){
                    return;
                }
                // These codes, like 403/404, 414 and 13001/13002, all leave the room. 10001 posts
                // a reconnecting tip and stays, and any other code is only logged.
                if (i == 403 || i == 404) {
                    mActivity.sendRoomExit();
                } else if (i == 414) {
                    mActivity.sendRoomExit();
                } else if (i == 10001) {
                    NetBrokenCommentBean netBrokenCommentBean = new NetBrokenCommentBean(5, 1, "1", "",
                            new TipBean("网络断开，正在重连中..."), "", "");
                    mActivity.addMessage(netBrokenCommentBean);
                } else if (i == 13001 || i == 13002) {
                    mActivity.sendRoomExit();
                }
            }

            @Override
            public void onYunxinEnterFail(int i) {
                LogUtils.Loge("云信加入房间失败 room " + i);
                RoomNewActivity mActivity = activityWeakReference.get();
                if(mActivity == null || mActivity.isDestroyed()){
                    return;
                }
                mActivity.sendRoomExit();
            }

            @Override
            public void onYunxinEnterSuccess(EnterChatRoomResultData enterChatRoomResultData) {

                // This method is also replayed by hand with cached data when an existing room is
                // reused, so it must work without a fresh SDK event.
                RoomNewActivity mActivity = activityWeakReference.get();
                if(mActivity == null || mActivity.isDestroyed()){
                    return;
                }
                // The counter keeps the raw value, but the label clamps negatives, so -1 shows as
                // 0. The label uses cute_id when it is set and falls back to the numeric id.
                int num = enterChatRoomResultData.getRoomInfo().getOnlineUserCount();
                mActivity.onlineNum.set(num);
                //直播间在线人数/ID
                if (EmptyUtils.isNotEmpty(mActivity.roomBean.getCute_id())) {
                    mActivity.roomOnlineNum.setText("ID " + mActivity.roomBean.getCute_id() + "    在线人数 " + (num < 0 ? 0 : num));
                } else {
                    mActivity.roomOnlineNum.setText("ID " + mActivity.roomBean.getId() + "    在线人数 " + (num < 0 ? 0 : num));
                }
                //房间公告
                mActivity.updateNotice(enterChatRoomResultData.getRoomInfo().getAnnouncement());
                // roomMute has to be set before initRoomMute(), which reads it.
                mActivity.roomMute = enterChatRoomResultData.getRoomInfo().isMute();
                mActivity.initRoomMute();
                mActivity.getMicInfo();
            }

            @Override
            public void onYunXinMessageListener(List<ChatRoomMessage> list) {

                // An empty or null batch returns before the weak reference is even checked.
                if (list == null || list.isEmpty()) {
                    return;
                }
                RoomNewActivity mActivity = activityWeakReference.get();
                if(mActivity == null || mActivity.isDestroyed()){
                    return;
                }
                MsgAttachment attachment;
                ChatRoomMessageExtension extension;
                for (ChatRoomMessage message : list) {
                    attachment = (MsgAttachment) message.getAttachment();
                    // Level, wealth and charm all default to 1 when the sender extension or its
                    // key is missing or empty.
                    int level = 1;
                    switch (message.getMsgType()) {
                        case text:
                            extension = message.getChatRoomMessageExtension();
                            if (EmptyUtils.isNotEmpty(extension) && EmptyUtils.isNotEmpty(extension.getSenderExtension()) && EmptyUtils.isNotEmpty(extension.getSenderExtension().get("wealth"))) {
                                Object wealthLevel = extension.getSenderExtension().get("wealth");
                                level = BaseUtils.Str2Num(wealthLevel, 1);
                            }
                            String url = "";
                            if (EmptyUtils.isNotEmpty(extension) && EmptyUtils.isNotEmpty(extension.getSenderExtension()) && EmptyUtils.isNotEmpty(extension.getSenderExtension().get("privilege_img"))) {
                                url = (String) extension.getSenderExtension().get("privilege_img");
                            }
                            String medalColor = "";
                            if (EmptyUtils.isNotEmpty(extension) && EmptyUtils.isNotEmpty(extension.getSenderExtension()) && EmptyUtils.isNotEmpty(extension.getSenderExtension().get("medal_color"))) {
                                medalColor = (String) extension.getSenderExtension().get("medal_color");
                            }
                            String medalName = "";
                            if (EmptyUtils.isNotEmpty(extension) && EmptyUtils.isNotEmpty(extension.getSenderExtension()) && EmptyUtils.isNotEmpty(extension.getSenderExtension().get("medal_name"))) {
                                medalName = (String) extension.getSenderExtension().get("medal_name");
                            }
                            String gender = "";
                            if (EmptyUtils.isNotEmpty(extension) && EmptyUtils.isNotEmpty(extension.getSenderExtension()) && EmptyUtils.isNotEmpty(extension.getSenderExtension().get("gender"))) {
                                gender = (String) extension.getSenderExtension().get("gender");
                            }
                            String avatar = "";
                            if (EmptyUtils.isNotEmpty(extension) && EmptyUtils.isNotEmpty(extension.getSenderExtension()) && EmptyUtils.isNotEmpty(extension.getSenderExtension().get("avatar"))) {
                                avatar = (String) extension.getSenderExtension().get("avatar");
                            }
                            long wealth = 1;
                            if (EmptyUtils.isNotEmpty(extension) && EmptyUtils.isNotEmpty(extension.getSenderExtension()) && EmptyUtils.isNotEmpty(extension.getSenderExtension().get("wealth"))) {
                                // wealth and charm are accepted either as an Integer or as a
                                // decimal string, such as 5 or "5". Both give 5.
                                Object obj = extension.getSenderExtension().get("wealth");
                                if (obj instanceof Integer) {
                                    wealth = (int) obj;
                                } else {
                                    String s = (String) obj;
                                    wealth = Long.parseLong(s);
                                }
                            }
                            long charm = 1;
                            if (EmptyUtils.isNotEmpty(extension) && EmptyUtils.isNotEmpty(extension.getSenderExtension()) && EmptyUtils.isNotEmpty(extension.getSenderExtension().get("charm"))) {
                                Object obj = extension.getSenderExtension().get("charm");
                                if (obj instanceof Integer) {
                                    charm = (int) obj;
                                } else {
                                    String s = (String) obj;
                                    charm = Long.parseLong(s);
                                }
                            }
                            // Text messages are shown as comment type 11 together with the
                            // sender's extension fields.
                            MessageCommentBean messageCommentBean = new MessageCommentBean(11, level,
                                    message.getFromAccount(), extension.getSenderNick(), message.getContent(), url, medalName, gender, avatar, wealth, charm);
                            messageCommentBean.setMedal_color(medalColor);
                            mActivity.addMessage(messageCommentBean);
                            break;
                        case notification:
                            // For notification messages the attachment is treated as a
                            // ChatRoomNotificationAttachment, and its type decides what changes.
                            ChatRoomNotificationAttachment notificationAttachments = (ChatRoomNotificationAttachment) attachment;
                            mActivity.NotificationChange(notificationAttachments.getType(), attachment, message);
                            break;
                        case custom://自定义消息
                            mActivity.CustomMessage(message);
                            break;
                    }
                }
            }

            @Override
            public void onYunXinRoomLoginSuccess() {
                RoomNewActivity mActivity = activityWeakReference.get();
                if(mActivity == null || mActivity.isDestroyed()){
                    return;
                }
                mActivity.getRoomOwnInfo();
                mActivity.getMicInfo();
                if (mActivity.roomBean.is_lineup()) {
                    mActivity.getMicUpInfo();
                }
            }
        };
        // When the application already holds a MixRoom for this room id, it is reused instead of
        // entering again. Mute states are copied from the audio room, the enter-success callback
        // is replayed with the cached result so the UI fills in, and then both callbacks are
        // rebound to this activity.
        MyApplication mApplication = (MyApplication) MyApplication.getContext();
        if (mApplication.mixRoom != null && mApplication.mixRoom.getRoomId() == roomBean.getId()) {
            mixRoom = mApplication.mixRoom;
            micSelfMute = mixRoom.getAudioRoom().isMicMuted();
            selfVoice = mixRoom.getAudioRoom().isSpeakerMuted();
            optionVoice();
            yunXinInterface.onYunxinEnterSuccess(mixRoom.getYunxinRoom().getEnterChatRoomResultData());
            audioRoomInterface.onAudioRoomEnterSuccess(roomBean.getZego_room_id(), userBean.getId(), 0);
            mixRoom.getYunxinRoom().setYunXinInterface(yunXinInterface);
            mixRoom.getAudioRoom().setAudioRoomInterface(audioRoomInterface);
        } else {
            // A MixRoom for a different room is left before the new one is entered.
            if (mApplication.mixRoom != null) {
                mApplication.mixRoom.leave();
            }
            mixRoom = new MixRoom(this.context, roomBean, audioRoomInterface, yunXinInterface, userBean);
            mixRoom.enter();
            // Only the room owner is registered with setSelfRoom.
            if (userBean.getId() == roomBean.getOwner()) {
                mixRoom.getAudioRoom().setSelfRoom(userBean.getId());
            }
            // The new room is stored on the application so that a later activity for the same room
            // id can reuse it.
            mApplication.mixRoom = mixRoom;
        }
        // The join-queue button starts hidden whichever branch ran.
        showUpMic(false);
        initMicMute();
    }

    /**
     * The button is visible only when asked for and the room uses a queue. In every other case it
     * is reset to its show-up state and hidden.
     */
    private void showUpMic(boolean up) {
        if (up && roomBean.is_lineup()) {
            roomUpMic.setVisibility(View.VISIBLE);
        } else {
            roomUpMic.showUpMic(true);
            roomUpMic.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        changeStatusBarTextColor(false);
        // The activity needs both a RoomBean extra and a stored user. Without either, it shows a
        // toast and finishes.
        roomBean = (RoomBean) getIntent().getSerializableExtra("roomBean");
        userBean = PreferencesUtils.getInstance().getPreferenceUserBean();
        // context must be assigned before initMixRoom(), which passes it to the MixRoom
        // constructor and the banner click handler.
        context = this;
        if (roomBean != null && userBean != null) {
            // The owner always starts with the microphone unmuted.
            if (roomBean.getOwner() == userBean.getId()) {
                micSelfMute = false;
            }
            if (EmptyUtils.isNotEmpty(roomBean.getBackground())) {
                // The background loads through the application context, so the Glide request
                // follows the application lifecycle rather than this activity's.
                Glide.with(MyApplication.getContext()).load(roomBean.getBackground()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        roomBg.setBackground(resource);
                    }
                });
            }
            UMengEvent.getUMentEvent().enterRoomUmeng(String.valueOf(userBean.getId()), String.valueOf(roomBean.getId()));
            init();
            initBanner();
            initData();
            initSeat();
            initMixRoom();
            initBroadCast();
            getRoomUserInfo();
            getUserSetting();
            registerEventBus(true);
            getUserInfo = new GetUserInfo();
            getUserInfo.setUserInfoCallBack(userInfoCallBack);
        } else {
            ToastUtils.ToastShow("进入房间失败,请重新进入");
            finish();
        }
    }

    private List<BannerBean> bannerBeans;
    private List<String> img;

    /**
     * The banner starts with an empty image list, which getBannerList() fills in later. Slides
     * change every 10000 ms, which is 10 s.
     */
    private void initBanner() {
        img = new ArrayList<>();
        bannerBeans = new ArrayList<>();
        banner.setImageLoader(new RoomGlideImageLoader());
        banner.setImages(img);
        banner.setBannerStyle(1);
        banner.isAutoPlay(true);
        banner.setDelayTime(10000);
        banner.setIndicatorGravity(6);
        banner.start();
        banner.setOnBannerListener(position -> {
            Intent webIntent = new Intent(context, WebActivity.class);
            // The click position indexes bannerBeans, which stays in step with img because both
            // lists are cleared and appended together.
            webIntent.putExtra("topStr", bannerBeans.get(position).getName());
            webIntent.putExtra("url", bannerBeans.get(position).getUrl());
            // Banners whose url contains "callWall" get extra header extras for the web page.
            if (bannerBeans.get(position).getUrl().contains("callWall")) {
                webIntent.putExtra("topColor", "#A97CFF");
                webIntent.putExtra("topRightStr", "打call榜");
                webIntent.putExtra("topRightUrl", Common.getWebUrlCommonH5() + "callList");
                webIntent.putExtra("topRightColor", "#ffffff");
            }
            EnterInterface(webIntent, true);
        });
        getBannerList();
    }

    private void getBannerList() {
        APIRequest.getRequestInterface().getBanner(0, 10, "room")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        // A response that arrives after destruction is dropped, so views are not
                        // touched.
                        if(isDestroy){
                            return;
                        }
                        try {
                            ResponseBody responseBody = response.errorBody();
                            JsonObject jsonObject1 = response.body();
                            // A null body means an HTTP error. The error body text is turned into
                            // a message, or a generic toast is shown when there is no error body.
                            if (jsonObject1 != null) {
                                JsonArray banners = jsonObject1.get("data").getAsJsonObject().getAsJsonArray("banners");
                                img.clear();
                                bannerBeans.clear();
                                // An empty banner list hides the whole banner.
                                if (banners.size() == 0) {
                                    banner.setVisibility(View.GONE);
                                } else {
                                    banner.setVisibility(View.VISIBLE);
                                    BannerBean bannerBean;
                                    for (int i = 0; i < banners.size(); i++) {
                                        bannerBean = new Gson().fromJson(banners.get(i), BannerBean.class);
                                        bannerBeans.add(bannerBean);
                                        img.add(bannerBean.getPicture());
                                    }
                                    banner.setImages(img);
                                    banner.start();
                                }
                            } else {
                                if (responseBody != null) {
                                    String str = responseBody.string();
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(str));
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

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public ConstraintLayout getLayout() {
        return roomBg;
    }

    private UserInfoCallBack userInfoCallBack;

    /**
     * The join button shows only while the user is not in the queue. Both the button and the
     * manager view get the same queue length.
     */
    private void initMicLine(MicLineInfo micLineInfo) {
        roomUpMic.showUpMic(!micLineInfo.getLineup_info().isIn_lineup());
        roomUpMic.setUpLineNum(micLineInfo.getLineup_info().getLineup_number());
        managerUpLine.setUpLineNum(micLineInfo.getLineup_info().getLineup_number());
    }
}
