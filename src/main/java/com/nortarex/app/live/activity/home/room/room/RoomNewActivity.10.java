package com.nortarex.app.live.activity.home.room.room;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomPartClearAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.util.Entry;
import com.qmuiteam.qmui.util.QMUIDeviceHelper;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.activity.home.room.room.music.MusicUtils;
import com.nortarex.app.live.bean.MicBean;
import com.nortarex.app.live.bean.NameMsgBean;
import com.nortarex.app.live.bean.RoleBean;
import com.nortarex.app.live.bean.RoomBean;
import com.nortarex.app.live.bean.RoomNoticeBean;
import com.nortarex.app.live.bean.RoomUser;
import com.nortarex.app.live.bean.StatusBean;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.bean.comment.NoticeCommentBean;
import com.nortarex.app.live.bean.comment.UserInCommentBean;
import com.nortarex.app.live.liveRoom.MixRoom;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.service.WindowService;
import com.nortarex.app.live.uikit.DemoCache;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.LogUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.RoomNoticeUtils;
import com.nortarex.app.live.utils.StatusUtils;
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.view.ManagerUpLineView;
import com.nortarex.app.live.view.PlayMusicView;
import com.nortarex.app.live.view.room.RoomOwnerSeatView;
import com.nortarex.app.live.view.room.RoomSeatAdapter;
import com.nortarex.app.live.view.room.SeatBean;
import com.nortarex.app.live.view.vip.VipBean;
import com.nortarex.app.live.view.vip.VipEnterView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Chat room screen that keeps the 8 guest seats, the owner seat, the online count and the notice
 * in sync with the chat room queue and room info.
 */
public class RoomNewActivity extends BaseActivity {

    private Context context;
    private MixRoom mixRoom;
    private RoomBean roomBean;
    @BindView(R.id.roomEmoji)
    ImageView roomEmoji;
    @BindView(R.id.roomLock)
    ImageView roomLock;
    @BindView(R.id.roomMic)
    ImageView roomMic;
    private boolean roomMute;
    private RoomNoticeBean roomNoticeBean;
    @BindView(R.id.roomOnlineNum)
    TextView roomOnlineNum;
    private RoomSeatAdapter roomSeatAdapter;
    private RoomUser roomUser;
    private List<SeatBean> seatBeans;
    private UserBean userBean;
    private RoleBean userRole;
    private AtomicInteger onlineNum;
    /**
     * Seat number 1 to 8 held by the local user, or -1 when not seated.
     */
    private int myMicPosition;
    private boolean micSelfMute;
    private boolean micOwnerMute;
    private boolean room_is_online;

    @BindView(R.id.roomSeat)
    RoomOwnerSeatView roomSeat;

  private void getMicInfo() {
        LogUtils.Loge("getMicInfo   ");
        NIMClient.getService(ChatRoomService.class).fetchQueue(roomBean.getYunxin_room_id()).setCallback(new RequestCallback<List<Entry<String, String>>>() {
            @Override
            public void onSuccess(List<Entry<String, String>> param) {
                LogUtils.Loge("获取麦位情况   " + param.size());
                seatBeans.clear();
                // -1 means the local user holds no seat. It is reset before the scan so a seat
                // lost since the last fetch does not stay marked.
                myMicPosition = -1;
                playMusic.setVisibility(View.GONE);
                // The list is rebuilt as exactly 8 empty seats on every fetch. Queue entries then
                // fill them, so any seat absent from the queue shows as empty.
                for (int i = 0; i < 8; i++) {
                    SeatBean seatBean = new SeatBean();
                    seatBeans.add(seatBean);
                }
                for (Entry<String, String> stringStringEntry : param) {
                    StatusBean statusBean = StatusUtils.getStatusBean(stringStringEntry.key);
                    // Id 0 is the owner seat shown by roomSeat. Only its "status" entry is read,
                    // and only for the gift count; a "user" entry with id 0 is ignored.
                    if (statusBean.getId() == 0) {
                        if (statusBean.getStatus().equals("status")) {
                            MicBean micBean = new Gson().fromJson(stringStringEntry.value, MicBean.class);
                            roomSeat.setGiftCount(micBean.getGift_value());
                        }
                    } else {
                        // Ids 1 to 8 map to list indices 0 to 7. Any other id is skipped, so id 9
                        // or a negative id never grows or corrupts the list.
                        if (statusBean.getId() - 1 < 0 || statusBean.getId() - 1 >= seatBeans.size()) {
                            continue;
                        }
                        SeatBean seatBean = seatBeans.get(statusBean.getId() - 1);

                        switch (Objects.requireNonNull(statusBean).getStatus()) {
                            case "user":
                                RoomUser roomUser = new Gson().fromJson(stringStringEntry.value, RoomUser.class);
                                roomUser.setPosition(statusBean.getId());
                                seatBean.setRoomUser(roomUser);

                                if (roomUser.getId() == userBean.getId()) {
                                    myMicPosition = statusBean.getId();
                                    showUpMic(false);
                                }
                                break;
                            case "status":
                                MicBean micBean = new Gson().fromJson(stringStringEntry.value, MicBean.class);
                                seatBean.setMicBean(micBean);
                                break;
                        }
                        seatBeans.set(statusBean.getId() - 1, seatBean);
                    }
                }
                // The up-mic entry is offered only to a user who is neither seated nor the room
                // owner. The owner keeps the emoji and mic controls without a seat.
                showUpMic(myMicPosition == -1 && roomBean.getOwner() != userBean.getId());
                if (myMicPosition == -1 && roomBean.getOwner() != userBean.getId()) {
                    isShowEmoji(false);
                    changeUserRole(false);
                    MusicUtils.getInstance().setSong(null);
                    MusicUtils.getInstance().getAudioRoom().stopMusic();
                } else {
                    isShowEmoji(true);
                    changeUserRole(true);
                    playMusic.setVisibility(View.VISIBLE);
                }
                roomSeatAdapter.notifyDataSetChanged();
                // Entries are only added here. A user leaves the map only through delMicUser, so
                // this must run after the seats are rebuilt.
                initMic();

            }

            // On failure or exception nothing changes, and the seats keep their last fetched
            // state.
            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });

    }

    private void initMic() {
        for (SeatBean seatBean : seatBeans) {
            RoomUser roomUser = seatBean.getRoomUser();
            if (roomUser != null) {
                userForMicPosition.put(String.valueOf(roomUser.getId()), String.valueOf(roomUser.getPosition()));
            }
        }

    }

    @BindView(R.id.managerUpLine)
    ManagerUpLineView managerUpLine;
    @BindView(R.id.playMusic)
    PlayMusicView playMusic;
    private void isShowEmoji(boolean isShow){
        roomEmoji.setVisibility(isShow?View.VISIBLE:View.GONE);
        roomMic.setVisibility(isShow?View.VISIBLE:View.GONE);
    }
    private void updateNotice(String params) {
        if (!EmptyUtils.isEmpty(params)) {
            RoomNoticeBean roomNoticeBeans = RoomNoticeUtils.getRoomNoticeBean(params);
            // A notice whose title and content are both empty is dropped and does not replace the
            // current one.
            if(roomNoticeBeans.getContent().equals("")&&roomNoticeBeans.getTitle().equals("")){
                return;
            }
            // Relies on RoomNoticeBean equality. Receiving the same notice twice posts the chat
            // notice only once.
            if (!Objects.equals(roomNoticeBean, roomNoticeBeans)) {
                roomBean.setAnnouncement(params);
                roomNoticeBean = roomNoticeBeans;
                /**通知模块显示*/
                NoticeCommentBean noticeCommentBean = new NoticeCommentBean(3, 1, "1", "", roomNoticeBean);
                addMessage(noticeCommentBean);
            }
        }

    }


    @BindView(R.id.vipView)
    VipEnterView vipView;

    private void getRoomInfo() {
        NIMClient.getService(ChatRoomService.class).fetchRoomInfo(roomBean.getYunxin_room_id()).setCallback(new RequestCallback<ChatRoomInfo>() {
            @Override
            public void onSuccess(ChatRoomInfo param) {
                String password = "";
                Map<String, Object> extension = param.getExtension();
                if (EmptyUtils.isNotEmpty(extension)) {
                    if (extension.containsKey("password")) {
                        password = (String) extension.get("password");
                    }
                    if (extension.containsKey("tag")) {
                        String tag = (String) extension.get("tag");
                        roomBean.setTag(tag);
                    }
                    if (extension.containsKey("is_mc_gift")) {
                        //显示礼物
                        String is_mc_gift = (String) extension.get("is_mc_gift");

                        // Str2Num falls back to 0, so a missing or non-numeric value hides gift
                        // counts; only "1" shows them.
                        roomSeat.showGiftCount(BaseUtils.Str2Num(is_mc_gift, 0) == 1);
                        roomBean.setIs_mc_gift(BaseUtils.Str2Num(is_mc_gift, 0) == 1);
                        roomSeatAdapter.setShowGiftCount(BaseUtils.Str2Num(is_mc_gift, 0) == 1);

                    }
                    if (extension.containsKey("is_lineup")) {
                        String is_lineup = (String) extension.get("is_lineup");

                        roomBean.setIs_lineup(is_lineup.equals("1"));

                        showUpMic(myMicPosition == -1 && roomBean.getOwner() != userBean.getId());

                        // 管理员或房主在排麦模式下显示排麦入口
                        if (userRole.getRole().equals("manager")
                                | userRole.getRole().equals("owner")&&roomBean.is_lineup()) {
                            managerUpLine.setVisibility(View.VISIBLE);

                        } else {
                            managerUpLine.setVisibility(View.GONE);
                        }

                    }
                    // Updated only when the extension map is non-empty; otherwise the lock and
                    // password keep their previous values. INVISIBLE keeps the icon's layout
                    // space.
                    roomLock.setVisibility(EmptyUtils.isNotEmpty(password) ? View.VISIBLE : View.INVISIBLE);
                    roomBean.setPassword(password);
                }

                // When the server name equals the creator account, the locally held name is kept;
                // otherwise the server name replaces it.
                if (Objects.equals(param.getCreator(), param.getName())) {
                    roomName.setText(roomBean.getName());

                } else {
                    roomBean.setName(param.getName());
                    roomName.setText(param.getName());

                }
                int onLineNums = param.getOnlineUserCount();
                onlineNum.set(onLineNums);
                if (EmptyUtils.isNotEmpty(roomBean.getCute_id())) {
                    // The display clamps a negative count to 0, but onlineNum keeps the raw value.
                    // cute_id, when present, is shown instead of the room id.
                    roomOnlineNum.setText("ID " + roomBean.getCute_id() + "    在线人数 " + ((onLineNums < 0 ? 0 : onLineNums)));
                } else {
                    roomOnlineNum.setText("ID " + roomBean.getId() + "    在线人数 " + ((onLineNums < 0 ? 0 : onLineNums)));
                }
                updateNotice(param.getAnnouncement());
                roomMute = param.isMute();
                initRoomMute();
            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }
    private void roomMicQueueChange(ChatRoomPartClearAttachment attachment) {
        Map<String, String> contentMap = attachment.getContentMap();
        for (Map.Entry stringEntry : contentMap.entrySet()) {
            delMicUser((String) stringEntry.getKey(), (String) stringEntry.getValue());
        }
    }

    public void userAddRoom(ChatRoomMessage chatRoomMessage) {
        long baoshi = 1;
        // The local user's own entry message does not raise the count; only other accounts add 1.
        if (!chatRoomMessage.getFromAccount().equals(DemoCache.getAccount())) {
            onlineNum.getAndAdd(1);
        }
        showOnline();
        String name = "";
        String medal = "";
        String color = "";
        String gender = "";
        String headImage = "";
        if (!chatRoomMessage.getFromAccount().equals(DemoCache.getAccount())) {
            // Any failure reading the sender extension is swallowed. Fields read before the
            // failure keep their values, the rest stay "" and wealth stays 1.
            try {
                ChatRoomMessageExtension chatRoomMessageExtension = chatRoomMessage.getChatRoomMessageExtension();
                baoshi = BaseUtils.Str2Num(chatRoomMessageExtension.getSenderExtension().get("wealth"), 1);
                name = (String) chatRoomMessageExtension.getSenderExtension().get("medal_name");
                medal = (String) chatRoomMessageExtension.getSenderExtension().get("medal");
                color = (String) chatRoomMessageExtension.getSenderExtension().get("medal_color");
                gender = (String) chatRoomMessageExtension.getSenderExtension().get("gender");
                headImage = (String) chatRoomMessageExtension.getSenderExtension().get("avatar");
            } catch (Exception e) {

            }
        } else {
            baoshi = userBean.getProfile().getCurrent_wealth_class();
            name = userBean.getPrivileges().getMedal().getMedal_text();
            medal = userBean.getPrivileges().getMedal().getImage2();
            color = userBean.getPrivileges().getMedal().getMedal_color();
            gender = userBean.getGender();
            headImage = userBean.getAvatar();
        }
        String nick = chatRoomMessage.getFromNick();

        // Nick falls back first to the extension's sender nick, then, for the local user only, to
        // the profile name. For another user it can remain empty.
        if (EmptyUtils.isEmpty(nick)) {
            if (chatRoomMessage.getChatRoomMessageExtension() != null) {
                nick = chatRoomMessage.getChatRoomMessageExtension().getSenderNick();
            }
        }
        if (EmptyUtils.isEmpty(nick)) {
            if (chatRoomMessage.getFromAccount().equals(DemoCache.getAccount())) {
                nick = userBean.getName();
            }
        }

        // The VIP banner needs wealth strictly above the room's level. With vip_level 3, wealth 3
        // shows nothing and wealth 4 shows the banner.
        if (baoshi > roomBean.getVip_level()) {
            VipBean vipBean = new VipBean(nick, baoshi);
            vipView.vipEnter(vipBean);
        }
        // An entry from the owner's account marks the owner as online on the owner seat.
        if (chatRoomMessage.getFromAccount().equals(String.valueOf(roomBean.getOwner_yunxin_id()))) {
            room_is_online = true;
            updateOwnerOnline();
        }
        UserInCommentBean userInCommentBean = new UserInCommentBean(7, baoshi, chatRoomMessage.getFromAccount(), nick, new NameMsgBean(nick, "来了", chatRoomMessage.getFromAccount(), true), medal, name,
                gender, headImage);
        userInCommentBean.setMedal_color(color);
        /**用户进入房间信息*/
        addMessage(userInCommentBean);
    }

    private void updateOwnerOnline() {
        roomSeat.setOwnerStatus(room_is_online);
    }

    private void micChance(ChatRoomQueueChangeAttachment chatRoomResponse) {
        // Only OFFER, which adds a user, and POLL, which removes one, are handled. All other queue
        // change types are ignored.
        switch (chatRoomResponse.getChatRoomQueueChangeType()) {
            case OFFER:
                addMicUser(chatRoomResponse.getKey(), chatRoomResponse.getContent());
                break;
            case POLL:
                delMicUser(chatRoomResponse.getKey(), chatRoomResponse.getContent());
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Entering this room again stops the floating window service, but only where floating
        // windows are permitted.
        if (QMUIDeviceHelper.isFloatWindowOpAllowed(context)) {
            stopService(new Intent(context, WindowService.class));
        }
    }

    /**
     * Maps a user id to the seat position, both kept as strings, for users currently seated.
     */
    private Map<String, String> userForMicPosition;

    private void delMicUser(String delPosition, String delJson) {
        LogUtils.Loge("下麦成功  " + delPosition);

        StatusBean statusBean = StatusUtils.getStatusBean(delPosition);
        RoomUser roomUser = new Gson().fromJson(delJson, RoomUser.class);
        final int id = statusBean.getId();
        try {
            if (roomUser.getId() == userBean.getId()) {
                userDownMic();
            }
            userForMicPosition.remove(String.valueOf(roomUser.getId()));
            /**下麦禁麦*/
            muteIntoRoomUser(true, roomUser.getId());
            // The own-user reset and map removal above run before this lookup. For a key with id 0
            // the index is -1 and throws, so the seat list is untouched while the rest of the
            // cleanup has already happened.
            SeatBean seatBean = seatBeans.get(id - 1);

            seatBean.setRoomUser(null);
            seatBean.setShow_wave(false);
            roomSeatAdapter.notifyItemChanged(id - 1);
        } catch (Exception e) {
        }
    }

    private void userDownMic() {
        /**用户下麦*/
        changeUserRole(false);
        myMicPosition = -1;
        // The flags must be set before initMicMute, which reads them. A user leaving a seat ends
        // self-muted with an owner mute cleared, so the mic button is clickable.
        micSelfMute = true;
        MusicUtils.getInstance().setSong(null);
        showUpMic(true);
        MusicUtils.getInstance().getAudioRoom().stopMusic();
        playMusic.setVisibility(View.GONE);
        isShowEmoji(false);
        micOwnerMute = false;
        initMicMute();
    }

    private void initMicMute() {
        // An owner mute overrides the user's own choice. The mic is muted and its button disabled.
        if (micOwnerMute) {
            roomMic.setImageResource(R.mipmap.room_mic_disable);
            roomMic.setClickable(false);
            mixRoom.getAudioRoom().muteMic(true);
        } else {
            roomMic.setClickable(true);
            if (micSelfMute) {
                mixRoom.getAudioRoom().muteMic(true);
                roomMic.setImageResource(R.mipmap.icon_microphone_close);
            } else {
                mixRoom.getAudioRoom().muteMic(false);
                roomMic.setImageResource(R.mipmap.icon_microphone);
            }
        }
    }

    /**
     * Same as the key-based variant, but takes the seat number directly. Position 0 or anything
     * above 8 throws inside the try and leaves the seat list unchanged.
     */
    private void delMicUser(int delPosition, String delJson) {
        LogUtils.Loge("下麦成功  " + delPosition);

        RoomUser roomUser = new Gson().fromJson(delJson, RoomUser.class);

        try {
            if (roomUser.getId() == userBean.getId()) {
                userDownMic();
            }
            userForMicPosition.remove(String.valueOf(roomUser.getId()));
            /**下麦禁麦*/
            muteIntoRoomUser(true, roomUser.getId());
            SeatBean seatBean = seatBeans.get(delPosition - 1);

            seatBean.setRoomUser(null);
            seatBean.setShow_wave(false);
            roomSeatAdapter.notifyItemChanged(delPosition - 1);
        } catch (Exception e) {
        }
    }

    private void muteIntoRoomUser(ArrayList<String> targetIds) {
        // The owner is never muted here; the comparison is against the owner id as a string. A
        // non-numeric id makes parseInt throw NumberFormatException.
        for (String realId : targetIds) {
            if (!Objects.equals(realId, String.valueOf(roomBean.getOwner()))) {
                mixRoom.getAudioRoom().muteIntoRoomUser(true, Integer.parseInt(realId));
            }
        }
    }


    private void muteIntoRoomUser(boolean isMute, int targetId) {

            mixRoom.getAudioRoom().muteIntoRoomUser(isMute, targetId);
    }

    private void setManager(int targetIds) {

        // The token is sent as a Bearer header. With Retrofit, body() is null for a non-2xx
        // response, so the error body is turned into the toast text.
        APIRequest.getRequestInterface()
                .putRoomManage("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), String.valueOf(roomBean.getId()), targetIds + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> result) {
                        try {
                            ResponseBody responseBody = result.errorBody();
                            ResponseBody bodyMy = result.body();
                            if(bodyMy==null){
                                if (responseBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                            else
                            {
                                ToastUtils.ToastShow("设置成功");

                            }


                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Transport failures end here with no toast, so the user gets no feedback.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @BindView(R.id.room_name)
    TextView roomName;

}
