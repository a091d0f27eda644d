package com.nortarex.app.live.activity.home.room.room;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.activity.home.room.room.baoxiang.BxPopupWindow;
import com.nortarex.app.live.activity.home.room.room.bottom.BoxPopupWindow;
import com.nortarex.app.live.activity.home.room.room.bottom.EmojiPopupWindow;
import com.nortarex.app.live.activity.home.room.room.bottom.GiftPopupWindow;
import com.nortarex.app.live.activity.home.room.room.bottom.MorePopupWindow;
import com.nortarex.app.live.activity.home.room.room.bottom.UpMicPopupWindow;
import com.nortarex.app.live.activity.home.room.room.bottom.UserInfoPopupWindow;
import com.nortarex.app.live.activity.home.room.room.music.MusicUtils;
import com.nortarex.app.live.activity.home.room.room.top.ContributionPopupWindow;
import com.nortarex.app.live.activity.home.room.room.top.NoticePopupWindow;
import com.nortarex.app.live.activity.home.room.room.top.OnlineNumPopupWindow;
import com.nortarex.app.live.activity.home.room.room.top.PrivilegePopupWindow;
import com.nortarex.app.live.activity.home.room.room.top.SharePopupWindow;
import com.nortarex.app.live.adapter.PhotoAdapter;
import com.nortarex.app.live.bean.AccountBean;
import com.nortarex.app.live.bean.BannerBean;
import com.nortarex.app.live.bean.MicLineInfo;
import com.nortarex.app.live.bean.PayResult;
import com.nortarex.app.live.bean.PhotoBean;
import com.nortarex.app.live.bean.RelationshipBean;
import com.nortarex.app.live.bean.RoleBean;
import com.nortarex.app.live.bean.RoomBean;
import com.nortarex.app.live.bean.RoomNoticeBean;
import com.nortarex.app.live.bean.RoomUser;
import com.nortarex.app.live.bean.Song;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.bean.comment.CommentShowBean;
import com.nortarex.app.live.event.MessageEvent;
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
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.utils.UMengEvent;
import com.nortarex.app.live.utils.show.DriverUtils;
import com.nortarex.app.live.utils.show.GiftUtils;
import com.nortarex.app.live.view.BottomAlert.AlertView;
import com.nortarex.app.live.view.ManagerUpLineView;
import com.nortarex.app.live.view.NewMessageView;
import com.nortarex.app.live.view.NewMoreView;
import com.nortarex.app.live.view.PlayMusicView;
import com.nortarex.app.live.view.UpMicView;
import com.nortarex.app.live.view.room.ContributionListView;
import com.nortarex.app.live.view.room.RoomOwnerSeatView;
import com.nortarex.app.live.view.room.RoomSeatAdapter;
import com.nortarex.app.live.view.room.SeatBean;
import com.nortarex.app.live.view.vip.VipEnterView;
import com.youth.banner.Banner;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import retrofit2.Response;

public class RoomNewActivity extends BaseActivity {

    private static final int BASIC_PERMISSION_REQUEST_CODE = 100;

    @BindView(R.id.bottomScrollView)
    ScrollView bottomScrollView;
    @BindView(R.id.roomEmoji)
    ImageView roomEmoji;

    @BindView(R.id.roomMic)
    ImageView roomMic;
    @BindView(R.id.roomVideo)
    ImageView roomVideo;
    @BindView(R.id.luckyBanner)
    Banner luckyBanner;

    @BindView(R.id.playMusic)
    PlayMusicView playMusic;

    @BindView(R.id.editTextMessage)
    EditText editTextMessage;


    @BindView(R.id.roomSeat)
    RoomOwnerSeatView roomSeat;

    @BindView(R.id.userImgs)
    ViewPager2 userImgs;

    @BindView(R.id.roomSeatRecycleView)
    RecyclerView roomSeatRecycleView;

    // 麦上用户Popwindows
    private UserInfoPopupWindow userInfoPopupWindow;


    private NoticePopupWindow noticePopupWindow;

    private OnlineNumPopupWindow onlineNumPopupWindow;

    private UpMicPopupWindow upMicPopupWindow;

    private EmojiPopupWindow emojiPopupWindow;

    private PrivilegePopupWindow privilegePopupWindow;


    // 礼物底部弹出
    private GiftPopupWindow giftPopupWindow;



    private SharePopupWindow sharePopupWindow;

    @BindView(R.id.roomBg)
    ConstraintLayout roomBg;

    @BindView(R.id.roomAvatar)
    ImageView roomAvatar;
    @BindView(R.id.room_name)
    TextView roomName;
    @BindView(R.id.roomOnlineNum)
    TextView roomOnlineNum;
    @BindView(R.id.roomNoticeBg)
    TextView roomNoticeBg;



    @BindView(R.id.roomUpMic)
    UpMicView roomUpMic;
    @BindView(R.id.managerUpLine)
    ManagerUpLineView managerUpLine;





    @BindView(R.id.roomCommentList)
    RecyclerView roomCommentList;


    @BindView(R.id.newMessage)
    NewMessageView newMessage;

    private RoomMessageAdapter roomNewMessageAdapter;

    private List<CommentShowBean> commentShowBeans;

    @BindView(R.id.roomComment)
    ImageView roomComment;

    @BindView(R.id.giftShow)
    ImageView giftShow;

    @BindView(R.id.contributionList)
    ContributionListView contributionList;

    @BindView(R.id.vipView)
    VipEnterView vipView;

    @BindView(R.id.roomLock)
    ImageView roomLock;


    @BindView(R.id.moreOption)
    NewMoreView moreOption;

    @BindView(R.id.banner)
    Banner banner;

    private MorePopupWindow morePopupWindow;

    private Context context;

    private RoomBean roomBean;

    private UserBean userBean;

    private AccountBean userAccount;

    private RoomUser roomUser;


    private List<BannerBean> bannerBeans;

    private JsonObject userSettingJson;



    private DriverUtils driverUtils;


    private GiftUtils giftUtils;

    private RoleBean userRole;




    //音乐播放广播接收者
    private SoundBroadCast soundBroadCast;






    private BoxPopupWindow boxPopupWindow;
    private BxPopupWindow bxPopupWindow;




    /**
     * Matches the 1 to 8 seat range checked in the volume handler.
     */
    private final int SEAT_NUM = 8;

    //微信好友分享
    private final String WX_FRIEND = "WX_FRIEND";
    //微信朋友圈分享
    private final String WX_CIRCLE = "WX_CIRCLE";

    private RoomNoticeBean roomNoticeBean;

    private boolean isDestroy = false;

    //房间在线人数
    private AtomicInteger onlineNum = new AtomicInteger(0);

    private RoomSeatAdapter roomSeatAdapter;

    private List<SeatBean> seatBeans;

    // 用户ID对应的麦位
    private Map<String, String> userForMicPosition;


    private AudioRoomInterface audioRoomInterface;
    private MixRoom mixRoom;


    private GetUserInfo getUserInfo;

    //用户对应位置
    private int myMicPosition = -1;
    //自己下麦状态
    private boolean micSelfMute = true;
    //房主下麦状态
    private boolean micOwnerMute = false;
    //是否是志愿者上麦的
    private boolean upMicVoluntarily = false;
    //本人是否在线
    private boolean isSelfOnLive = false;
    //self voice
    private boolean selfVoice = true;

    private AlertView alertView;
    private String exitLogin = "EXIT_ROOM_EVENT";


    //支付宝及微信支付参数

    private int payMoney = 0;

    private boolean isHeader = false;

    private boolean activityPause = false;
    //第三方云信登录
    private YunXinInterface yunXinInterface;
    //下一麦位置
    private int nextMic = -1;
    private QMUITipDialog tipDialog;

    private TranslateAnimation tipAnimation;
    private View tipPopupView;
    private PopupWindow tipPopupWindow;

    //关闭礼物特效

    private boolean closeGiftSpecialBoolean = false;

    private boolean room_is_online = false;

    private boolean click_egg = false;

    private List<String> img;

    private boolean roomMute;
    private Semaphore semaphore;
    //新消息
    private int MAX_MESSAGE_COUNT = 200;

    private boolean moveToBottom = true;
    private ContributionPopupWindow contributionPopupWindow;

    

    private List<String> photoList;
    private PhotoAdapter photoAdapter;

    private MicLineInfo micLineInfo;


    public RoomNewActivity() {

    }


    private UserInfoCallBack userInfoCallBack = new UserInfoCallBack() {
        @Override
        public void getUserInfo(UserBean bean, RoomBean roomInfo) {
            // Room user data is set before showMicUserDetail so the detail view shows the newly
            // loaded user.
            initRoomUserData(bean, roomInfo);
            showMicUserDetail();
        }

        @Override
        public void getRoleInfo(RoleBean role, RoleBean otherRole) {
            initRole(role, otherRole);
        }

        @Override
        public void getRelationshipInfo(RelationshipBean bean) {
            initRelationship(bean);
        }

        @Override
        public void getUserPhoto(List<PhotoBean> list) {
            initUserPhoto(list);
        }

        // Room info from this callback is ignored.
        @Override
        public void getRoomInfo(RoomBean bean) {

        }
    };

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle data = msg.getData();
            // Message 1 carries "uid" and "volume" in its data bundle. Message SDK_PAY_FLAG (2)
            // carries a result map in obj.
            if (msg.what == 1) {
                // 说话音量，显示麦位波纹
                int uid = data.getInt("uid");
                String userId;
                // A uid of 0 is read as the local user, so it is mapped to the stored USER_ID
                // before the seat lookup.
                if (uid == 0) {
                    userId = PreferencesUtils.getInstance().getPreferenceStr("USER_ID");
                } else {
                    userId = "" + uid;
                }
                int volume = data.getInt("volume");
                // userForMicPosition maps a user id to a seat number held as a string, "1" to "8";
                // a user without an entry is not on a seat.
                String position = userForMicPosition.get(userId);
                if (!EmptyUtils.isEmpty(position)) {
                    int micPosition = BaseUtils.Str2Num(position);
                    // Only seats 1 to 8 exist and are stored 0-based, so position "3" lights
                    // seatBeans index 2. A volume of 4 or less counts as silence and shows no
                    // wave.
                    if (micPosition <= 8 && micPosition >= 1 && volume > 4) {
                        seatBeans.get(micPosition - 1).setShow_wave(true);
                        roomSeatAdapter.notifyItemChanged(micPosition - 1);
                    }
                } else if (userId.equals(String.valueOf(roomBean.getOwner())) && volume > 4) {
                    roomSeat.startWave();
                }
            } else if (msg.what == SDK_PAY_FLAG) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                // Only result status "9000" counts as paid. Every other status goes through
                // payResult(1) and shows the memo.
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    payResult(0);
                    // payMoney is the amount reported with this event, so it must be set before
                    // the payment starts.
                    UMengEvent.getUMentEvent().payUmeng(String.valueOf(userBean.getId()), "", String.valueOf(payMoney), "alipay");
                    ToastUtils.ToastShow("支付成功");
                } else {
                    payResult(1);
                    showAlert(context, "支付失败:" + payResult.getMemo());
                }
            }
            // Returning false lets the Handler's own handleMessage run as well. This Handler is
            // not subclassed, so that adds nothing.
            return false;
        }
    });

    private UpMicView.MicOnclickListener micOnclickListener = new UpMicView.MicOnclickListener() {
        @Override
        public void UpMicListener() {
            upRoomMic();
        }

        @Override
        public void MicListListener() {
            getMicUpInfoList(false);
        }
    };

    /**
     * The user id arrives as a string and is converted with Str2Num before the user layout opens.
     */
    private RoomMessageAdapter.OnNameClickListener onNameClickListener = userId -> showMicUserLayout(BaseUtils.Str2Num(userId));


    private void initUserPhoto(List<PhotoBean> list) {
        // userInfoPopupWindow must already exist by the time photos arrive.
        userInfoPopupWindow.setUserPhoto(list);
    }


    private void getMicUpInfo() {

        // Differs from getMicUpInfoList only by the trailing 1 argument, and it feeds initMicLine
        // instead of opening the list popup.
        APIRequest.getRequestInterface().getRoomUpMicList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), String.valueOf(roomBean.getId()), 0, 100, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        try {
                            ResponseBody errorBody = response.errorBody();
                            JsonObject body = response.body();
                            // A non-null body means success, and its "data" object is parsed and
                            // kept in micLineInfo. An error body shows the server's message. With
                            // neither body present, a generic network error is shown.
                            if (body != null){
                                JsonObject jsonObject = body.getAsJsonObject("data");
                                micLineInfo = JSONObject.parseObject(jsonObject.toString(),MicLineInfo.class);
                                initMicLine(micLineInfo);

                            } else if (errorBody != null){
                                String httpErrorStr = HttPErrorUtils.getHttpErrorStr(errorBody.string());
                                ToastUtils.ToastShow(httpErrorStr);
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            // Only reading the error body can throw IOException here; the
                            // exception is logged and no toast is shown.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }




    private void getMicUpInfoList(boolean isRemoved) {

        // subscribeOn(io) takes effect wherever it sits in the chain. observeOn(main) makes onNext
        // run on the main thread, which the toasts and the popup need.
        APIRequest.getRequestInterface().getRoomUpMicList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), String.valueOf(roomBean.getId()), 0, 100)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        try {
                            ResponseBody errorBody = response.errorBody();
                            JsonObject body = response.body();
                            if (body != null){
                                JsonObject jsonObject = body.getAsJsonObject("data");
                                micLineInfo = JSONObject.parseObject(jsonObject.toString(),MicLineInfo.class);
                                showUserUpLine(micLineInfo,isRemoved);

                            } else if (errorBody != null){
                                String httpErrorStr = HttPErrorUtils.getHttpErrorStr(errorBody.string());
                                ToastUtils.ToastShow(httpErrorStr);
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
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

    private void showUserUpLine(MicLineInfo micLineInfo,boolean isRemoved) {

        // The popup is built once and reused; later calls only show it again with the fresh user
        // list.
        if (upMicPopupWindow == null){
            upMicPopupWindow = new UpMicPopupWindow.Builder(context)
                    .setPopUpWindowListener(new UpMicPopupWindow.Builder.PopUpWindowListener() {
                        @Override
                        public void onclickItem(String userId) {
                            // Picking a queued user always sends mic id 0 together with that
                            // user's id.
                            embraceOneUpMic(0,userId);
                        }

                        @Override
                        public void cancel() {
                            upMicPopupWindow.dismiss();
                        }

                        @Override
                        public void cancelUpMic() {
                            cancelUpMicLine();
                        }
                    }).build();
        }
        upMicPopupWindow.showAtLocation(roomBg,Gravity.BOTTOM,0,0,micLineInfo.getUsers(),isRemoved);

    }

    private void embraceOneUpMic(int id,String userId) {
        APIRequest.getRequestInterface().upMicInfo("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), String.valueOf(roomBean.getId()), id + "",userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        try {
                            ResponseBody errorBody = response.errorBody();
                            ResponseBody body = response.body();
                            if (body != null){
                                if (upMicPopupWindow != null){
                                    upMicPopupWindow.upMicSuccess(userId);
                                }
                                ToastUtils.ToastShow("抱上麦成功");
                            } else if (errorBody != null) {
                                String errorStr = HttPErrorUtils.getHttpErrorStr(errorBody.string());
                                ToastUtils.ToastShow(errorStr);
                                ToastUtils.ToastShow("抱上麦失败");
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



    private void cancelUpMicLine() {

        // Called from the up-mic popup's cancelUpMic callback, where upMicPopupWindow has already
        // been built, so the dismiss below does not meet null.
        APIRequest.getRequestInterface().upRoomDownMic("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), roomBean.getId() + "", "1","0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        try {
                            ResponseBody errorBody = response.errorBody();
                            ResponseBody body = response.body();

                            if (body != null){
                                ToastUtils.ToastShow("取消排麦成功");
                                roomUpMic.showUpMic(true);
                                upMicPopupWindow.dismiss();
                            } else if (errorBody != null) {
                                String error = HttPErrorUtils.getHttpErrorStr(errorBody.string());
                                ToastUtils.ToastShow( error );
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onComplete() {

                    }

                    // Empty, so a failed request shows nothing to the user.
                    @Override
                    public void onError(Throwable e) {
                    }
                });


    }



    private RoomSeatAdapter.OnItemClickListener  onItemClickListener = (position, view) -> {
        // 上麦或下麦
        operationMic(view,position+1);
        // Tapping a seat also closes the text input and the bottom bar.
        showInput(false);
        showBottom(false);

    };


    public void startNextMusic(Song song, List<Song> songList) {

        // If the current song is not found, position stays 0 and the second song plays next.
        // songList must not be empty.
        int position = 0;
        for (int i = 0; i < songList.size(); i++) {
            Song itemSong = songList.get(i);
            if (song.getSong().equals(itemSong.getSong())) {
                position = i;
                break;
            }
        }
        LogUtils.Loge("position  " + position);
        Song song1 = null;
        // Wraps around: with 3 songs, index 2 is followed by index 0. A one-song list replays that
        // song.
        if (position == songList.size() - 1) {
            song1 = songList.get(0);
        } else {
            song1 = songList.get(position + 1);
        }

        MusicUtils.getInstance().setSong(song1);
        MusicUtils.getInstance().getAudioRoom().startMusic(song1.getPath(), 1);
        // The event carries the next song's name from getSong(), not its path.
        MessageEvent<String> messageEvent = new MessageEvent<>("NEXT_MUSIC_PATH", song1.getSong());
        EventBus.getDefault().post(messageEvent);
    }


    private static void showAlert(Context context, String message) {
        // A dialog needs an Activity window. With any other Context, the message is dropped
        // without showing anything.
        if (!(context instanceof Activity)) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .setOnDismissListener(null)
                .show();
    }



    /**
     * Must differ from message code 1, which the handler uses for speaker volume.
     */
    private static final int SDK_PAY_FLAG = 2;




}
