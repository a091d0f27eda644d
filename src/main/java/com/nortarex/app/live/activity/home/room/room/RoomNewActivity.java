/*
 * Runs one live audio room screen. It joins the chat room and the audio channel through a MixRoom
 * kept on MyApplication, copies the chat room queue into eight guest SeatBean slots plus the owner
 * seat, and turns incoming chat messages and notifications into rows of the comment list. Seat
 * requests, locks, mutes, reports, follows, manager changes and settings go to the server through
 * APIRequest with a "Bearer" token read from preferences, but the seat grid changes only when a
 * queue notification reaches addMicUser or delMicUser, or when getMicInfo refetches the whole
 * queue. Several fields are shared across these paths: myMicPosition and userForMicPosition track
 * who sits where, micSelfMute and micOwnerMute feed initMicMute, and roomMute and userRole gate
 * the input controls and the menus. onCreate must have roomBean and userBean before init, initSeat
 * and initMixRoom run, because all three read them.
 */
package com.nortarex.app.live.activity.home.room.room;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomPartClearAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.util.Entry;
import com.nortarex.app.live.MyApplication;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.activity.home.room.WebActivity;
import com.nortarex.app.live.activity.home.room.chat.RoomChatListActivity;
import com.nortarex.app.live.activity.home.room.chat.RoomChatP2PActivity;
import com.nortarex.app.live.activity.home.room.room.baoxiang.BxPopupWindow;
import com.nortarex.app.live.activity.home.room.room.bottom.BoxPopupWindow;
import com.nortarex.app.live.activity.home.room.room.bottom.EmojiPopupWindow;
import com.nortarex.app.live.activity.home.room.room.bottom.GiftPopupWindow;
import com.nortarex.app.live.activity.home.room.room.bottom.MorePopupWindow;
import com.nortarex.app.live.activity.home.room.room.bottom.UpMicPopupWindow;
import com.nortarex.app.live.activity.home.room.room.bottom.UserInfoPopupWindow;
import com.nortarex.app.live.activity.home.room.room.music.MusicListActivity;
import com.nortarex.app.live.activity.home.room.room.music.MusicUtils;
import com.nortarex.app.live.activity.home.room.room.top.ContributionPopupWindow;
import com.nortarex.app.live.activity.home.room.room.top.NoticePopupWindow;
import com.nortarex.app.live.activity.home.room.room.top.OnlineNumPopupWindow;
import com.nortarex.app.live.activity.home.room.room.top.PrivilegePopupWindow;
import com.nortarex.app.live.activity.home.room.room.top.SharePopupWindow;
import com.nortarex.app.live.activity.home.room.setting.RoomSettingActivity;
import com.nortarex.app.live.activity.home.user.UserDetailActivity;
import com.nortarex.app.live.activity.home.user.pay.PayActivity;
import com.nortarex.app.live.activity.home.user.wallet.TransferCreditActivity;
import com.nortarex.app.live.adapter.PhotoAdapter;
import com.nortarex.app.live.bean.AccountBean;
import com.nortarex.app.live.bean.BannerBean;
import com.nortarex.app.live.bean.CustomLuckyBean;
import com.nortarex.app.live.bean.EmojiBean;
import com.nortarex.app.live.bean.EmojiMsgBean;
import com.nortarex.app.live.bean.GiftAnimBean;
import com.nortarex.app.live.bean.GiftBean;
import com.nortarex.app.live.bean.MicBean;
import com.nortarex.app.live.bean.MicLineInfo;
import com.nortarex.app.live.bean.NameMsgBean;
import com.nortarex.app.live.bean.PayResult;
import com.nortarex.app.live.bean.PhotoBean;
import com.nortarex.app.live.bean.RelationshipBean;
import com.nortarex.app.live.bean.RoleBean;
import com.nortarex.app.live.bean.RoomBean;
import com.nortarex.app.live.bean.RoomNoticeBean;
import com.nortarex.app.live.bean.RoomUser;
import com.nortarex.app.live.bean.SmashMsgBean;
import com.nortarex.app.live.bean.Song;
import com.nortarex.app.live.bean.StatusBean;
import com.nortarex.app.live.bean.TipBean;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.bean.WealthRankBean;
import com.nortarex.app.live.bean.comment.CommentShowBean;
import com.nortarex.app.live.bean.comment.EmojiCommentBean;
import com.nortarex.app.live.bean.comment.GiftCommentBean;
import com.nortarex.app.live.bean.comment.MessageCommentBean;
import com.nortarex.app.live.bean.comment.MsgCommentBean;
import com.nortarex.app.live.bean.comment.NetBrokenCommentBean;
import com.nortarex.app.live.bean.comment.NoticeCommentBean;
import com.nortarex.app.live.bean.comment.TipCommentBean;
import com.nortarex.app.live.bean.comment.UserInCommentBean;
import com.nortarex.app.live.common.Common;
import com.nortarex.app.live.event.MessageEvent;
import com.nortarex.app.live.interfaceCallback.UserInfoCallBack;
import com.nortarex.app.live.liveRoom.AudioRoomInterface;
import com.nortarex.app.live.liveRoom.MixRoom;
import com.nortarex.app.live.liveRoom.YunXinInterface;
import com.nortarex.app.live.nimUtils.ChatRoomNotificationHelper;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.service.AudioService;
import com.nortarex.app.live.service.WindowService;
import com.nortarex.app.live.uikit.DemoCache;
import com.nortarex.app.live.uikit.session.extension.CustomAttachment;
import com.nortarex.app.live.uikit.session.extension.EmojiAttachment;
import com.nortarex.app.live.uikit.session.extension.GiftAttachment;
import com.nortarex.app.live.uikit.session.extension.MsgTextAttachment;
import com.nortarex.app.live.uikit.session.extension.NetBrokenAttachment;
import com.nortarex.app.live.uikit.session.extension.NoticeAttachment;
import com.nortarex.app.live.uikit.session.extension.RoomEnterAttachment;
import com.nortarex.app.live.uikit.session.extension.TipAttachment;
import com.nortarex.app.live.uikit.session.extension.UpLineAttachment;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.EmojiUtils;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.GetUserInfo;
import com.nortarex.app.live.utils.GlideUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.LogUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.RoomGlideImageLoader;
import com.nortarex.app.live.utils.RoomNoticeUtils;
import com.nortarex.app.live.utils.SignUtils;
import com.nortarex.app.live.utils.StatusBarUtil;
import com.nortarex.app.live.utils.StatusUtils;
import com.nortarex.app.live.utils.ThreadUtils;
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.utils.UMengEvent;
import com.nortarex.app.live.utils.show.DriverUtils;
import com.nortarex.app.live.utils.show.GiftUtils;
import com.nortarex.app.live.utils.sign.RSA;
import com.nortarex.app.live.view.BottomAlert.AlertView;
import com.nortarex.app.live.view.HeightProvider;
import com.nortarex.app.live.view.ManagerUpLineView;
import com.nortarex.app.live.view.NewMessageView;
import com.nortarex.app.live.view.NewMoreView;
import com.nortarex.app.live.view.PlayMusicView;
import com.nortarex.app.live.view.UpMicView;
import com.nortarex.app.live.view.room.ContributionListView;
import com.nortarex.app.live.view.room.RoomOwnerSeatView;
import com.nortarex.app.live.view.room.RoomSeatAdapter;
import com.nortarex.app.live.view.room.RoomSeatView;
import com.nortarex.app.live.view.room.SeatBean;
import com.nortarex.app.live.view.vip.VipBean;
import com.nortarex.app.live.view.vip.VipEnterView;
import com.qmuiteam.qmui.util.QMUIDeviceHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 新房间界面
 * Room screen. It shows the gift, box, treasure-chest and "more" popups, builds the settings
 * action sheet for the user's role, and can shrink the room into a background service.
 * Room screen. Seat, online-list and user-info popups lead to role-based actions on another user:
 * report, blacklist, manager changes, follow, gift, transfer and chat.
 * Chat room screen that turns NetEase NIM chat room messages and notifications into comment
 * entries, seat animations and mic-queue counts.
 * Chat room screen that keeps the 8 guest seats, the owner seat, the online count and the notice
 * in sync with the chat room queue and room info.
 */
public class RoomNewActivity extends BaseActivity {

    /**
     * Passed with the RECORD_AUDIO request in requestRadioPermission; onRequestPermissionsResult
     * matches results by permission name and does not check this code.
     */
    private static final int BASIC_PERMISSION_REQUEST_CODE = 100;

    /**
     * Bottom input bar. showBottom switches it between VISIBLE and INVISIBLE, initBottom moves it
     * up by the keyboard height, and onBackPressed treats its visibility as "input is open".
     */
    @BindView(R.id.bottomScrollView)
    ScrollView bottomScrollView;
    /**
     * Emoji button, shown or hidden together with roomMic by isShowEmoji: shown for the owner in
     * init and when getMicInfo or addMicUser find the local user seated, hidden again by
     * userDownMic.
     */
    @BindView(R.id.roomEmoji)
    ImageView roomEmoji;

    /**
     * Local mic button. initMicMute picks its icon and disables clicks while a manager has muted
     * the seat; a click toggles micSelfMute through changeSelfMicStatus.
     */
    @BindView(R.id.roomMic)
    ImageView roomMic;
    /**
     * Speaker toggle; optionVoice swaps its icon between icon_voice and icon_voice_close each time
     * selfVoice flips.
     */
    @BindView(R.id.roomVideo)
    ImageView roomVideo;
    /**
     * Carousel for the lucky-gift and treasure-chest entries; init sets it up and starts it only
     * when roomBean enables at least one of the two.
     */
    @BindView(R.id.luckyBanner)
    Banner luckyBanner;

    /**
     * Music entry that opens MusicListActivity; getMicInfo and addMicUser show it for a seated
     * user or the owner, and userDownMic hides it.
     */
    @BindView(R.id.playMusic)
    PlayMusicView playMusic;

    @BindView(R.id.editTextMessage)
    EditText editTextMessage;


    /**
     * Owner seat view. It shows the owner's wave, emoji, gift count and online status, and its
     * avatar drawable is also the source of the share thumbnail.
     */
    @BindView(R.id.roomSeat)
    RoomOwnerSeatView roomSeat;

    /**
     * Full-screen pager over photoList; show_photos makes it visible, and a tap on it, the photo
     * adapter's click or a back press hides it.
     */
    @BindView(R.id.userImgs)
    ViewPager2 userImgs;

    /**
     * Grid of the eight guest seats, four per row; getMicViewForUserId reads its child views by
     * seat index to place gift animations.
     */
    @BindView(R.id.roomSeatRecycleView)
    RecyclerView roomSeatRecycleView;

    // 麦上用户Popwindows
    //弹出用户信息
    private UserInfoPopupWindow userInfoPopupWindow;


    /**
     * The popups held in these fields are built on first use and then reused, so each one keeps
     * the listener it was built with.
     */
    private NoticePopupWindow noticePopupWindow;

    private OnlineNumPopupWindow onlineNumPopupWindow;

    /**
     * Built in showUserUpLine; clicking an item places the picked user on a seat, and its
     * cancel-line button takes the local user out of the line-up.
     */
    private UpMicPopupWindow upMicPopupWindow;

    private EmojiPopupWindow emojiPopupWindow;

    /**
     * Centered popup opened by a "PRIVILEGE_NOTICE" event with the event's message text.
     */
    private PrivilegePopupWindow privilegePopupWindow;


    // 礼物底部弹出
    private GiftPopupWindow giftPopupWindow;



    /**
     * Share sheet whose two buttons call sharePost with "WX_FRIEND" or "WX_CIRCLE"; the window is
     * dimmed while it is open.
     */
    private SharePopupWindow sharePopupWindow;

    /**
     * 房间背景
     */
    @BindView(R.id.roomBg)
    ConstraintLayout roomBg;

    @BindView(R.id.roomAvatar)
    ImageView roomAvatar;
    @BindView(R.id.room_name)
    TextView roomName;
    /**
     * Shows "ID <cute id or room id>    在线人数 <count>"; onYunxinEnterSuccess, getRoomInfo and
     * showOnline each clamp a negative count to 0 before writing it.
     */
    @BindView(R.id.roomOnlineNum)
    TextView roomOnlineNum;
    /**
     * A tap opens the notice popup with the last parsed roomNoticeBean.
     */
    @BindView(R.id.roomNoticeBg)
    TextView roomNoticeBg;



    /**
     * 房间的麦位视图
     */
    @BindView(R.id.roomUpMic)
    UpMicView roomUpMic;
    /**
     * 排麦列表
     */
    @BindView(R.id.managerUpLine)
    ManagerUpLineView managerUpLine;





    /**
     * Comment list backed by commentShowBeans. addMessage appends to it and trims it, and a touch
     * listener in init stops auto-scroll while a finger is down.
     */
    @BindView(R.id.roomCommentList)
    RecyclerView roomCommentList;


    /**
     * Private-message shortcut whose badge holds the SDK's total unread count, set in init and on
     * each "UNREAD_COUNT" event; moreOption carries the same number.
     */
    @BindView(R.id.newMessage)
    NewMessageView newMessage;

    /**
     * 新房间消息适配器
     */
    private RoomMessageAdapter roomNewMessageAdapter;

    /**
     * 消息列表,这里是评论列表
     */
    private List<CommentShowBean> commentShowBeans;

    /**
     * Opens the text input, unless showComment refuses because the public chat is muted.
     */
    @BindView(R.id.roomComment)
    ImageView roomComment;

    @BindView(R.id.giftShow)
    ImageView giftShow;

    /**
     * 贡献榜
     */
    @BindView(R.id.contributionList)
    ContributionListView contributionList;

    /**
     * Plays the entry banner for members whose wealth level is above roomBean's vip level; see
     * userAddRoom.
     */
    @BindView(R.id.vipView)
    VipEnterView vipView;

    /**
     * 房间锁
     */
    @BindView(R.id.roomLock)
    ImageView roomLock;


    /**
     * Opens the more popup; it shows the same unread badge as newMessage.
     */
    @BindView(R.id.moreOption)
    NewMoreView moreOption;

    /**
     * Event banner filled by getBannerList and hidden when the server returns no banners.
     */
    @BindView(R.id.banner)
    Banner banner;

    /**
     * Built once. Its box, share and message actions call the same methods as the direct buttons,
     * and each action closes the popup.
     */
    private MorePopupWindow morePopupWindow;

    /**
     * 当前页面的contex载体
     */
    private Context context;

    /**
     * 房间信息
     */
    private RoomBean roomBean;

    /**
     * 当前用户信息
     */
    //用户信息
    private UserBean userBean;

    /**
     * Loaded once, when the user info popup is first built; transfer_credit needs it loaded,
     * allowing transfers, and for a different user before it opens TransferCreditActivity.
     */
    private AccountBean userAccount;

    //房主信息
    private RoomUser roomUser;


    /**
     * Kept index-aligned with img, so a banner click at position n reads the name and url from
     * entry n.
     */
    private List<BannerBean> bannerBeans;

    //用户设置
    private JsonObject userSettingJson;



    /*司机卡*/
    private DriverUtils driverUtils;


    /*礼物*/
    private GiftUtils giftUtils;

    /**
     * 当前用户在房间中的角色
     */
    private RoleBean userRole;




    //音乐播放广播接收者
    private SoundBroadCast soundBroadCast;






    /**
     * Box popup used for both the plain and the super box; showBoxLayout passes which of the two
     * modes to show.
     */
    private BoxPopupWindow boxPopupWindow;
    /**
     * Treasure-chest popup, opened from the lucky banner's baoxiang_icon slide.
     */
    private BxPopupWindow bxPopupWindow;




    /**
     * Number of guest seats. Seat numbers run 1 to 8 and list indexes 0 to 7, while 0 stands for
     * the owner seat in queue keys, emoji positions and clearGiftMic.
     */
    private final int SEAT_NUM = 8;

    //微信好友分享
    private final String WX_FRIEND = "WX_FRIEND";
    //微信朋友圈分享
    private final String WX_CIRCLE = "WX_CIRCLE";

    /**
     * 房间的公告信息
     */
    private RoomNoticeBean roomNoticeBean;

    /*是否已关闭*/
    private boolean isDestroy = false;

    //房间在线人数
    /**
     * Lowered by 1 on every member-exit notification before showOnline runs.
     */
    private AtomicInteger onlineNum = new AtomicInteger(0);

    /**
     * Adapter over seatBeans. addMicUser, delMicUser and the volume handler notify it one seat at
     * a time, and getMicInfo notifies it for the whole list.
     */
    private RoomSeatAdapter roomSeatAdapter;

    /**
     * Holds SEAT_NUM entries, index = seat number - 1. getMicInfo clears and refills this same
     * list object, so the adapter built in initSeat keeps reading it.
     */
    private List<SeatBean> seatBeans;

    // 用户ID对应的麦位
    /**
     * Maps a user id string to that user's mic position, counted from 1.
     * Maps a user id to the seat position, both kept as strings, for users currently seated.
     */
    /*上麦人员*/
    private Map<String, String> userForMicPosition;


    /**
     * Audio channel callbacks created in initMixRoom; they reach the activity only through a
     * WeakReference and return early once it is gone or destroyed.
     */
    private AudioRoomInterface audioRoomInterface;
    //频道通讯模块
    private MixRoom mixRoom;


    /**
     * Fetches a user's profile, roles, relationship and photos for the profile popup; the results
     * come back through userInfoCallBack.
     */
    private GetUserInfo getUserInfo;

    //用户对应位置
    /**
     * 我的麦位编号
     * Seat index of the current user; -1 means not on any seat, which takeOneUpMic relies on to
     * tell a plain join from a seat switch.
     * Seat number 1 to 8 held by the local user, or -1 when not seated.
     */
    private int myMicPosition = -1;
    //自己下麦状态
    /**
     * Set just before the user leaves their own seat from the self menu.
     */
    //自己是否静音(自己麦上)
    private boolean micSelfMute = true;
    //房主下麦状态
    //麦位是否被管理员静音
    private boolean micOwnerMute = false;
    //是否是志愿者上麦的
    /**
     * True only when the current user joins a seat while holding none, as opposed to switching
     * seats or being placed by a manager.
     */
    //是否自主上麦
    private boolean upMicVoluntarily = false;
    //本人是否在线
    //正在拉流获取的权限状态
    private boolean isSelfOnLive = false;
    //self voice
    //自己是否静音
    private boolean selfVoice = true;

    /**
     * Settings action sheet. showSetting builds a new one on each open, and dismisses the current
     * one instead when it is already showing.
     */
    private AlertView alertView;
    //是否退出登录
    private String exitLogin = "EXIT_ROOM_EVENT";


    //支付宝及微信支付参数

    private int payMoney = 0;

    /**
     * Set by SoundBroadCast from wired-plug and Bluetooth events; while true, the receiver turns
     * the speaker off.
     */
    private boolean headsetConnected = false;

    /**
     * While true, gift and driver animations are dropped, not queued.
     */
    //activit是否被压入栈中
    private boolean activityPause = false;
    //第三方云信登录
    private YunXinInterface yunXinInterface;
    //下一麦位置
    //下一个麦上坐标
    private int nextMic = -1;
    /**
     * Loading dialog shown while showMicUserLayout waits for profile data; showMicUserDetail
     * dismisses it on arrival, and a 1500 ms timer dismisses it in any case.
     */
    private QMUITipDialog tipDialog;

    private TranslateAnimation tipAnimation;
    private View tipPopupView;
    private PopupWindow tipPopupWindow;

    //关闭礼物特效

    private boolean closeGiftSpecialBoolean = false;

    /**
     * Stays false until fetchRoomMembersByIds succeeds; failures leave it unchanged.
     * Cleared when the owner's NIM account leaves the room.
     */
    //房主的在线状态
    private boolean room_is_online = false;

    private boolean click_egg = false;

    /**
     * Picture urls handed to banner, index-aligned with bannerBeans.
     */
    private List<String> img;

    /**
     * Public chat mute flag, taken from room info and from mute notifications; while it is true,
     * only owners and managers may open the text input or the emoji panel.
     */
    private boolean roomMute;
    /**
     * Single permit that makes takeOneUpMic's background sequences run one at a time, so one
     * sequence's leave and join calls finish before the next one starts.
     */
    private Semaphore semaphore;
    //新消息
    private int MAX_MESSAGE_COUNT = 200;

    /**
     * False while a finger is on the comment list, so addMessage does not scroll away from what
     * the user is reading.
     */
    private boolean moveToBottom = true;
    /**
     * Contribution ranking popup, built once with the room id; it can also push fresh ranks back
     * into contributionList.
     */
    private ContributionPopupWindow contributionPopupWindow;

    

    /**
     * 界面显示的图片
     */
    private List<String> photoList;
    /**
     * Adapter over photoList; show_photos refills that list in place and notifies it.
     */
    private PhotoAdapter photoAdapter;

    /**
     * Last line-up snapshot. getMicUpInfo and getMicUpInfoList replace it, and an UpLineAttachment
     * overwrites only its lineup number.
     */
    private MicLineInfo micLineInfo;


    public RoomNewActivity() {

    }


    /**
     * Callbacks from getUserInfo. The profile fills the popup and then shows it, while roles,
     * relationship and photos update the same popup, so userInfoPopupWindow has to exist before
     * these results arrive.
     */
    private UserInfoCallBack userInfoCallBack = new UserInfoCallBack() {
        @Override
        public void getUserInfo(UserBean bean, RoomBean roomInfo) {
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

        @Override
        public void getRoomInfo(RoomBean bean) {

        }
    };

    /**
     * Handler fed by the audio volume callback (what 1) and by payment results (SDK_PAY_FLAG). It
     * is created while the activity is constructed, so it runs on the main looper.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle data = msg.getData();
            // Volume report: uid 0 is mapped to the local user id from preferences, and any other
            // uid is used directly as a user id string.
            if (msg.what == 1) {
                // 说话音量，显示麦位波纹
                int uid = data.getInt("uid");
                String userId;
                if (uid == 0) {
                    userId = PreferencesUtils.getInstance().getPreferenceStr("USER_ID");
                } else {
                    userId = "" + uid;
                }
                int volume = data.getInt("volume");
                // A seated user lights the wave on their own seat; anyone not in
                // userForMicPosition is checked against the owner id, which lights the owner seat
                // instead.
                String position = userForMicPosition.get(userId);
                if (!EmptyUtils.isEmpty(position)) {
                    int micPosition = BaseUtils.Str2Num(position);
                    // Only seat numbers 1 to 8 with a volume above 4 light the wave. Example: uid
                    // 57 on seat 3 with volume 10 sets show_wave on seatBeans[2] and redraws row
                    // 2, while volume 4 changes nothing.
                    if (micPosition <= SEAT_NUM && micPosition >= 1 && volume > 4) {
                        seatBeans.get(micPosition - 1).setShow_wave(true);
                        roomSeatAdapter.notifyItemChanged(micPosition - 1);
                    }
                } else if (userId.equals(String.valueOf(roomBean.getOwner())) && volume > 4) {
                    roomSeat.startWave();
                }
            } else if (msg.what == SDK_PAY_FLAG) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                // A result status of "9000" takes the success path: it reports success with
                // payResult(0), logs the amount and shows a toast. Any other status reports
                // failure with payResult(1) and shows the memo in a dialog.
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    payResult(0);
                    UMengEvent.getUMentEvent().payUmeng(String.valueOf(userBean.getId()), "", String.valueOf(payMoney), "alipay");
                    ToastUtils.ToastShow("支付成功");
                } else {
                    payResult(1);
                    showAlert(context, "支付失败:" + payResult.getMemo());
                }
            }
            return false;
        }
    });

    /**
     * Line-up widget: the join button calls upRoomMic, and the list button opens the line-up popup
     * with isRemoved false (the manager button passes true).
     */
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
     * A name tap in the comment list opens that user's profile popup; the id string is converted
     * with BaseUtils.Str2Num.
     */
    private RoomMessageAdapter.OnNameClickListener onNameClickListener = userId -> showMicUserLayout(BaseUtils.Str2Num(userId));


    /**
     * Photos for the open profile popup; relies on showMicUserLayout having built
     * userInfoPopupWindow.
     */
    private void initUserPhoto(List<PhotoBean> list) {
        userInfoPopupWindow.setUserPhoto(list);
    }


    /**
     * Reads the local user's line-up state and passes it to initMicLine; onYunXinRoomLoginSuccess
     * calls it when the room runs a line-up. It passes one more trailing argument (1) than
     * getMicUpInfoList does.
     */
    private void getMicUpInfo() {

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
                            // A non-null body means success: its data object is parsed with
                            // fastjson into a new micLineInfo, replacing the previous snapshot.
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
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }




    /**
     * Fetches the line-up list and opens the popup with it; isRemoved goes straight through to the
     * popup's showAtLocation.
     */
    private void getMicUpInfoList(boolean isRemoved) {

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

    /**
     * Builds the popup once and reuses it; each call passes the freshly fetched user list.
     */
    private void showUserUpLine(MicLineInfo micLineInfo,boolean isRemoved) {

        if (upMicPopupWindow == null){
            upMicPopupWindow = new UpMicPopupWindow.Builder(context)
                    .setPopUpWindowListener(new UpMicPopupWindow.Builder.PopUpWindowListener() {
                        @Override
                        public void onclickItem(String userId) {
                            // Picking a user in the list sends them up through embraceOneUpMic
                            // with id 0.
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

    /**
     * Asks the server to place userId, with id sent as a string. On success the popup marks that
     * user; seatBeans is not touched here, because the grid changes only through addMicUser,
     * delMicUser or getMicInfo.
     */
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



    /**
     * Takes the local user out of the line-up with the arguments "1" and "0"; on success the join
     * button comes back and the popup closes.
     */
    private void cancelUpMicLine() {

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
                                // The popup exists here, because cancelUpMicLine is called only
                                // from that popup's cancel-line button.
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

                    // A failed request goes to the base handler.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });


    }



    /**
     * Adapter positions start at 0 and seat numbers at 1, so the lambda adds 1; the keyboard and
     * bottom bar are closed after the seat menu is triggered.
     */
    private RoomSeatAdapter.OnItemClickListener  onItemClickListener = (position, view) -> {
        // 上麦或下麦
        operationMic(view,position+1);
        showInput(false);
        showBottom(false);

    };


    /**
     * Finds the current song in songList by its song field and starts the entry after it, wrapping
     * from the last entry to the first. An unmatched song leaves position at 0, so the second
     * entry plays. Example: 3 songs with the current one at index 2 → index 0 plays. Expects a
     * non-empty list.
     */
    public void startNextMusic(Song song, List<Song> songList) {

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
        if (position == songList.size() - 1) {
            song1 = songList.get(0);
        } else {
            song1 = songList.get(position + 1);
        }

        // The shared MusicUtils records the new song before playback starts, and the
        // "NEXT_MUSIC_PATH" event gives listeners its song field.
        MusicUtils.getInstance().setSong(song1);
        MusicUtils.getInstance().getAudioRoom().startMusic(song1.getPath(), 1);
        MessageEvent<String> messageEvent = new MessageEvent<>("NEXT_MUSIC_PATH", song1.getSong());
        EventBus.getDefault().post(messageEvent);
    }


    /**
     * Shows a plain dialog with an OK button; a context that is not an Activity is ignored, since
     * an AlertDialog needs an activity window.
     */
    private static void showAlert(Context context, String message) {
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
     * Message.what for payment results in handler, kept apart from the 1 used for volume reports.
     */
    private static final int SDK_PAY_FLAG = 2;


    /**
     * Cuts str to a display budget of subSLength*3 units, counting chars 'A' to 'z' (65 to 122) as
     * 2 and every other char as 3. The budget is checked before each append, so the last char kept
     * may overrun it. Example: ("abcdef", 2) gives a budget of 6 and keeps a, b, c (2+2+2);
     * ("ab你好", 2) keeps a and b (4 used), then 你 (7 used). Empty input or a length of 0 or less
     * returns "".
     */
    public static String subStr(String str, int subSLength) {

        if (TextUtils.isEmpty(str) || subSLength <= 0) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder();
            char[] chars = str.toCharArray();
            int strCount = 0;//当前长度
            int maxSubLength = subSLength * 3;//最大截取长度
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (strCount < maxSubLength) {
                    if (c > 64 && c < 123) {
                        sb.append(c);
                        strCount = strCount + 2;
                    } else {
                        sb.append(c);
                        strCount = strCount + 3;
                    }
                } else {
                    break;
                }

            }
            String finalText = sb.toString();

            return finalText;
        }

    }

    /**
     * 初始化麦位数据
     */
    private void initSeat() {
        // Creates SEAT_NUM empty seats, the adapter and a 4-column grid, then asks for the owner's
        // online state. It runs before initMixRoom, whose callbacks write into seatBeans and
        // roomSeatAdapter.
        seatBeans = new ArrayList<>();
        for (int i = 0; i < SEAT_NUM; i++) {
            seatBeans.add(new SeatBean());
        }
        roomSeatAdapter = new RoomSeatAdapter(seatBeans, context, onItemClickListener);
        // Seat gift counters follow the room's is_mc_gift flag; getRoomInfo updates it later from
        // the room extension.
        roomSeatAdapter.setShowGiftCount(roomBean.is_mc_gift());
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        roomSeatRecycleView.setLayoutManager(layoutManager);
        // Right after the adapter is attached, change animations are turned off, so the per-seat
        // notifyItemChanged calls from wave and emoji updates redraw in place without a
        // cross-fade.
        roomSeatRecycleView.setAdapter(roomSeatAdapter);
        ((SimpleItemAnimator) Objects.requireNonNull(roomSeatRecycleView.getItemAnimator())).setSupportsChangeAnimations(false);
        //获取房主信息
        getRoomOwnInfo();
    }

    /**
     * 获取房主信息
     */
    private void getRoomOwnInfo() {
        // Asks the chat room for the owner's member record by their yunxin id and copies its
        // online flag into room_is_online; failures and exceptions leave the owner seat unchanged.
        List<String> accounts = new ArrayList<>();
        accounts.add(String.valueOf(roomBean.getOwner_yunxin_id()));
        NIMClient.getService(ChatRoomService.class).fetchRoomMembersByIds(roomBean.getYunxin_room_id(), accounts)
                .setCallback(new RequestCallback<List<ChatRoomMember>>() {
                    @Override
                    public void onSuccess(List<ChatRoomMember> param) {
                        for (ChatRoomMember chatRoomMember : param) {
                            room_is_online = chatRoomMember.isOnline();
                            updateOwnerOnline();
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

    /**
     * Loads the top-three wealth ranking and the local user's role in this room.
     */
    private void initData() {
        getRankThree();

        getSelfRole();
    }

    /**
     * 获取财富总榜前三名
     */
    private void getRankThree() {
        // Requests the "wealth" ranking of kind "total", starting at 0 with 3 entries for this
        // room, and hands the parsed list to contributionList.
        APIRequest.getRequestInterface().getRankList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "wealth", "total", 0, 3, roomBean.getId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<JsonObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<JsonObject> response) {
                // Replies that arrive after onDestroy are dropped, so no views of a finished
                // activity are touched.
                if (isDestroy) {
                    return;
                }
                try {
                    ResponseBody responseBody = response.errorBody();
                    JsonObject response_l = response.body();
                    if (response_l != null) {
                        JsonObject returnData = response_l.get("data").getAsJsonObject();
                        JsonArray rankings = returnData.get("rankings").getAsJsonArray();
                        List<WealthRankBean> contributeBeanList = new ArrayList<>();
                        for (JsonElement r : rankings) {
                            WealthRankBean contributeBean = new Gson().fromJson(r, WealthRankBean.class);
                            contributeBeanList.add(contributeBean);
                        }
                        contributionList.setContributeList(contributeBeanList);
                    } else {
                        if (responseBody != null) {
                            ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                        } else {
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 获取房主用户信息
     */
    private void getRoomUserInfo() {
        // Loads the owner's profile into roomUser; getAllMicUser puts it first in the gift
        // recipient list, and leaves the owner out until it has arrived.
        APIRequest.getRequestInterface().getUserInfo("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "" + roomBean.getOwner())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Response<JsonObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<JsonObject> response) {
                try {
                    ResponseBody responseBody = response.errorBody();
                    JsonObject response_l = response.body();
                    if (response_l != null) {
                        JsonObject data = response_l.getAsJsonObject("data");
                        roomUser = new Gson().fromJson(data, RoomUser.class);
                    } else {
                        if (responseBody != null) {
                            ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 获取当前登录用户设置
     */
    private void getUserSetting() {
        // Caches the user's settings JSON; showSetting and updateUserSettingSendRoomLuckyNotif
        // read SEND_ROOM_LUCKY_NOTIF from it.
        APIRequest.getRequestInterface().getUserSetting("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        try {
                            ResponseBody responseBody = response.errorBody();
                            JsonObject response_l = response.body();
                            if (response_l != null) {
                                userSettingJson = response_l.getAsJsonObject("data");
                            } else {
                                if (responseBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 切换幸运飘屏通知设置
     */
    private void updateUserSettingSendRoomLuckyNotif() {
        // Sends the opposite of the cached flag: "true" only when the key is present and false,
        // and "false" when the cache or the key is missing. On success the returned data replaces
        // the cache, so the label in the next menu flips.
        String SEND_ROOM_LUCKY_NOTIF = "false";
        if (userSettingJson != null && userSettingJson.get("SEND_ROOM_LUCKY_NOTIF") != null && !userSettingJson.get("SEND_ROOM_LUCKY_NOTIF").getAsBoolean()) {
            SEND_ROOM_LUCKY_NOTIF = "true";
        }
        APIRequest.getRequestInterface().updateUserSetting("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "SEND_ROOM_LUCKY_NOTIF", SEND_ROOM_LUCKY_NOTIF)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        try {
                            ResponseBody responseBody = response.errorBody();
                            JsonObject response_l = response.body();
                            if (response_l != null) {
                                userSettingJson = response_l.getAsJsonObject("data");
                                ToastUtils.ToastShow("修改成功");
                            } else {
                                if (responseBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //初始化底部监听
    private void initBottom() {
        // Tracks the keyboard height: the bottom bar is lifted by that height and is hidden when
        // the keyboard closes (height 0).
        new HeightProvider(this).init()
                .setHeightListener(height -> {
                    if (height == 0) {
                        showBottom(false);
                    }
                    bottomScrollView.setTranslationY(-height);
                });
    }

    /**
     * Listens for wired headset plugs and Bluetooth headset connection changes; onDestroy
     * unregisters the receiver.
     */
    private void initBroadCast() {
        soundBroadCast = new SoundBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG/*有线耳机*/);
        // Literal action string of BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED, which
        // SoundBroadCast matches on.
        intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        registerReceiver(soundBroadCast, intentFilter);
    }


    /**
     * Builds the audio and chat callbacks, then either hands them to the application's MixRoom
     * when it already serves this room id, or leaves the old room and enters a new one. The
     * callbacks reach the activity through a WeakReference, so a room kept on MyApplication does
     * not hold a finished activity.
     */
    private void initMixRoom() {
        WeakReference<RoomNewActivity> activityWeakReference = new WeakReference<>(this);
        audioRoomInterface = new AudioRoomInterface() {
            @Override
            public void onVolumeIndication(Map<Integer, Integer> map) {
                RoomNewActivity mActivity = activityWeakReference.get();
                if(mActivity == null || mActivity.isDestroyed()){
                    return;
                }
                // Each speaker entry becomes one handler message, so seat waves are updated on the
                // main thread.
                for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putInt("uid", entry.getKey());
                    bundle.putInt("volume", entry.getValue());
                    // When the local user is reported in the volume data while holding no seat,
                    // changeUserRole(false) is applied again.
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

            // Runs after the audio channel has been left: it closes the chat side, logs out when
            // an exit event set exitLogin to "EXITLOGIN", and removes the task.
            @Override
            public void onAudioRoomLeave() {
                LogUtils.Loge("声网离开房间");
                RoomNewActivity mActivity = activityWeakReference.get();
                if(mActivity == null || mActivity.isDestroyed()){
                    return;
                }
                mActivity.mixRoom.getYunxinRoom().onYunXinDestroy();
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
                // Music-over code 0: a user who is neither seated nor the owner has the music flag
                // cleared; everyone else moves on to the next song in MusicUtils' list.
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
                // Login failure codes: 403, 404, 414, 13001 and 13002 leave the room through
                // sendRoomExit, and 10001 only adds a reconnecting notice to the comment list;
                // other codes are logged and otherwise ignored.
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

            // On chat room entry: seeds onlineNum from the room's count, shows the id and the
            // count, parses the announcement, reads the mute flag, then fetches the seat queue.
            @Override
            public void onYunxinEnterSuccess(EnterChatRoomResultData enterChatRoomResultData) {

                RoomNewActivity mActivity = activityWeakReference.get();
                if(mActivity == null || mActivity.isDestroyed()){
                    return;
                }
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
                mActivity.roomMute = enterChatRoomResultData.getRoomInfo().isMute();
                mActivity.initRoomMute();
                mActivity.getMicInfo();
            }

            @Override
            public void onYunXinMessageListener(List<ChatRoomMessage> list) {

                // Messages are handled in arrival order: text becomes a comment row, notifications
                // go to NotificationChange and custom attachments go to CustomMessage; other types
                // are skipped.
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
                    int level = 1;
                    switch (message.getMsgType()) {
                        case text:
                            extension = message.getChatRoomMessageExtension();
                            // Sender extension values are optional; each missing key keeps its
                            // default (level 1, empty strings, wealth and charm 1).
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
                                Object obj = extension.getSenderExtension().get("wealth");
                                // wealth and charm may arrive as an Integer or as a String; a
                                // String is parsed with Long.parseLong, which throws on
                                // non-numeric text.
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
                            // Row type 11 is the plain text kind, the same type sendMsg uses for
                            // the local copy of a sent message.
                            MessageCommentBean messageCommentBean = new MessageCommentBean(11, level,
                                    message.getFromAccount(), extension.getSenderNick(), message.getContent(), url, medalName, gender, avatar, wealth, charm);
                            messageCommentBean.setMedal_color(medalColor);
                            mActivity.addMessage(messageCommentBean);
                            break;
                        case notification:
                            ChatRoomNotificationAttachment notificationAttachments = (ChatRoomNotificationAttachment) attachment;
                            mActivity.NotificationChange(notificationAttachments.getType(), attachment, message);
                            break;
                        case custom://自定义消息
                            mActivity.CustomMessage(message);
                            break;
                    }
                }
            }

            // After a chat room (re)login, the owner's status and the seats are fetched again,
            // plus the line-up state when is_lineup is on.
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
        // Reuse path: the application already holds a MixRoom for this room id, so its mute state
        // is read back and the callbacks are moved onto this activity instead of entering again.
        MyApplication mApplication = (MyApplication) MyApplication.getContext();
        if (mApplication.mixRoom != null && mApplication.mixRoom.getRoomId() == roomBean.getId()) {
            mixRoom = mApplication.mixRoom;
            micSelfMute = mixRoom.getAudioRoom().isMicMuted();
            // selfVoice takes the speaker-muted flag and optionVoice inverts it at once. Muted
            // true → selfVoice false → closeRoomVideo(true) and the closed icon; muted false →
            // selfVoice true → audio stays on. The net result keeps the existing state and brings
            // the icon in line with it.
            selfVoice = mixRoom.getAudioRoom().isSpeakerMuted();
            optionVoice();
            // Replays the stored entry result, so the count, notice, mute flag and seats are
            // rebuilt as on a fresh entry.
            yunXinInterface.onYunxinEnterSuccess(mixRoom.getYunxinRoom().getEnterChatRoomResultData());
            audioRoomInterface.onAudioRoomEnterSuccess(roomBean.getZego_room_id(), userBean.getId(), 0);
            mixRoom.getYunxinRoom().setYunXinInterface(yunXinInterface);
            mixRoom.getAudioRoom().setAudioRoomInterface(audioRoomInterface);
        } else {
            // A MixRoom for another room is left before the new one is entered and stored, so
            // MyApplication's single field always refers to the room being shown.
            if (mApplication.mixRoom != null) {
                mApplication.mixRoom.leave();
            }
            mixRoom = new MixRoom(this.context, roomBean, audioRoomInterface, yunXinInterface, userBean);
            mixRoom.enter();
            if (userBean.getId() == roomBean.getOwner()) {
                mixRoom.getAudioRoom().setSelfRoom(userBean.getId());
            }
            mApplication.mixRoom = mixRoom;
        }
        // Starts with the line-up widget hidden and applies the mute state; getMicInfo shows the
        // widget again for a user who is neither seated nor the owner.
        showUpMic(false);
        initMicMute();
    }

    /**
     * The join widget is shown only when up is true and the room runs a line-up; hiding it also
     * resets it to its join state.
     */
    private void showUpMic(boolean up) {
        if (up && roomBean.is_lineup()) {
            roomUpMic.setVisibility(View.VISIBLE);
        } else {
            roomUpMic.showUpMic(true);
            roomUpMic.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the room from the intent and the user from preferences; without both, the activity
     * closes with a toast. The init calls below run in this order: views and lists first, then
     * banners and role data, then seats, then the MixRoom whose callbacks fill them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        changeStatusBarTextColor(false);
        roomBean = (RoomBean) getIntent().getSerializableExtra("roomBean");
        userBean = PreferencesUtils.getInstance().getPreferenceUserBean();
        context = this;
        if (roomBean != null && userBean != null) {
            // The owner starts with the local mic open; everyone else starts muted, because
            // micSelfMute defaults to true.
            if (roomBean.getOwner() == userBean.getId()) {
                micSelfMute = false;
            }
            // The background loads through the application context into a target that sets
            // roomBg's background when the drawable is ready.
            if (EmptyUtils.isNotEmpty(roomBean.getBackground())) {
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
            // Registering with EventBus here is undone in onDestroy.
            registerEventBus(true);
            getUserInfo = new GetUserInfo();
            getUserInfo.setUserInfoCallBack(userInfoCallBack);
        } else {
            ToastUtils.ToastShow("进入房间失败,请重新进入");
            finish();
        }
    }

    /**
     * Sets up the event banner empty, auto-playing every 10000 ms, then fills it through
     * getBannerList.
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
            webIntent.putExtra("topStr", bannerBeans.get(position).getName());
            webIntent.putExtra("url", bannerBeans.get(position).getUrl());
            // Urls containing "callWall" also get a top-right link to the callList page and fixed
            // header colors.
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
                        if(isDestroy){
                            return;
                        }
                        try {
                            ResponseBody responseBody = response.errorBody();
                            JsonObject jsonObject1 = response.body();
                            if (jsonObject1 != null) {
                                JsonArray banners = jsonObject1.get("data").getAsJsonObject().getAsJsonArray("banners");
                                // Both lists are cleared together, so banner positions keep
                                // matching bannerBeans.
                                img.clear();
                                bannerBeans.clear();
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

    /**
     * Shows the join button when the user is not in the line-up, and writes the line length into
     * both the join widget and the manager button.
     */
    private void initMicLine(MicLineInfo micLineInfo) {
        roomUpMic.showUpMic(!micLineInfo.getLineup_info().isIn_lineup());
        roomUpMic.setUpLineNum(micLineInfo.getLineup_info().getLineup_number());
        managerUpLine.setUpLineNum(micLineInfo.getLineup_info().getLineup_number());
    }


    /**
     * 获取自己在房间中的角色
     */
    private void getSelfRole() {
        // Loads the local user's role for this room into userRole; the manager line-up button
        // appears for managers and owners when is_lineup is on.
        APIRequest.getRequestInterface().getUserRoleInfo("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), PreferencesUtils.getInstance().getPreferenceStr("USER_ID"), String.valueOf(roomBean.getId()))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Response<JsonObject>>() {
            @Override
            public void onNext(Response<JsonObject> response) {
                try {
                    ResponseBody errorBody = response.errorBody();
                    JsonObject body = response.body();
                    if (body != null) {
                        JsonObject data = body.getAsJsonObject("data");
                        userRole = new Gson().fromJson(data, RoleBean.class);
                        // 管理员或房主且房间开启排麦时显示排麦入口
                        if ((userRole.getRole().equals("manager") || userRole.getRole().equals("owner")) && roomBean.is_lineup()) {
                            managerUpLine.setVisibility(View.VISIBLE);
                        } else {
                            managerUpLine.setVisibility(View.GONE);
                        }
                        initRoomMute();
                    } else if (errorBody != null) {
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
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }

    /**
     * Builds the lists, adapters and helpers the rest of the screen relies on, then fills the
     * header from roomBean. It runs first in onCreate, so later steps find commentShowBeans,
     * userForMicPosition, userRole and the semaphore ready.
     */
    private void init(){

        photoList= new ArrayList<>();
        photoAdapter= new PhotoAdapter(context,photoList,true);
        userImgs.setAdapter(photoAdapter);
        // A tap on a photo hides the whole pager.
        photoAdapter.setOnClickListener(view -> {

            userImgs.setVisibility(View.GONE);
        });
        roomUpMic.setMicOnclickListener(micOnclickListener);

        micLineInfo= new MicLineInfo();
        // Wrapped with Collections.synchronizedList; addMessage is also synchronized on the
        // activity.
        commentShowBeans= Collections.synchronizedList(new ArrayList<>());
        roomNewMessageAdapter= new RoomMessageAdapter(commentShowBeans,context);
        roomNewMessageAdapter.setOnNameClickListener(onNameClickListener);
        roomCommentList.setAdapter(roomNewMessageAdapter);
        GridLayoutManager gridLayoutManager= new GridLayoutManager(context,1,GridLayoutManager.VERTICAL,false);
        roomCommentList.setLayoutManager(gridLayoutManager);
        semaphore= new Semaphore(1);
        // TreeMap keyed by user id string; showAllNumLayout hands this same map to the online
        // popup.
        userForMicPosition= new TreeMap<>();
        // Placeholder until getSelfRole replies with the real role.
        userRole= new RoleBean();

        roomSeat.setOwner(roomBean);
        roomName.setText(roomBean.getName());
        GlideUtils.getGlideUtils().glideLoadToImg(roomAvatar.getContext(),roomBean.getAvatar(),roomAvatar);
        TipBean tipBean = new TipBean(roomBean.getSystem_announcement());
        // The system announcement is the first row of the comment list, as a tip row of type 4.
        addMessage(new TipCommentBean(4, 1, "1", "", tipBean, "",""));

        // Only the owner gets the emoji and mic buttons at start; seat changes switch them later.
        isShowEmoji(roomBean.getOwner()==userBean.getId());

        // Announces this room id to other listeners under the "ENTER_ROOM" tag.
        MessageEvent messageEvent = new MessageEvent<>("ENTER_ROOM", roomBean.getId());
        EventBus.getDefault().post(messageEvent);
        if(EmptyUtils.isNotEmpty(roomBean.getPassword())){
            roomLock.setVisibility(View.VISIBLE);
        }

        // Loading dialog reused by every profile lookup.
        tipDialog=new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中")
                .create();

        giftUtils= new GiftUtils(context, roomBg);
        driverUtils= new DriverUtils(context, roomBg);

        // The resource ids of the enabled entries double as click keys, so the click handler
        // switches on the id at the clicked position.
        final List<Integer> luckyBannerList= new ArrayList<>(3);
        if(roomBean.isLucky()){
            luckyBannerList.add(R.mipmap.img_gift_big_new);
        }
        if(roomBean.isBaoxiang()){
            luckyBannerList.add(R.mipmap.baoxiang_icon);
        }

        if(luckyBannerList.size()>0){
            luckyBanner.setImageLoader(new ImageLoaderInterface<ImageView>() {
                @Override
                public void displayImage(Context context,  Object path, ImageView imageView) {
                    imageView.setImageResource((Integer) path);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }

                @Override
                public ImageView createImageView(Context context) {
                    return new ImageView(context);
                }
            });
            luckyBanner.setImages(luckyBannerList);
            //设置banner轮播样式
            luckyBanner.setBannerStyle(1);
            //设置是否自动轮播
            luckyBanner.isAutoPlay(true);
            //设置轮播时间
            luckyBanner.setDelayTime(5000);
            //设置指示器位置（当banner模式中有指示器时）
            luckyBanner.setIndicatorGravity(6);
            luckyBanner.setOnBannerListener(position -> {

                switch (luckyBannerList.get(position)){
                    case R.mipmap.img_gift_big_new:
                        showBoxLayout(false);
                        break;
                    case R.mipmap.baoxiang_icon:
                        showBaoxiangLayout();
                        break;
                }
            });
            luckyBanner.start();
        }

        // Returns false so the list still scrolls normally; only moveToBottom is toggled.
        roomCommentList.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    moveToBottom=false;
                    break;
                case MotionEvent.ACTION_UP:
                    moveToBottom=true;
                    break;
            }
            return false;
        });

        // Seeds both unread badges from the SDK's total unread count.
        int count = NIMClient.getService(MsgService.class).getTotalUnreadCount();

        newMessage.setMessageCount(count);
        moreOption.setMessageCount(count);

        // The owner seat shows its gift count only when is_mc_gift is on.
        roomSeat.showGiftCount(roomBean.is_mc_gift());
    }

    /**
     * One handler for the bottom and header buttons. Every click except send first closes the
     * keyboard and the bottom bar.
     */
    @OnClick({R.id.roomComment,R.id.roomSeat, R.id.roomShare, R.id.roomVideo, R.id.room_setting, R.id.playMusic, R.id.room_mini, R.id.roomMic, R.id.roomNoticeBg, R.id.roomOnlineNum, R.id.transparentBg, R.id.userImgs, R.id.buttonSendMessage, R.id.roomGift, R.id.moreOption, R.id.roomEmoji, R.id.managerUpLine, R.id.newMessage, R.id.contributionList, 2131297411})
    public void onViewClicked(View view) {
        if(R.id.buttonSendMessage!=view.getId()){
            showInput(false);
            showBottom(false);
        }
        switch (view.getId()) {
            case R.id.buttonSendMessage:
                sendComment();
                break;
            case R.id.newMessage:
                showNewMessage();
                break;
            case R.id.contributionList:
                showContributionLayout();
                break;
            case R.id.managerUpLine:
                // The manager line-up button passes isRemoved true; the widget's own list button
                // passes false.
                getMicUpInfoList(true);
                break;
            case R.id.moreOption:
                showMoreLayout();
                break;
            case R.id.roomEmoji:
                showEmoji();
                break;
            case R.id.roomComment:
                showComment(true);
                editTextMessage.requestFocus();
                break;
            case R.id.roomMic:
                changeSelfMicStatus();
                break;
            case R.id.roomGift:
                showGiftLayout(-1);
                break;
            case R.id.room_mini:
                /**
                 * 小窗
                 */
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !QMUIDeviceHelper.isFloatWindowOpAllowed(context)) {
                    // The overlay permission prompt appears at most once per calendar day, with
                    // the day stored as "yyyy-MM-dd" under ROOM_MINI_REQUEST_PERMISSION. Example:
                    // the first tap on a day without permission shows the dialog, and later taps
                    // that day minimize at once.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                    String nowDataStr = simpleDateFormat.format(new Date());
                    String oldDataStr =  PreferencesUtils.getInstance().getPreferenceStr("ROOM_MINI_REQUEST_PERMISSION");
                    if(!nowDataStr.equals(oldDataStr)){
                        showOpenPermiss();
                        PreferencesUtils.getInstance().savePreferencesStr("ROOM_MINI_REQUEST_PERMISSION",nowDataStr);
                    }else{
                        miniRoom();
                    }

                } else {
                    miniRoom();
                }
                break;
            case R.id.roomSeat:
                showClickRoomImg();
                break;
            case R.id.roomVideo:
                // optionVoice flips the speaker state and its icon.
                optionVoice();
                break;
            case R.id.playMusic:
                EnterInterface(MusicListActivity.class,true);
                break;
            case R.id.room_setting:
                showSetting();
                break;
            case R.id.roomShare:
                shareRoomLayout();
                break;
            case R.id.roomOnlineNum:
                showAllNumLayout(0);
                break;
            case R.id.transparentBg:
                showInput(false);
                showBottom(false);
                break;
            case R.id.userImgs:
                userImgs.setVisibility(View.GONE);
                break;
            case R.id.roomNoticeBg:
                showNoticeLayout();
                break;
            default:
                break;
        }
    }

    /**
     * Dialog sized to 80% of the display width and 50% of its height. "去设置" opens the overlay
     * settings for this package with request code 200; cancel minimizes the room anyway.
     */
    private void showOpenPermiss(){
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        @SuppressLint("InflateParams") View inflate = View.inflate(context, R.layout.show_exit_login, null);

        dialog.setView(inflate,0,0,0,0);
        ConstraintLayout conss = (ConstraintLayout) inflate.findViewById(R.id.conss);
        conss.setLayoutParams(new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth()*0.8),(int) (BaseUtils.getDisplayHeight()*0.5)));

        TextView pwdEnter = (TextView) inflate.findViewById(R.id.pwdEnter);
        TextView pwdCancel = (TextView) inflate.findViewById(R.id.pwdCancel);

        TextView tips = (TextView) inflate.findViewById(R.id.pwdEt);

        tips.setText("暂未开启悬浮窗权限,打开后才可以显示悬浮窗");
        pwdEnter.setText("去设置");

        pwdEnter.setOnClickListener(v -> {
            startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 200);
            dialog.dismiss();
        });

        pwdCancel.setOnClickListener(v -> {
            miniRoom();
            dialog.dismiss();

        });
        dialog.show();

    }

    /**
     * Joins the line-up. A user who already holds a seat is refused locally; on success the join
     * widget switches to its queued state.
     */
    private void upRoomMic() {
        if(myMicPosition!=-1){
            ToastUtils.ToastShow("已经在麦上!");
            return;
        }
        Observable<Response<ResponseBody>> observable = APIRequest.getRequestInterface().upRoomUpMic("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),""+roomBean.getId(),"0","1");
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<Response<ResponseBody>>() {
            @Override
            public void onNext(Response<ResponseBody> observable) {
                try {
                    ResponseBody errorBody = observable.errorBody();
                    ResponseBody body = observable.body();
                    if (body != null ) {
                        ToastUtils.ToastShow("排麦成功");
                        roomUpMic.showUpMic(false);
                    } else if (errorBody != null) {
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
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
    }


    private void showNewMessage() {
        Intent intent =new Intent(this, RoomChatListActivity.class);
        startActivity(intent);
    }

    /**
     * 显示贡献榜界面
     */
    private void showContributionLayout() {
        // Built once with the room id; its listener opens a ranked user's profile, and pushes
        // refreshed ranks into contributionList.
        if(contributionPopupWindow==null){
            contributionPopupWindow= new ContributionPopupWindow.Builder(context, String.valueOf(roomBean.getId())).setShareListener(new ContributionPopupWindow.Builder.ShareListener() {
                @Override
                public void show_mic_info(int position) {
                    showMicUserLayout(position);
                    setBackgroundAlpha(1f);
                    contributionPopupWindow.dismiss();
                }
                @Override
                public void shareCancel() {
                    setBackgroundAlpha(1f);
                    contributionPopupWindow.dismiss();
                }
                @Override
                public void showDataToContribution(List<WealthRankBean> wealthRankBeans) {
                    if(contributionList !=null){
                        contributionList.setContributeList(wealthRankBeans);
                    }
                }
            }).build();
        }
        contributionPopupWindow.showAtLocation(roomBg, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 显示公告界面
     */
    private void showNoticeLayout() {
        // Dims the window to 0.5 while the notice is open; the popup's close callback restores 1.
        if(noticePopupWindow==null){
            noticePopupWindow= new NoticePopupWindow.Builder(context).setShareListener(() -> {
                noticePopupWindow.dismiss();
                setBackgroundAlpha(1f);
            }).build();
        }
        setBackgroundAlpha(0.5f);
        noticePopupWindow.setNoticeBean(roomNoticeBean);

        noticePopupWindow.showAtLocation(roomBg, Gravity.CENTER,0,0);
    }

    /**
     * 点击房主头像
     */
    private void showClickRoomImg(){
        // Owner seat menu. The owner gets the profile and, with is_mc_gift on, a counter reset for
        // seat 0; a manager in a room with is_mc_gift on gets gift, profile and reset; anyone else
        // gets gift and profile.
        if(userBean.getId()==roomBean.getOwner()){//房主点击

            if(roomBean.is_mc_gift()){//是否开启麦位礼物统计
                String[] strings={"查看资料","麦位统计清零"};
                new AlertView.Builder()
                        .setContext(context)
                        .setStyle(AlertView.Style.ActionSheet)
                        .setCancelText("取消")
                        .setTitle("选择操作")
                        .setOthers(strings)
                        .setOnItemClickListener((o, position1) -> {
                            switch (position1) {
                                case 0:
                                    showMicUserLayout(roomBean.getOwner());
                                    break;
                                case 1:
                                    // Seat 0 is the owner seat for clearGiftMic.
                                    clearGiftMic(0,true);
                                    break;
                                default:
                                    break;
                            }
                        })
                        .build()
                        .setCancelable(true)
                        .show();
            }else{
                showMicUserLayout(roomBean.getOwner());
            }
        }else{//不是房主,需要查看权限
            if(roomBean.is_mc_gift() && this.userRole!=null && this.userRole.getRole().equals("manager")){
                String[] strings={"送礼物","查看资料","麦位统计清零"};
                new AlertView.Builder()
                        .setContext(context)
                        .setStyle(AlertView.Style.ActionSheet)
                        .setCancelText("取消")
                        .setTitle("选择操作")
                        .setOthers(strings)
                        .setOnItemClickListener((o, position1) -> {
                            switch (position1) {
                                case 0://送礼物
                                    showGiftLayout(roomBean.getOwner());
                                    break;
                                case 1:
                                    showMicUserLayout(roomBean.getOwner());
                                    break;
                                case 2:
                                    clearGiftMic(0,true);
                                    break;
                                default:
                                    break;
                            }
                        })
                        .build()
                        .setCancelable(true)
                        .show();
            }else{
                String[] strings1={"送礼物","查看资料"};
                new AlertView.Builder()
                        .setContext(context)
                        .setStyle(AlertView.Style.ActionSheet)
                        .setTitle("选择操作")
                        .setCancelText("取消")
                        .setOthers(strings1)
                        .setOnItemClickListener((o, position1) -> {
                            switch (position1) {
                                case 0://送礼物
                                    showGiftLayout(roomBean.getOwner());
                                    break;
                                case 1:
                                    showMicUserLayout(roomBean.getOwner());
                                    break;
                                default:
                                    break;
                            }
                        })
                        .build()
                        .setCancelable(true)
                        .show();
            }
        }
    }


    /**
     * Gift panel aimed at one user who may not be seated: the recipient list holds only that user,
     * named from roomBean when it is the owner.
     */
    private void showGiftLayout(int userId,String username) {
        UMengEvent.getUMentEvent().clickGiftUmeng(String.valueOf(userBean.getId()),String.valueOf(roomBean.getId()));
        if (giftPopupWindow == null) {
            GiftPopupWindow.Builder builder = new GiftPopupWindow.Builder(context,roomBean.isPackage_lucky(),roomBean.getId());

             giftPopupWindow = builder.setUserListener(new GiftPopupWindow.Builder.GiftListener() {
                @Override
                public void click_egg() {
                    giftPopupWindow.dismiss();
                }

                @Override
                public void pay() {
                    giftPopupWindow.dismiss();
                    EnterInterface(PayActivity.class, true);
                }

                @Override
                public void cancel() {
                    giftPopupWindow.dismiss();
                }
            }).build();


        }
        giftPopupWindow.showAtLocation(roomBg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0,click_egg);

        getAllMicUser(userId,username);

    }

    /**
     * Gift panel aimed at seated users: the owner and every seated user are listed, with userId
     * preselected; -1 preselects the owner.
     */
    private void showGiftLayout(int userId) {
        UMengEvent.getUMentEvent().clickGiftUmeng(String.valueOf(userBean.getId()),String.valueOf(roomBean.getId()));
        if (giftPopupWindow == null) {
            GiftPopupWindow.Builder builder = new GiftPopupWindow.Builder(context,roomBean.isPackage_lucky(),roomBean.getId());

            giftPopupWindow = builder.setUserListener(new GiftPopupWindow.Builder.GiftListener() {
                @Override
                public void click_egg() {
                    giftPopupWindow.dismiss();
                }

                @Override
                public void pay() {
                    giftPopupWindow.dismiss();
                    EnterInterface(PayActivity.class, true);
                }

                @Override
                public void cancel() {
                    giftPopupWindow.dismiss();
                }
            }).build();


        }
        giftPopupWindow.showAtLocation(roomBg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0,click_egg);

        getAllMicUser(userId);

    }

    /**
     * Builds the recipients: the owner (once roomUser has loaded), then each seated user; it marks
     * the one matching userId and drops the local user. Example: userId -1 → owner chosen, all
     * seated unchosen; userId 57 on seat 2 → owner unchosen, 57 chosen. setChose writes into the
     * RoomUser objects held by seatBeans, so the flags remain until the next call.
     */
    private void getAllMicUser(int userId) {
        List<RoomUser> users = new ArrayList<>();
        if (EmptyUtils.isNotEmpty(roomUser)){
            if (roomUser.getId() != userId && userId != -1){
                roomUser.setChose(false);
            }else {
                roomUser.setChose(true);
            }

            users.add(roomUser);
        }
        for (SeatBean seatBean : seatBeans) {
            RoomUser user = seatBean.getRoomUser();
            if (user != null){
                if (userId == user.getId()){
                    user.setChose(true);
                }else {
                    user.setChose(false);
                }
                users.add(user);
            }
        }
        // Drops the local user by comparing ids as strings with USER_ID from preferences, removing
        // through the iterator so the removal is allowed during the loop.
        Iterator<RoomUser> iterator = users.iterator();
        while (iterator.hasNext()) {
            RoomUser item = iterator.next();
            if (EmptyUtils.isNotEmpty(item)){
                if (PreferencesUtils.getInstance().getPreferenceStr("USER_ID").equals(""+item.getId())){//剔除自身

                    iterator.remove();
                }
            }
        }
        if (giftPopupWindow != null) {
            giftPopupWindow.send_mic_info(users);
        }
    }

    private void getAllMicUser(int userId,String username) {
        List<RoomUser> users = new ArrayList<>();
        // A new RoomUser is built for the target: the owner gets the room's owner name, anyone
        // else gets position -1.
        RoomUser roomUser = new RoomUser(userId,username);
        if (userId == roomBean.getOwner()){
            roomUser.setName(roomBean.getOwner_name());

        }else{
            roomUser.setPosition(-1);
        }
        roomUser.setChose(true);
                users.add(roomUser);
        Iterator<RoomUser> iterator = users.iterator();
        while (iterator.hasNext()) {
            RoomUser item = iterator.next();
            if (EmptyUtils.isNotEmpty(item)){
                if (PreferencesUtils.getInstance().getPreferenceStr("USER_ID").equals(""+item.getId())){//剔除自身

                    iterator.remove();
                }
            }
        }
        if (giftPopupWindow != null) {
            giftPopupWindow.send_mic_info(users);
        }
    }

    private void disPopView(PopupWindow popupWindow) {
        if (EmptyUtils.isNotEmpty(popupWindow) && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * isSuper_box selects the "super_box" or the "box" mode; the room's super box switch is passed
     * along.
     */
    private void showBoxLayout(boolean isSuper_box) {
        if (boxPopupWindow == null) {
            boxPopupWindow = new BoxPopupWindow(context, String.valueOf(roomBean.getId()));
        }
        boxPopupWindow.showAtLocation(roomBg, Gravity.BOTTOM, 0, 0,isSuper_box?"super_box":"box",roomBean.getSuper_box_switch());
    }


    private void showBaoxiangLayout() {
        if (bxPopupWindow == null) {
            bxPopupWindow = new BxPopupWindow(context, String.valueOf(roomBean.getId()));
        }
        bxPopupWindow.showAtLocation(roomBg, 0, 0, 0);
    }

    /**
     * More popup, built once; its call() action only closes it.
     */
    private void showMoreLayout() {
        if (morePopupWindow == null) {
            MorePopupWindow.Builder builder = new MorePopupWindow.Builder(context);
            morePopupWindow = builder.setPopupListener(new MorePopupWindow.Builder.PopupListener() {
                @Override
                public void box() {
                    showBoxLayout(false);
                    morePopupWindow.dismiss();
                }

                @Override
                public void share() {
                    shareRoomLayout();
                    morePopupWindow.dismiss();
                }

                @Override
                public void message() {
                    showNewMessage();
                    morePopupWindow.dismiss();
                }

                @Override
                public void cancel() {
                    morePopupWindow.dismiss();
                }

                @Override
                public void call() {
                    morePopupWindow.dismiss();
                }
            }).build();

        }

        morePopupWindow.showAtLocation(roomBg, Gravity.BOTTOM, 0, 0);

    }


    /**
     * Minimizes the room: posts "MINI_ROOM" with avatar, id, name and muted (!selfVoice), starts
     * AudioService with the name and id, then moves the task to the back. The chat and audio
     * connections stay on MyApplication.
     */
    private void miniRoom() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("img", roomBean.getAvatar());
        jsonObject.put("roomId", String.valueOf(roomBean.getId()));
        jsonObject.put("name", String.valueOf(roomBean.getName()));
        jsonObject.put("muted", !selfVoice);
        MessageEvent<JSONObject> messageEvent = new MessageEvent<>("MINI_ROOM", jsonObject);
        EventBus.getDefault().post(messageEvent);
        Intent intent = new Intent(context, AudioService.class);
        intent.putExtra("name", roomBean.getName());
        intent.putExtra("id", ""+roomBean.getId());
        // From Android O on, a service started as the app goes to the background has to be started
        // with startForegroundService.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            this.startForegroundService(intent);
        }else{
            this.startService(intent);
        }
        this.moveTaskToBack(true);

    }

    /**
     * The role decides the sheet: plain users get 4 items, the owner 8 with is_mc_gift on or 7
     * without, and managers 6. The labels for gift effects, public chat and activity notices name
     * the action a tap will take, not the current state.
     */
    private void showSetting() {
        if (alertView != null && alertView.isShowing()) {
            alertView.dismiss();
            return;
        }
        String giftEffectLabel;
        // closeGiftSpecialBoolean true means effects are off, so the label offers to turn them on.
        giftEffectLabel = closeGiftSpecialBoolean ? getString(R.string.openGiftSpecial) :  getString(R.string.closeGiftSpecial) ;
        String publicChatLabel ="开启公屏" ;
        // roomMute false offers "关闭公屏" and true offers "开启公屏"; closeComment sends the matching
        // request.
        if (!roomMute){
            publicChatLabel = "关闭公屏";
        }else  {publicChatLabel="开启公屏" ;}
        String luckyNotifLabel;
          // A cached false SEND_ROOM_LUCKY_NOTIF offers to turn notices on, while a true or
          // missing value offers to turn them off, matching what
          // updateUserSettingSendRoomLuckyNotif sends.
          if (userSettingJson != null && userSettingJson.get("SEND_ROOM_LUCKY_NOTIF")!= null && !userSettingJson.get("SEND_ROOM_LUCKY_NOTIF").getAsBoolean() ){
           luckyNotifLabel =  "开启活动提醒" ;}
        else  {luckyNotifLabel="关闭活动提醒" ;}
        Intent intent = new Intent(context, RoomSettingActivity.class);

        if (EmptyUtils.isNotEmpty(userRole) && (!userRole.getRole().equals("manager"))){
            if (EmptyUtils.isNotEmpty(userRole) && (!userRole.getRole().equals("owner"))){
                String[] others;
                others = new String[]{giftEffectLabel, luckyNotifLabel,"举报房间", "退出房间"};
                alertView = new AlertView.Builder().setContext(context)
                        .setStyle(AlertView.Style.ActionSheet)
                        .setCancelText("取消")
                        .setOthers(others)
                        .setTitle("选择操作")
                        .setOnItemClickListener((o, position) -> {
                            switch (position) {
                                case 0:
                                   // Toggles gift effects locally and passes the flag to both
                                   // animation helpers, so gift and driver animations stop or
                                   // resume together.
                                   closeGiftSpecialBoolean = ! closeGiftSpecialBoolean;
                                    giftUtils.setCloseGiftSpecialBoolean(closeGiftSpecialBoolean);
                                    driverUtils.setCloseGiftSpecialBoolean(closeGiftSpecialBoolean);
                                    if (closeGiftSpecialBoolean){
                                        ToastUtils.ToastShow("已关闭礼物特效");
                                    }else {
                                        ToastUtils.ToastShow("已开启礼物特效");
                                    }
                                    break;
                                case 1:
                                   updateUserSettingSendRoomLuckyNotif();
                                    break;
                                case 2:
                                    showReport(true,roomBean.getId());
                                    break;
                                case 3:
                                    sendRoomExit();
                                    break;
                            }


                        })
                        .build()
                        .setCancelable(true);
            }else {

                if (roomBean.is_mc_gift()) {
                    //有打赏功能
                    String[] others;
                    // Menu positions are fixed in the switch below, so adding or reordering labels
                    // means moving the cases with them; the sheet without is_mc_gift drops
                    // "打赏统计全部清零" and every later case moves up by one.
                    others = new String[]{giftEffectLabel,luckyNotifLabel, "清空全部麦位", "打赏统计全部清零","房间设置","举报房间", publicChatLabel, "退出房间",};
                    alertView = new AlertView.Builder().setContext(context).setTitle("选择操作")
                            .setStyle(AlertView.Style.ActionSheet)
                            .setCancelText("取消")
                            .setOthers(others)
                            .setOnItemClickListener((o, position) -> {
                                switch (position) {
                                    case 0:
                                        closeGiftSpecialBoolean = !closeGiftSpecialBoolean;
                                        giftUtils.setCloseGiftSpecialBoolean(closeGiftSpecialBoolean);
                                        driverUtils.setCloseGiftSpecialBoolean(closeGiftSpecialBoolean);
                                        if (closeGiftSpecialBoolean){
                                            ToastUtils.ToastShow("已关闭礼物特效");
                                        }else {
                                            ToastUtils.ToastShow("已开启礼物特效");
                                        }
                                        break;
                                    case 1:
                                        updateUserSettingSendRoomLuckyNotif();
                                        break;
                                    case 2:
                                        clearAllMic();
                                        break;
                                    case 3:
                                        clearAllGift();
                                        break;
                                    case 4:
                                        // Room settings open for a result with request code 1001.
                                        intent.putExtra("roomBean", roomBean);
                                        intent.putExtra("userRole", userRole);
                                        EnterInterface(intent, true,1001);
                                        break;
                                    case 5:
                                        showReport(true,roomBean.getId());
                                        break;
                                    case 6:
                                        closeComment();
                                        break;
                                    case 7:
                                        sendRoomExit();
                                        break;

                                }
                            })
                            .build()
                            .setCancelable(true);

                } else {
                    //无打赏功能

                    String[] others;
                    others = new String[]{giftEffectLabel, luckyNotifLabel,"清空全部麦位","房间设置","举报房间", publicChatLabel,"退出房间",};
                    alertView = new AlertView.Builder().setContext(context).setTitle("选择操作")
                            .setStyle(AlertView.Style.ActionSheet)
                            .setCancelText("取消")
                            .setOthers(others)
                            .setOnItemClickListener((o, position) -> {
                                switch (position) {
                                    case 0:
                                        closeGiftSpecialBoolean = !closeGiftSpecialBoolean;
                                        giftUtils.setCloseGiftSpecialBoolean(closeGiftSpecialBoolean);
                                        driverUtils.setCloseGiftSpecialBoolean(closeGiftSpecialBoolean);
                                        if (closeGiftSpecialBoolean){
                                            ToastUtils.ToastShow("已关闭礼物特效");
                                        }else {
                                            ToastUtils.ToastShow("已开启礼物特效");
                                        }
                                        break;
                                    case 1:
                                        updateUserSettingSendRoomLuckyNotif();
                                        break;
                                    case 2:
                                        clearAllMic();
                                        break;
                                    case 3:
                                        intent.putExtra("roomBean", roomBean);
                                        intent.putExtra("userRole", userRole);
                                        EnterInterface(intent, true,1001);
                                        break;
                                    case 4:
                                        showReport(true,roomBean.getId());
                                        break;
                                    case 5:
                                        closeComment();
                                        break;

                                    case 6:
                                        sendRoomExit();
                                        break;

                                }
                            })
                            .build()
                            .setCancelable(true);

                }

            }
        }else {
            String[] others;
            // The manager sheet has no seat clearing and no counter reset, so "房间设置" sits at
            // position 2.
            others = new String[]{giftEffectLabel, luckyNotifLabel,"房间设置","举报房间", publicChatLabel,"退出房间",};
            alertView = new AlertView.Builder().setContext(context).setTitle("选择操作")
                    .setStyle(AlertView.Style.ActionSheet)
                    .setCancelText("取消")
                    .setOthers(others)
                    .setOnItemClickListener((o, position) -> {
                        switch (position) {
                            case 0:
                                closeGiftSpecialBoolean = !closeGiftSpecialBoolean;
                                giftUtils.setCloseGiftSpecialBoolean(closeGiftSpecialBoolean);
                                driverUtils.setCloseGiftSpecialBoolean(closeGiftSpecialBoolean);
                                if (closeGiftSpecialBoolean){
                                    ToastUtils.ToastShow("已关闭礼物特效");
                                }else {
                                    ToastUtils.ToastShow("已开启礼物特效");
                                }
                                break;
                            case 1:
                                updateUserSettingSendRoomLuckyNotif();
                                break;
                            case 2:
                                intent.putExtra("roomBean", roomBean);
                                intent.putExtra("userRole", userRole);
                                EnterInterface(intent, true,1001);
                                break;
                            case 3:
                                showReport(true,roomBean.getId());
                                break;

                            case 4:
                                closeComment();
                                break;
                            case 5:
                                sendRoomExit();
                                break;
                        }
                    })
                    .build()
                    .setCancelable(true);
        }
        // Every branch assigns alertView, so the sheet shown is the one just built.
        alertView.show();
    }

    /**
     * Resets every seat gift counter in one room-settings update with clear_mc_gift "1".
     */
    private void clearAllGift() {
        Map<String, String> map = new HashMap<>();
        map.put("clear_mc_gift","1");//真假值
        APIRequest.getRequestInterface()
                .upRoomSetting("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                        ""+roomBean.getId(),map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> rs) {
                        try {
                            ResponseBody errorBody = rs.errorBody();
                            JsonObject responseBody = rs.body();

                            if (responseBody != null) {
                                ToastUtils.ToastShow("麦位统计清零完成");

                            } else if (errorBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends one leave request per occupied seat, using seat number i+1; seatBeans itself is not
     * changed here.
     */
    private void clearAllMic() {
        for (int i = 0; i < seatBeans.size(); i++) {
            SeatBean seatBean = seatBeans.get(i);
            RoomUser roomUser = seatBean.getRoomUser();
            if (roomUser != null){
                takeOneDownMic(i+1,String.valueOf(roomUser.getId()));
            }

        }
    }

    /**
     * Four fixed reasons; the chosen label itself is sent as the reason text.
     */
    private void showReport(boolean isRoom,int tarId) {

        String[] others;
        others = new String[]{ "言语攻击","广告骚扰", "政治敏感", "色情低俗"};
        new AlertView.Builder().setContext(context)
                .setStyle(AlertView.Style.ActionSheet)
                .setCancelText("取消")
                .setTitle("选择操作")
                .setOthers(others)
                .setOnItemClickListener((o, position) -> {
                    // Positions outside the array send nothing.
                    if (position >= 0 && position < others.length) {
                        showReport(isRoom,tarId,others[position]);
                    }
                })
                .build()
                .setCancelable(true)
                .show();
    }

    /**
     * The report body is type "room" with room_id, or type "user" with user_id, plus the reason.
     */
    private void showReport(boolean isRoom,int tarId,String type) {
        Map<String, String> map = new HashMap<>();
        if (isRoom){
            map.put("type","room");
            map.put("room_id", ""+tarId);

        }else {
            map.put("type","user");
            map.put("user_id",""+ tarId);

        }
        map.put("reason", type );

        APIRequest.getRequestInterface()
                .postReport("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> rs) {
                        // Any 2xx code counts as success; otherwise the error body is turned into
                        // a toast, and Objects.requireNonNull throws if it is missing.
                        if (200<=rs.code() && rs.code()<300) {
                            ToastUtils.ToastShow("举报成功");

                        } else {
                            try {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(Objects.requireNonNull(rs.errorBody()).string()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProDismiss();
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Sends 1 while the chat is open and 0 while it is muted, asking the server to flip it.
     * roomMute is not changed here; it follows room info and the mute notifications.
     */
    private void closeComment() {
        APIRequest.getRequestInterface()
                .upRoomComment("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                        ""+roomBean.getId(),
                        !roomMute?1:0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> rs) {
                        // Only an error body produces a toast; success is silent.
                        ResponseBody errorBody = rs.errorBody();
                        try {
                            if (errorBody != null) ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Trims the input; empty text only shows a prompt, and anything else closes the input and is
     * sent as a text message.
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

                        try {
                            ResponseBody errorBody = responseResponse.errorBody();
                            JsonObject response = responseResponse.body();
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
     * Sends text as a plain chat message (isMsg) or wrapped in an EmojiAttachment. Profile fields
     * travel as the remote extension, which CustomMessage and NotificationChange read as a
     * fallback on the receiving side.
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
                        // The sender gets their own message as a local row on success; a failed
                        // send keeps the typed text in the input.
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
                            // Only the "shaizi", "laohuji" and "caiquan" emoji get a comment row;
                            // other emoji only animate on a seat.
                            if ("shaizi".equals(type) || "laohuji".equals(type) || "caiquan".equals(type)) {
                                addMessage(chatBean);
                            }
                        }

                    }

                    @Override
                    public void onFailed(int code) {
                        // Two codes have their own toasts; any other failure shows the code
                        // itself.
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
        // Flips selfVoice, updates the icon, then calls closeRoomVideo with the inverse, so
        // selfVoice false closes the audio.
        selfVoice = !selfVoice;
        roomVideo.setImageResource(selfVoice ? R.mipmap.icon_voice : R.mipmap.icon_voice_close);
        mixRoom.getAudioRoom().closeRoomVideo(!selfVoice);
    }

    private void changeSelfMicStatus() {
        // Changes only the user's own choice; initMicMute still keeps the mic shut while
        // micOwnerMute is set.
        micSelfMute = !micSelfMute;
        initMicMute();
    }

    private void showComment(boolean isShow) {
        // While the public chat is muted, a missing role, or a role other than owner or manager,
        // blocks the text input.
        if (userRole == null && roomMute) {
            ToastUtils.ToastShow("公屏已关闭,无法发言");
            return;
        }
        if (roomMute && !userRole.getRole().equals("owner") && !userRole.getRole().equals("manager")) {
            ToastUtils.ToastShow("公屏已关闭,无法发言");
            return;
        }

        showInput(isShow);
        showBottom(isShow);
    }


    private void showEmoji() {
        // Same gate as showComment, applied to the emoji panel.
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
                            // Game emoji carry a random result in extra, computed as
                            // (int)((random*100) % n) with n = 6, 9 or 3, which gives 0 to n-1.
                            // Example: random 0.4273 → 42.73 % 6 = 0.73 → 0 for "shaizi".
                            switch (emojiBean.getId()) {
                                case "shaizi":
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
                            emojiBean.setExtra(extraJson.toJSONString());
                            // The emoji shows on the local user's seat when seated and on the
                            // owner seat when the role is owner, then it is sent with
                            // myMicPosition so other clients can place it.
                            if (myMicPosition != -1) {
                                showEmojiToMic(myMicPosition, emojiBean);
                            }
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
     * 0 targets the owner seat and 1 to SEAT_NUM a guest seat; anything else, such as -1 from an
     * unseated sender, is ignored.
     */
    private void showEmojiToMic(int position, EmojiBean bean) {
        if (position == 0) {
            roomSeat.setEmoji(bean);
        } else if (position <= SEAT_NUM && position >= 1) {
            seatBeans.get(position - 1).setEmojiBean(bean);
            roomSeatAdapter.notifyItemChanged(position - 1);
        }
    }


    /**
     * 分享页面布局
     */
    private void shareRoomLayout() {
        // Dims the window to 0.5 while the share sheet is open; the cancel callback restores 1.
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
        setBackgroundAlpha(0.5f);
        sharePopupWindow.showAtLocation(roomBg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * Fetches the share text, then stores the returned app_id in Common.APP_ID before calling the
     * WeChat SDK; a reply without app_id stops with a toast. A missing url, content or title stays
     * empty.
     */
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
                                if (!jsonObject.has("app_id")) {
                                    ToastUtils.ToastShow("分享失败,请重试");
                                    return;
                                }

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

                                Common.APP_ID = jsonObject.get("app_id").getAsString();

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

    /**
     * Shares the room as a web page to a WeChat chat; the thumbnail is the owner seat image scaled
     * to 200x200, or the launcher icon when that seat has no drawable.
     */
    private void shareWxFriend(String url, String desc, String title) {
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
            // The owner seat drawable is cast to BitmapDrawable, so this path expects the seat
            // image to be a bitmap.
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

    /**
     * Same as shareWxFriend, except that the request goes to the timeline scene.
     */
    private void shareWxCircle(String url, String desc, String title) {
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
        // Seat tap router. Owners and managers get their own menus; any other user joins an empty
        // unlocked seat (through the line-up when is_lineup is on), sees the own-seat menu on
        // their own seat, or opens another user's profile. i is the 1-based seat number.
        RoomUser roomUser = seatBean.getRoomUser();
        MicBean micBean = seatBean.getMicBean();
        if (userRole.getRole().equals("owner")) {
            //房主
            showOwnerOptionMic(seatBean, i);
        } else if (userRole.getRole().equals("manager")) {
            //管理
            showManagerOptionMic(seatBean, i);
        } else {
            if (roomUser == null) {
                //空麦 未被占用
                if (micBean != null && micBean.isIs_lock()) {
                    // A locked seat gives a toast with its number, such as "3麦被封了".
                    ToastUtils.ToastShow(i + "麦被封了");
                } else {
                    if (roomBean.is_lineup()) {
                        upRoomMic();
                    } else {
                        takeOneUpMic(i, String.valueOf(userBean.getId()));
                    }
                }
            } else {
                if (userBean.getId() == roomUser.getId()) {
                    //是自己
                    showSelfChose(i);
                } else if (userBean.getId() != roomUser.getId()) {
                    showMicUserInfo(roomUser.getId());
                }
            }

        }
    }


    //展示选择框（self）
    private void showSelfChose(int position) {
        // Own-seat menu: profile or leave; leaving goes through takeOneDownMic with the local id.
        new AlertView.Builder()
                .setContext(context)
                .setStyle(AlertView.Style.ActionSheet)
                .setCancelText("取消")
                .setTitle("选择操作")
                .setOthers(new String[]{"查看资料", "下麦"})
                .setOnItemClickListener((o, p) -> {
                    if (p == 0) {
                        showMicUserLayout(userBean.getId());
                    } else if (p == 1) {
                        micSelfMute = true;
                        takeOneDownMic(position, String.valueOf(userBean.getId()));
                    }
                })
                .build()

                .setCancelable(true).show();
    }

    //展示麦上用户资料
    private void showMicUserInfo(int position) {
        showMicUserLayout(position);
    }

    //展示选择框
    private void showManagerOptionMic(SeatBean seatBean, int position) {
        // Manager seat menu. The mute and lock labels name the next action, and each tap sends the
        // inverse of the seat's current flag. With is_mc_gift on, every variant gains a
        // counter-reset item, which moves the later positions down by one.
        RoomUser roomUser = seatBean.getRoomUser();
        MicBean micBean = seatBean.getMicBean();
        String muteStr = "";
        if (!EmptyUtils.isEmpty(micBean) && micBean.isIs_mute()) {
            muteStr = "解除静音";
        } else {
            muteStr = "静音麦位";
        }
        String seatStr = "";
        if (!EmptyUtils.isEmpty(micBean) && micBean.isIs_lock()) {
            seatStr = "解除封锁";
        } else {
            seatStr = "封锁麦位";
        }
        if(roomBean.is_mc_gift()){
            if (roomUser == null) {
                String[] others = new String[]{"上麦", "麦位统计清零", "抱TA上麦", seatStr, muteStr};
                new AlertView.Builder().setContext(context).setStyle(AlertView.Style.ActionSheet).setCancelText("取消")
                        .setTitle("选择操作").setOthers(others)
                        .setOnItemClickListener((o, p) -> {
                            if (p == 0) {
                                takeOneUpMic(position, String.valueOf(userBean.getId()));
                            } else if (p == 1) {
                                clearGiftMic(position, true);
                            } else if (p==2){
                                // Passes the seat number to the online list popup, the same way
                                // the owner's "抱TA上麦" does.
                                showAllNumLayout(position);
                            } else if (p == 3) {
                                // A seat with no MicBean counts as unlocked, so the request locks
                                // it.
                                takeMicLock(position, !(micBean != null && micBean.isIs_lock()));
                            } else if (p == 4) {
                                takeMicMute(position, !(micBean != null && micBean.isIs_mute()));
                            }
                        })
                        .build()

                        .setCancelable(true).show();
            }else if (userBean.getId()==(roomUser.getId())){
                new AlertView.Builder().setContext(context).setStyle(AlertView.Style.ActionSheet).setCancelText("取消")
                        .setTitle("选择操作").setOthers(new String[]{"查看资料", "麦位统计清零", "下麦", muteStr, seatStr})
                        .setOnItemClickListener((o, p) -> {
                            if (p == 0) {
                                showMicUserLayout(roomUser.getId());
                            } else if (p == 1) {
                                clearGiftMic(position, true);
                            } else if (p == 2) {
                                takeOneDownMic(position, String.valueOf(roomUser.getId()));
                            } else if (p == 3) {
                                takeMicMute(position, !(micBean != null && micBean.isIs_mute()));
                            } else if (p == 4) {
                                takeMicLock(position, !(micBean != null && micBean.isIs_lock()));
                            }
                        })
                        .build()

                        .setCancelable(true).show();
            }else if (userBean.getId()!=roomUser.getId()){
                String[] others = new String[]{"送礼物", "麦位统计清零", "查看资料", "抱TA下麦", muteStr, seatStr};
                new AlertView.Builder().setContext(context).setStyle(AlertView.Style.ActionSheet).setCancelText("取消")
                        .setTitle("选择操作").setOthers(others)
                        .setOnItemClickListener((o, p) -> {
                            if (p == 0) {
                                showGiftLayout(roomUser.getId());
                            }  else if (p == 1) {
                                clearGiftMic(position, true);
                            }else if (p == 2) {
                                showMicUserLayout(roomUser.getId());
                            } else if (p == 3) {
                                takeOneDownMic(position, String.valueOf(roomUser.getId()));
                            }  else if (p == 4) {
                                takeMicMute(position, !(micBean != null && micBean.isIs_mute()));
                            } else if (p == 5) {
                                takeMicLock(position, !(micBean != null && micBean.isIs_lock()));
                            }
                        })
                        .build()

                        .setCancelable(true).show();
            }

        }else{
            if (roomUser == null) {
                String[] others = new String[]{"上麦", "抱TA上麦", seatStr, muteStr};
                new AlertView.Builder().setContext(context).setStyle(AlertView.Style.ActionSheet).setCancelText("取消")
                        .setTitle("选择操作").setOthers(others)
                        .setOnItemClickListener((o, p) -> {
                            if (p == 0) {
                                takeOneUpMic(position, String.valueOf(userBean.getId()));
                            } else if (p==1){
                                showAllNumLayout(position);
                            } else if (p == 2) {
                                takeMicLock(position, !(micBean != null && micBean.isIs_lock()));
                            } else if (p == 3) {
                                takeMicMute(position, !(micBean != null && micBean.isIs_mute()));
                            }
                        })
                        .build()

                        .setCancelable(true).show();
            }else if (userBean.getId()==(roomUser.getId())){
                new AlertView.Builder().setContext(context).setStyle(AlertView.Style.ActionSheet).setCancelText("取消")
                        .setTitle("选择操作").setOthers(new String[]{"查看资料", "下麦", muteStr, seatStr})
                        .setOnItemClickListener((o, p) -> {
                            if (p == 0) {
                                showMicUserLayout(roomUser.getId());
                            } else if (p == 1) {
                                takeOneDownMic(position, String.valueOf(roomUser.getId()));
                            } else if (p == 2) {
                                takeMicMute(position, !(micBean != null && micBean.isIs_mute()));
                            } else if (p == 3) {
                                takeMicLock(position, !(micBean != null && micBean.isIs_lock()));
                            }
                        })
                        .build()

                        .setCancelable(true).show();
            }else if (userBean.getId()!=roomUser.getId()){
                String[] others = new String[]{"送礼物", "查看资料", "抱TA下麦", muteStr, seatStr};
                new AlertView.Builder().setContext(context).setStyle(AlertView.Style.ActionSheet).setCancelText("取消")
                        .setTitle("选择操作").setOthers(others)
                        .setOnItemClickListener((o, p) -> {
                            if (p == 0) {
                                showGiftLayout(roomUser.getId());
                            } else if (p == 1) {
                                showMicUserLayout(roomUser.getId());
                            } else if (p == 2) {
                                takeOneDownMic(position, String.valueOf(roomUser.getId()));
                            } else if (p == 3) {
                                takeMicMute(position, !(micBean != null && micBean.isIs_mute()));
                            } else if (p == 4) {
                                takeMicLock(position, !(micBean != null && micBean.isIs_lock()));
                            }
                        })
                        .build()

                        .setCancelable(true).show();
            }

        }



    }

    //封锁麦位
    private void takeMicLock(int postion, boolean isOpen) {
        // Sends the lock flag as 1 or 0 for one seat and toasts errors. seatBeans is not touched
        // here; a "status" queue update carries the new MicBean into addMicUser.
        APIRequest.getRequestInterface().takeMicLock("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                roomBean.getId() + "", postion + "", isOpen ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> value) {
                        try {
                            ResponseBody errorBody = value.errorBody();
                            if (errorBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //清除麦位统计
    private void clearGiftMic(int positon, boolean isOpen) {
        // Resets one seat's gift counter, 0 being the owner seat; isOpen goes out as 1 or 0.
        APIRequest.getRequestInterface().clearGiftMic("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                roomBean.getId() + "", positon + "", isOpen ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> value) {
                        try {
                            ResponseBody errorBody = value.errorBody();
                            if (errorBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //静音麦位
    private void takeMicMute(int postion, boolean isOpen) {
        // Like takeMicLock, except that it also toasts when the reply has neither body.
        APIRequest.getRequestInterface().takeMicMute("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                roomBean.getId() + "", postion + "", isOpen ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> value) {
                        try {
                            ResponseBody errorBody = value.errorBody();
                            ResponseBody body = value.body();
                            if (body == null) {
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
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //下麦
    private void takeOneDownMic(int postion, String id) {
        // Asks the server to take the user id off seat postion; only non-2xx replies give a toast,
        // and the seat is cleared later by delMicUser.
        APIRequest.getRequestInterface().downMicInfo("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                roomBean.getId() + "", postion + "", id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> value) {
                        try {
                            ResponseBody errorBody = value.errorBody();

                            ResponseBody body = value.body();
                            if (value.code()>=200&&value.code()<300){

                            }else {
                                if (errorBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                }
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //上麦：已在其他麦位时先下麦再上麦
    private void takeOneUpMic(int postion, String id) {
        // Joins or switches seats on a background thread with blocking calls. A join by the local
        // user while unseated sets upMicVoluntarily, which addMicUser later uses to open the mic.
        // When already seated, the current seat is left first; a failed or thrown leave ends the
        // sequence without a join.
        if (id.equals(String.valueOf(userBean.getId()))) {
            if (myMicPosition == -1) {
                upMicVoluntarily = true;

            }
        }
        ThreadUtils.runInThread(()->{
            try {
                // Blocks until any earlier up-mic sequence gives back its permit. Every path
                // below releases it, a successful join included.
                semaphore.acquire();
                LogUtils.Loge(" myMicPosition    "+myMicPosition+"     "+postion);
                // Picking the seat already held stops at once with a toast, after the permit is
                // given back.
                if (myMicPosition==postion){
                    semaphore.release();
                    ToastUtils.ToastShowInUI("已经在此麦位");
                    return;
                }
                if (myMicPosition != -1) {
                    // nextMic records the target seat; addMicUser resets it to -1 once the local
                    // user lands on a seat.
                    this.nextMic = postion;
                    Call<ResponseBody> call = APIRequest.getRequestInterface().downMicInfoSync("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                            roomBean.getId(), myMicPosition, id);
                    try {
                        Response<ResponseBody> execute = call.execute();
                        if (execute.code()>=200&&execute.code()<300){
                            LogUtils.Loge("下麦成功");
                        }else {
                            LogUtils.Loge("下麦失败");
                            semaphore.release();
                            ToastUtils.ToastShowInUI(HttPErrorUtils.getHttpErrorStr(execute.errorBody().string()));
                            return;

                        }
                    } catch (IOException e) {
                        LogUtils.Loge("下麦异常  ");
                        semaphore.release();

                        e.printStackTrace();
                        return;
                    }
                }
                Call<ResponseBody> responseBodyCall = APIRequest.getRequestInterface().upMicInfoSync("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                        roomBean.getId(), postion, id);
                try {
                    Response<ResponseBody> execute = responseBodyCall.execute();
                    // Success only logs and reports to analytics; the seat grid waits for the
                    // queue update through addMicUser.
                    if (execute.code()>=200&&execute.code()<300){
                        LogUtils.Loge("上麦成功");
                        UMengEvent.getUMentEvent().UpMicUmeng(false,"",postion,id,String.valueOf(roomBean.getId()));
                        semaphore.release();
                    }else {
                        LogUtils.Loge("上麦失败");
                        semaphore.release();
                        ToastUtils.ToastShowInUI(HttPErrorUtils.getHttpErrorStr(execute.errorBody().string()));
                    }
                } catch (IOException e) {
                    semaphore.release();
                    LogUtils.Loge("上麦异常");
                    e.printStackTrace();

                }
            } catch (InterruptedException e) {
                // Interrupted while waiting: no permit was taken, so none is given back.
                e.printStackTrace();
            }
        });

    }


    //展示选择框
    private void showOwnerOptionMic(SeatBean seatBean, int position) {
        // Owner seat menu, like the manager's but without joining a seat. With is_mc_gift on, an
        // extra counter-reset item moves later positions; an occupied seat offers gift, profile,
        // remove, mute and lock.
        MicBean micBean = seatBean.getMicBean();
        RoomUser roomUser = seatBean.getRoomUser();
        String muteStr = "";
        if (!EmptyUtils.isEmpty(micBean) && micBean.isIs_mute()) {
             muteStr = "解除静音";
        } else {
            muteStr = "静音麦位";
        }
        String seatStr = "";
        if (!EmptyUtils.isEmpty(micBean) && micBean.isIs_lock()) {
            seatStr = "解除封锁";
        } else {
            seatStr = "封锁麦位";
        }
        if(roomBean.is_mc_gift()){
            if (roomUser == null) {
                String[] others = new String[]{"抱TA上麦", "麦位统计清零", seatStr, muteStr};
                new AlertView.Builder().setContext(context).setStyle(AlertView.Style.ActionSheet).setCancelText("取消")
                        .setTitle("选择操作").setOthers(others)
                        .setOnItemClickListener((o, p) -> {
                            if (p == 0) {
                                showAllNumLayout(position);
                            } else if (p == 1) {
                                clearGiftMic(position, true);
                            } else if (p == 2) {
                                takeMicLock(position, !(micBean != null && micBean.isIs_lock()));
                            } else if (p == 3) {
                                takeMicMute(position, !(micBean != null && micBean.isIs_mute()));
                            }
                        })
                        .build()

                        .setCancelable(true).show();
            } else {
                String[] others = new String[]{"送礼物", "查看资料", "麦位统计清零", "抱TA下麦", muteStr, seatStr};
                new AlertView.Builder().setContext(context).setStyle(AlertView.Style.ActionSheet).setCancelText("取消")
                        .setTitle("选择操作").setOthers(others)
                        .setOnItemClickListener((o, p) -> {
                            if (p == 0) {
                                showGiftLayout(roomUser.getId());
                            }  else if (p == 1) {
                                showMicUserLayout(roomUser.getId());
                            }else if (p == 2) {
                                clearGiftMic(position, true);
                            } else if (p == 3) {
                                takeOneDownMic(position, roomUser.getId() + "");
                            }  else if (p == 4) {
                                takeMicMute(position, !(micBean != null && micBean.isIs_mute()));
                            } else if (p == 5) {
                                takeMicLock(position, !(micBean != null && micBean.isIs_lock()));
                            }
                        })
                        .build()

                        .setCancelable(true).show();
            }

        }else {
            if (roomUser == null) {
                String[] others = new String[]{"抱TA上麦", seatStr, muteStr};
                new AlertView.Builder().setContext(context).setStyle(AlertView.Style.ActionSheet).setCancelText("取消")
                        .setTitle("选择操作").setOthers(others)
                        .setOnItemClickListener((o, p) -> {
                            if (p == 0) {
                                showAllNumLayout(position);
                            }  else if (p == 1) {
                                takeMicLock(position, !(micBean != null && micBean.isIs_lock()));
                            } else if (p == 2) {
                                takeMicMute(position, !(micBean != null && micBean.isIs_mute()));
                            }
                        })
                        .build()

                        .setCancelable(true).show();
            } else {
                String[] others = new String[]{"送礼物", "查看资料", "抱TA下麦", muteStr, seatStr};
                new AlertView.Builder().setContext(context).setStyle(AlertView.Style.ActionSheet).setCancelText("取消")
                        .setTitle("选择操作").setOthers(others)
                        .setOnItemClickListener((o, p) -> {
                            if (p == 0) {
                                showGiftLayout(roomUser.getId());
                            } else if (p == 1) {
                                showMicUserLayout(roomUser.getId());
                            } else if (p == 2) {
                                takeOneDownMic(position, roomUser.getId() + "");
                            } else if (p == 3) {
                                takeMicMute(position, !(micBean != null && micBean.isIs_mute()));
                            } else if (p == 4) {
                                takeMicLock(position, !(micBean != null && micBean.isIs_lock()));
                            }
                        })
                        .build()

                        .setCancelable(true).show();
            }

        }



    }


    private void showMicUserLayout(int clickUserId) {
        // Starts the profile fetch, builds the popup on first use (also loading the account once,
        // for transfers), then shows the loading dialog; the popup itself opens from
        // userInfoCallBack through showMicUserDetail.
        getUserInfo.getUserInfo(String.valueOf(clickUserId), roomBean.getId());
        // A destroyed activity stops after the request is sent, so no popup or dialog is created.
        if (isDestroy) {
            return;
        }
        if (userInfoPopupWindow == null) {
            userInfoPopupWindow = new UserInfoPopupWindow.Builder(
                    context)
                    .setUserListener(new UserInfoPopupWindow.Builder.UserListener() {

                        @Override
                        public void more(int user_id, RoleBean myRole, RoleBean clickedRole) {
                            // An owner or manager acting on a plain user gets report and blacklist
                            // (plus "设为管理员" for owners), and an owner acting on a manager gets the
                            // sheet that can remove manager rights. Every other pairing, including
                            // a missing clickedRole, goes to the report sheet.
                            userInfoPopupWindow.dismiss();
                            if (myRole.getRole().equals("owner") || myRole.getRole().equals("manager")) {
                                if (EmptyUtils.isEmpty(clickedRole)) {
                                    showReport(false, user_id);
                                } else {

                                    if (myRole.getRole().equals("manager")) {
                                        if (clickedRole.getRole().equals("owner") || clickedRole.getRole().equals("manager")) {
                                            showReport(false, user_id);
                                        } else {
                                            showMoreOption(1, user_id, userRole.getRole());
                                        }
                                    } else {
                                        if (myRole.getRole().equals("owner")) {
                                            if (clickedRole.getRole().equals("owner")) {
                                                showReport(false, user_id);
                                            } else if (clickedRole.getRole().equals("manager")) {
                                                showMoreMangerOption(user_id);

                                            } else {
                                                showMoreOption(1, user_id, userRole.getRole());
                                            }
                                        } else {
                                            showReport(false, user_id);
                                        }
                                    }

                                }
                            } else {
                                showReport(false, user_id);
                            }

                        }

                        @Override
                        public void transfer_credit(int uid, String avatar, String name) {
                            // Transfer opens only when the account has loaded, allows transfers,
                            // and belongs to someone other than the target.
                            if (userAccount != null && userAccount.canTransfer() && userAccount.getUser_id() != uid) {
                                Intent intent = new Intent(RoomNewActivity.this, TransferCreditActivity.class);
                                intent.putExtra("user_id", uid);
                                intent.putExtra("avatar", avatar);
                                intent.putExtra("name", name);

                                startActivity(intent);
                            }


                        }

                        @Override
                        public void report(int user_id) {
                            userInfoPopupWindow.dismiss();
                            showReport(false, user_id);
                        }

                        @Override
                        public void manager(int user_id, String userRole) {
                            // The sheet is built from this activity's userRole; the role string
                            // the popup passes in is not read.
                            showManager(user_id, RoomNewActivity.this.userRole.getRole());
                            userInfoPopupWindow.dismiss();
                        }

                        @Override
                        public void send_gift(int user_id, String user_name) {
                            userInfoPopupWindow.dismiss();
                            // Seated users open the seat-aware gift panel with them preselected;
                            // anyone else gets a panel with only them as recipient.
                            boolean isSeated = false;
                            for (SeatBean seat : seatBeans) {
                                if (seat.getRoomUser() != null && seat.getRoomUser().getId() == user_id) {
                                    isSeated = true;
                                    break;
                                }
                            }
                            if (isSeated) {
                                showGiftLayout(user_id);
                            } else {
                                showGiftLayout(user_id, user_name);

                            }

                        }

                        @Override
                        public void user_home(int user_id) {
                            userInfoPopupWindow.dismiss();
                            Intent intent = new Intent(context, UserDetailActivity.class);
                            intent.putExtra("userId", user_id);
                            EnterInterface(intent, true);


                        }

                        @Override
                        public void user_chat(String user_id) {
                            startActivity(new Intent(context, RoomChatP2PActivity.class).putExtra("contactId", user_id));
                            userInfoPopupWindow.dismiss();
                        }

                        @Override
                        public void user_focus(int user_id, String toString) {
                            // The follow state arrives as the button label: "已关注" unfollows, "关注"
                            // follows, and "取消黑名单" only points the user to settings.
                            switch (toString) {
                                case "已关注":
                                    followUser(false, user_id);
                                    break;
                                case "关注":
                                    followUser(true, user_id);
                                    break;
                                case "取消黑名单":
                                    ToastUtils.ToastShow("请在设置里面取消拉黑");

                            }
                        }

                        @Override
                        public void show_photos(List<PhotoBean> user_photos) {
                            userInfoPopupWindow.dismiss();
                            // photoList is refilled in place because photoAdapter holds that list;
                            // the pager shows only when there is at least one photo.
                            photoList.clear();
                            for (PhotoBean photoBean : user_photos) {
                                photoList.add(photoBean.getUrl());
                            }
                            photoAdapter.notifyDataSetChanged();
                            if (user_photos.size() != 0) {
                                userImgs.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void cancel() {
                            setBackgroundAlpha(1.0f);
                            userInfoPopupWindow.dismiss();
                        }
                    }).build();
            //获取用户账户信息
            if (userAccount == null) {
                // The account loads once, together with the first popup build.
                APIRequest.getRequestInterface().getUserAccounts("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN")).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody error = jsonObjectResponse.errorBody();
                            JsonObject resultBody = jsonObjectResponse.body();
                            if (resultBody != null) {
                                JsonObject Json = resultBody.getAsJsonObject("data");
                                Gson gson = new Gson();
                                userAccount = gson.fromJson(Json, AccountBean.class);
                            } else if (error != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }
        tipDialog.show();
        // The loading dialog closes after 1500 ms even if the profile never arrives;
        // showMicUserDetail closes it earlier on success.
        roomBg.postDelayed(() -> tipDialog.dismiss(), 1500);
    }

    /**
     * Owner acting on a manager: report, blacklist or remove manager rights.
     */
    private void showMoreMangerOption(int user_id) {
        String[] items = {"举报用户", "加入黑名单", "取消管理员"};
        new AlertView.Builder()
                .setContext(context)
                .setStyle(com.nortarex.app.live.view.BottomAlert.AlertView.Style.ActionSheet)
                .setCancelText("取消")
                .setTitle("选择操作")
                .setOthers(items)
                .setOnItemClickListener((o, position) -> {
                    switch (position) {
                        case 0:
                            showReport(false, user_id);
                            break;
                        case 1:
                            setRoomBlacklist(user_id);
                            break;
                        case 2:
                            unManagerList(user_id);
                            break;
                    }
                })
                .build()
                .setCancelable(true)
                .show();
    }

    /**
     * Removes manager rights with user_id in the body. The affected user's local role changes when
     * the ChatRoomManagerRemove notification reaches NotificationChange.
     */
    private void unManagerList(int user_id) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", "" + user_id);
        APIRequest.getRequestInterface().deleteRoomManage("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "" + roomBean.getId(), map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<Response<ResponseBody>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<ResponseBody> resultBodyResponse) {
                if (resultBodyResponse.code() >= 200 && resultBodyResponse.code() < 300) {
                    ToastUtils.ToastShow("取消成功");
                } else {
                    try {
                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(resultBodyResponse.errorBody().string()));
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 显示更多操作
     */
    private void showMoreOption(int type, int user_id, String role) {
        // Report and blacklist for everyone; owners also get "设为管理员" at position 2, so case 2 is
        // reachable only for them.
        String[] items;
        if (role.equals("owner")) {
            items = new String[]{"举报用户", "加入黑名单", "设为管理员"};
        } else {
            items = new String[]{"举报用户", "加入黑名单"};
        }
        new AlertView.Builder()
                .setContext(context)
                .setStyle(com.nortarex.app.live.view.BottomAlert.AlertView.Style.ActionSheet)
                .setCancelText("取消")
                .setTitle("选择操作")
                .setOthers(items)
                .setOnItemClickListener((o, position) -> {
                    switch (position) {
                        case 0:
                            showReport(false, user_id);
                            break;
                        case 1:
                            setRoomBlacklist(user_id);
                            break;
                        case 2:
                            setManager(user_id);
                            break;
                    }
                })
                .build()
                .setCancelable(true)
                .show();
    }


    /**
     * Follow or unfollow; on a 2xx reply, the follow button in the open profile popup is updated.
     */
    private void followUser(boolean follow, int user_id) {
        if (follow) {
            APIRequest.getRequestInterface().postFollow("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "" + user_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {

                                ToastUtils.ToastShow("关注成功");
                                userInfoPopupWindow.setFocus(true);

                            } else {
                                try {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(Objects.requireNonNull(responseBodyResponse.errorBody()).string()));
                                } catch (IOException e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ProDismiss();
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", "" + user_id);
            APIRequest.getRequestInterface().postUnFollow("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {

                                ToastUtils.ToastShow("取消关注成功");
                                userInfoPopupWindow.setFocus(false);
                            } else {
                                try {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(Objects.requireNonNull(responseBodyResponse.errorBody()).string()));
                                } catch (IOException e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ProDismiss();
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Called from userInfoCallBack once the profile arrives; the window is dimmed before the
     * destroy check, then the loading dialog is replaced by the popup.
     */
    private void showMicUserDetail() {
        setBackgroundAlpha(0.5f);
        if (isDestroy) {
            return;
        }
        tipDialog.dismiss();
        userInfoPopupWindow.showAtLocation(roomBg, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * 管理员请求
     *
     * @param user_id
     */
    private void showManager(int user_id, String identy) {
        // The owner sees "设为管理员" and "加入黑名单"; anyone else sees only "加入黑名单".
        String[] items;
        if (identy.equals("owner")) {
            items = new String[]{"设为管理员", "加入黑名单"};
        } else {
            items = new String[]{"加入黑名单"};
        }
        new AlertView.Builder()
                .setContext(context)
                .setStyle(com.nortarex.app.live.view.BottomAlert.AlertView.Style.ActionSheet)
                .setCancelText("取消")
                .setTitle("选择操作")
                .setOthers(items)
                .setOnItemClickListener((o, position) -> {
                    switch (position) {
                        case 0:
                            setManager(user_id);
                            break;
                        case 1:
                            setRoomBlacklist(user_id);
                            break;
                    }
                })
                .build()
                .setCancelable(true)
                .show();
    }


    /**
     * Adds the user to this room's blacklist; success shows a toast and nothing else.
     */
    private void setRoomBlacklist(int user_id) {
        APIRequest.getRequestInterface().putRoomBlackList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                String.valueOf(roomBean.getId()), "" + user_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<ResponseBody>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Response<ResponseBody> resultBodyResponse) {
                try {
                    ResponseBody error = resultBodyResponse.errorBody();
                    ResponseBody resultBody = resultBodyResponse.body();
                    if (resultBody != null) {
                        ToastUtils.ToastShow("设置成功");
                    } else if (error != null) {
                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error.string()));
                    } else {
                        ToastUtils.ToastShow("网络连接错误,请重试");
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.ToastShow("网络连接错误,请重试");
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Back closes the photo pager first, then the input bar, and otherwise opens the settings
     * sheet; leaving the room goes through that sheet's exit item.
     */
    @Override
    public void onBackPressed() {
        if (userImgs.getVisibility() == View.VISIBLE) {
            userImgs.setVisibility(View.GONE);
        } else {
            if (bottomScrollView.getVisibility() == View.VISIBLE) {
                showInput(false);
                showBottom(false);
            } else {
                showSetting();
            }
        }


    }


    /**
     * Dims the window and opens the online list with this room's ids, the user's role and the live
     * userForMicPosition map; all is 0 from the header and a seat number from the seat menus.
     */
    private void showAllNumLayout(int all) {
        if (onlineNumPopupWindow == null) {
            onlineNumPopupWindow = new OnlineNumPopupWindow.Builder(
                    context)
                    .setShareListener(new OnlineNumPopupWindow.Builder.ShareListener() {
                        @Override
                        public void showMic(String userId) {
                            showMicUserLayout(BaseUtils.Str2Num(userId));
                            onlineNumPopupWindow.dismiss();
                        }

                        @Override
                        public void shareCancel() {
                            setBackgroundAlpha(1.0f);
                            onlineNumPopupWindow.dismiss();
                        }
                    }).build();
        }
        setBackgroundAlpha(0.5f);
        onlineNumPopupWindow.setData(all, userRole.getRole(), roomBean.getYunxin_room_id(), String.valueOf(roomBean.getId()), userForMicPosition);
        onlineNumPopupWindow.showAtLocation(roomBg, Gravity.BOTTOM, 0, 0);
    }


    //显示输入框
    private void showInput(boolean input) {
        // input true toggles the soft keyboard; false hides it and clears focus from the message
        // box.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (input) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.hideSoftInputFromWindow(editTextMessage.getWindowToken(), 0);
            editTextMessage.clearFocus();
        }
    }


    //显示底部选项
    private void showBottom(boolean show) {
        // Hiding uses INVISIBLE, so the bar keeps its layout space.
        bottomScrollView.setVisibility((show) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 隐藏键盘
     */
    private void showInput(EditText view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        view.clearFocus();
    }

    /**
     * Dims or restores the whole window through its alpha; popups set 0.5 when they open and their
     * cancel callbacks set 1.
     */
    @Override
    public void setBackgroundAlpha(float f) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = f;
        getWindow().setAttributes(attributes);
    }


    /**
     * Reports a payment outcome ("success" for 0, "fail" otherwise) with the transaction id from
     * Common and a signature string. The TreeMap hands getSignStr the keys in sorted order:
     * status, then transaction_id.
     */
    private void payResult(int code) {
        String status;
        if (code == 0) {
            status = "success";
        } else {
            status = "fail";
        }
        TreeMap<String, String> map = new TreeMap<>();
        map.put("status", status);
        map.put("transaction_id", Common.transaction_id);
        String signStr = SignUtils.getSignStr(map);
        APIRequest.getRequestInterface().postRechargeOk("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), Common.transaction_id, signStr, status).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<JsonObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<JsonObject> resultBodyResponse) {
                // A 2xx reply is silent; anything else toasts the server's error text.
                if (resultBodyResponse.code() >= 200 && resultBodyResponse.code() < 300) {

                } else {
                    try {
                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(resultBodyResponse.errorBody().string()));
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Custom chat message handler. Sender profile fields come from the sender extension first and
     * the remote extension second, with defaults 1 and "". The attachment class then decides the
     * action: emoji, signed gift, signed lucky text, line-up count or room entry.
     */
    private void CustomMessage(ChatRoomMessage chatRoomMessage) {
        MsgAttachment msgAttachment = chatRoomMessage.getAttachment();
        ChatRoomMessageExtension roomMessageExtension = chatRoomMessage.getChatRoomMessageExtension();
        Map<String, Object> remoteExtension = chatRoomMessage.getRemoteExtension();

        long wealth_level = 1;
        // BaseUtils.Str2Num is given 1 as its fallback argument for the wealth level.
        if (EmptyUtils.isNotEmpty(roomMessageExtension) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension()) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension().get("wealth"))) {
            wealth_level = BaseUtils.Str2Num(roomMessageExtension.getSenderExtension().get("wealth"), 1);
        } else if (remoteExtension != null && remoteExtension.containsKey("wealth")) {
            wealth_level = BaseUtils.Str2Num(remoteExtension.get("wealth"), 1);
        }
        String medal_name = "";
        if (EmptyUtils.isNotEmpty(roomMessageExtension) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension()) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension().get("medal_name"))) {

            medal_name = (String) roomMessageExtension.getSenderExtension().get("medal_name");
        } else if (remoteExtension != null && remoteExtension.containsKey("medal_name")) {
            medal_name = (String) remoteExtension.get("medal_name");
        }
        String medal = "";
        if (EmptyUtils.isNotEmpty(roomMessageExtension) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension()) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension().get("medal"))) {
            medal = (String) roomMessageExtension.getSenderExtension().get("medal");
        } else if (remoteExtension != null && remoteExtension.containsKey("medal")) {
            medal = (String) remoteExtension.get("medal");
        }
        String medal_color = "";
        if (EmptyUtils.isNotEmpty(roomMessageExtension) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension()) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension().get("medal_color"))) {
            medal_color = (String) roomMessageExtension.getSenderExtension().get("medal_color");
        } else if (remoteExtension != null && remoteExtension.containsKey("medal_color")) {
            medal_color = (String) remoteExtension.get("medal_color");
        }
        String gender = "";
        if (EmptyUtils.isNotEmpty(roomMessageExtension) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension()) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension().get("gender"))) {
            gender = (String) roomMessageExtension.getSenderExtension().get("gender");
        } else if (remoteExtension != null && remoteExtension.containsKey("gender")) {
            gender = (String) remoteExtension.get("gender");
        }
        String avatar = "";
        if (EmptyUtils.isNotEmpty(roomMessageExtension) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension()) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension().get("avatar"))) {
            avatar = (String) roomMessageExtension.getSenderExtension().get("avatar");
        } else if (remoteExtension != null && remoteExtension.containsKey("avatar")) {
            avatar = (String) remoteExtension.get("avatar");
        }

        // wealth and charm from the sender extension are cast to String and parsed, while remote
        // values may also be Integer.
        long wealth = 1;
        if (EmptyUtils.isNotEmpty(roomMessageExtension) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension()) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension().get("wealth"))) {
            wealth = Long.parseLong(((String) roomMessageExtension.getSenderExtension().get("wealth")));
        } else if (remoteExtension != null && remoteExtension.containsKey("wealth")) {
            if (remoteExtension.get("wealth") instanceof Integer) {
                wealth = (int) remoteExtension.get("wealth");
            } else {
                wealth = Long.parseLong(((String) remoteExtension.get("wealth")));
            }
        }
        long charm = 1;
        if (EmptyUtils.isNotEmpty(roomMessageExtension) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension()) && EmptyUtils.isNotEmpty(roomMessageExtension.getSenderExtension().get("charm"))) {
            charm = Long.parseLong(((String) roomMessageExtension.getSenderExtension().get("charm")));
        } else if (remoteExtension != null && remoteExtension.containsKey("charm")) {
            if (remoteExtension.get("charm") instanceof Integer) {
                charm = (int) remoteExtension.get("charm");
            } else {
                charm = Long.parseLong(((String) remoteExtension.get("charm")));
            }
        }
        if (msgAttachment instanceof EmojiAttachment) {
            EmojiAttachment attachment = (EmojiAttachment) msgAttachment;
            EmojiMsgBean emojiMsgBean = attachment.getEmojiMsgBean();
            int mic_position = emojiMsgBean.getMicPosition();
            EmojiBean emojiBean = emojiMsgBean.getEmojiBean();
            // Emoji sent by the owner play on the owner seat (0), whatever position the message
            // carried.
            if (roomBean.getOwner() == emojiMsgBean.getFrom_user().getId()) {
                mic_position = 0;
            }
            EmojiCommentBean bean = new EmojiCommentBean(1, wealth_level, chatRoomMessage.getFromAccount(), chatRoomMessage.getFromNick(), attachment.getEmojiMsgBean(), medal, medal_name, gender, avatar, wealth, charm);
            bean.setMedal_color(medal_color);
            String id = attachment.getEmojiMsgBean().getEmojiBean().getId();
            if ("shaizi".equals(id) || "laohuji".equals(id) || "caiquan".equals(id)) {
                addMessage(bean);
            }
            showEmojiToMic(mic_position, emojiBean);
        } else if (msgAttachment instanceof GiftAttachment) {
            // Gift and lucky-text messages without a remote extension are dropped, because the
            // signature is read from it.
            if (EmptyUtils.isEmpty(remoteExtension)) return;
            GiftAttachment giftAttachment = (GiftAttachment) msgAttachment;
            String signature = (String) remoteExtension.get("signature");
            // The signature must match "attach=<attach>&id=<id>" under Common.PUBLIC_KEY; an
            // unverified gift only shows a toast.
            boolean verify_result = RSA.verifys("attach=" + giftAttachment.getAttach() + "&id=" + giftAttachment.getId(), Common.PUBLIC_KEY, signature);
            long fromWealth = giftAttachment.getFrom_user().getProfile().getCurrent_wealth_class();
            if (verify_result) {
                // One comment row per recipient, each with a one-entry to_users list; the
                // animation then runs once for the whole recipient list.
                for (UserBean to_users : giftAttachment.getTo_users()) {
                    List<UserBean> tousers = new ArrayList<>();
                    tousers.add(to_users);
                    GiftCommentBean giftCommentBean = new GiftCommentBean(2, fromWealth, chatRoomMessage.getFromAccount(), chatRoomMessage.getFromNick(), giftAttachment.getFrom_user(), tousers, giftAttachment.getGift(), giftAttachment.getNumber(), medal, medal_name, gender, avatar);
                    giftCommentBean.setMedal_color(medal_color);
                    addMessage(giftCommentBean);
                }
                showGiftAnim(giftAttachment.getTo_users(), giftAttachment.getGift(), giftAttachment.getNumber());
            } else {
                ToastUtils.ToastShow("礼物验证失败");
            }
        } else if (msgAttachment instanceof MsgTextAttachment) {
            if (EmptyUtils.isEmpty(remoteExtension)) return;
            MsgTextAttachment textAttachment = (MsgTextAttachment) msgAttachment;
            String signature = (String) remoteExtension.get("signature");
            boolean verify_result = RSA.verifys("attach=" + textAttachment.getAttach() + "&id=" + textAttachment.getId(), Common.PUBLIC_KEY, signature);
            if (verify_result) {
                // The lucky user's gender and avatar, when present, replace the sender's.
                if (textAttachment.getCustomLuckyBean().getUser_info() != null) {
                    gender = textAttachment.getCustomLuckyBean().getUser_info().getGender();
                    avatar = textAttachment.getCustomLuckyBean().getUser_info().getAvatar();
                }
                MsgCommentBean msgCommentBean = new MsgCommentBean(6, wealth_level, chatRoomMessage.getFromAccount(), chatRoomMessage.getFromNick(), textAttachment.getSmashMsgBean(), textAttachment.getCustomLuckyBean(), medal, medal_name, gender, avatar);
                msgCommentBean.setMedal_color(medal_color);
                addMessage(msgCommentBean);
            }
        } else if (msgAttachment instanceof UpLineAttachment) {
            // Line-up count updates replace only the count in micLineInfo, then refresh both
            // counters.
            UpLineAttachment upLineAttachment = (UpLineAttachment) msgAttachment;
            micLineInfo.getLineup_info().setLineup_number(upLineAttachment.getUpLineBean().getLineup_number());
            roomUpMic.setUpLineNum(micLineInfo.getLineup_info().getLineup_number());
            managerUpLine.setUpLineNum(micLineInfo.getLineup_info().getLineup_number());
        } else if (msgAttachment instanceof RoomEnterAttachment) {
            // Room entry attachments go through the same userAddRoom path as member-in
            // notifications.
            userAddRoom(chatRoomMessage);
        }
    }

    /**
     * Non-frame gifts animate once at the owner seat, since the loop breaks after the first
     * recipient. Frame gifts animate at each recipient's seat, or at the owner seat for the owner;
     * recipients found in neither are skipped. Nothing plays while the activity is paused.
     */
    private void showGiftAnim(List<UserBean> users, GiftBean gift, int size) {
        List<GiftAnimBean> animBeans = new ArrayList<>();
        for (UserBean u : users) {
            RoomSeatView micViewForUserId = getMicViewForUserId("" + u.getId());
            if (!gift.getAnimate_type().equals("frame")) {
                int[] location = new int[2];
                roomSeat.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                animBeans.add(new GiftAnimBean(location[0], location[1], gift, size));
                break;
            } else {
                if (EmptyUtils.isNotEmpty(micViewForUserId)) {
                    int[] location = new int[2];
                    micViewForUserId.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                    animBeans.add(new GiftAnimBean(location[0], location[1], gift, size));
                } else if (u.getId() == roomBean.getOwner()) {
                    int[] location = new int[2];
                    roomSeat.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                    animBeans.add(new GiftAnimBean(location[0], location[1], gift, size));
                }
            }
        }
        if (!activityPause) {
            if (!gift.getAnimate_type().equals("frame")) {
                for (UserBean u : users) {
                    giftUtils.setAnim(animBeans);
                }
            } else {
                giftUtils.setAnim(animBeans);
            }
        }
    }

    /**
     * Driver entry animation with the given text at position (0, 0); dropped while paused.
     */
    private void showDriverAnim(String text) {
        List<GiftAnimBean> animBeans = new ArrayList<>();

        int[] location = new int[2];
        animBeans.add(new GiftAnimBean(location[0], location[1], text));
        if (!activityPause) {
            driverUtils.setAnim(animBeans);
        }
    }

    /**
     * Looks up the seat number for a user id and returns the RoomSeatView inside the grid's child
     * at seat - 1, or null when the user is not seated or the view is not found. Str2Num is given
     * 1 as its fallback argument.
     */
    private RoomSeatView getMicViewForUserId(String to) {
        String position = userForMicPosition.get(to);
        RoomSeatView viewById = null;
        if (!EmptyUtils.isEmpty(position)) {

            ConstraintLayout childAt = (ConstraintLayout) roomSeatRecycleView.getChildAt(BaseUtils.Str2Num(position, 1) - 1);
            viewById = childAt.findViewById(com.nortarex.app.live.R.id.roomSeatView);
            if (!EmptyUtils.isEmpty(viewById)) {
                return viewById;
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Chat room notification handler. Sender profile fields are read as in CustomMessage, then the
     * type decides between seat updates, member counts, a room info refresh, mute changes and the
     * local user's manager status.
     */
    private void NotificationChange(NotificationType type, MsgAttachment msgAttachment, ChatRoomMessage message) {

        LogUtils.Loge(type + "   type");
        ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) msgAttachment;
        ArrayList<String> targets = attachment.getTargets();
        ChatRoomMessageExtension roomMessageExtension = message.getChatRoomMessageExtension();
        Map<String, Object> remoteExtension = message.getRemoteExtension();
        Map<String, Object> senderExtension = roomMessageExtension != null ? roomMessageExtension.getSenderExtension() : null;

        String medal_color = "";
        if (EmptyUtils.isNotEmpty(roomMessageExtension) && EmptyUtils.isNotEmpty(senderExtension) && EmptyUtils.isNotEmpty(senderExtension.get("medal_color"))) {
            medal_color = (String) senderExtension.get("medal_color");
        } else if (remoteExtension != null && remoteExtension.containsKey("medal_color")) {
            medal_color = (String) remoteExtension.get("medal_color");
        }

        int wealth = 1;
        if (EmptyUtils.isNotEmpty(roomMessageExtension) && EmptyUtils.isNotEmpty(senderExtension) && EmptyUtils.isNotEmpty(senderExtension.get("wealth"))) {
            wealth = BaseUtils.Str2Num(senderExtension.get("wealth"), 1);
        } else if (remoteExtension != null && remoteExtension.containsKey("wealth")) {
            wealth = BaseUtils.Str2Num(remoteExtension.get("wealth"), 1);
        }
        String medal_name = "";
        if (EmptyUtils.isNotEmpty(roomMessageExtension) && EmptyUtils.isNotEmpty(senderExtension) && EmptyUtils.isNotEmpty(senderExtension.get("medal_name"))) {
            medal_name = (String) senderExtension.get("medal_name");
        } else if (remoteExtension != null && remoteExtension.containsKey("medal_name")) {
            medal_name = (String) remoteExtension.get("medal_name");
        }
        String medal = "";
        if (EmptyUtils.isNotEmpty(roomMessageExtension) && EmptyUtils.isNotEmpty(senderExtension) && EmptyUtils.isNotEmpty(senderExtension.get("medal"))) {
            medal = (String) senderExtension.get("medal");
        } else if (remoteExtension != null && remoteExtension.containsKey("medal")) {
            medal = (String) remoteExtension.get("medal");
        }
        String gender = "";
        if (EmptyUtils.isNotEmpty(roomMessageExtension) && EmptyUtils.isNotEmpty(senderExtension) && EmptyUtils.isNotEmpty(senderExtension.get("gender"))) {
            gender = (String) senderExtension.get("gender");
        } else if (remoteExtension != null && remoteExtension.containsKey("gender")) {
            gender = (String) remoteExtension.get("gender");
        }
        String avatar = "";
        if (EmptyUtils.isNotEmpty(roomMessageExtension) && EmptyUtils.isNotEmpty(senderExtension) && EmptyUtils.isNotEmpty(senderExtension.get("avatar"))) {
            avatar = (String) senderExtension.get("avatar");
        } else if (remoteExtension != null && remoteExtension.containsKey("avatar")) {
            avatar = (String) remoteExtension.get("avatar");
        }

        String content;
        switch (type) {
            case ChatRoomQueueChange:
                micChance((ChatRoomQueueChangeAttachment) msgAttachment);
                break;
            case ChatRoomMemberIn:
                // An "inroom" sender extension plays the driver entry animation before the entry
                // row is added.
                if (senderExtension != null && senderExtension.containsKey("inroom")) {
                    String inroom = (String) senderExtension.get("inroom");
                    showDriverAnim(inroom);
                }
                userAddRoom(message);
                // Newcomers' audio gets muteIntoRoomUser(true), except the owner's.
                muteIntoRoomUser(targets);

                break;
            case ChatRoomMemberExit:
                onlineNum.getAndAdd(-1);
                // When the owner's chat account leaves, the owner seat goes offline through
                // updateOwnerOnline.
                if (message.getFromAccount().equals(String.valueOf(roomBean.getOwner_yunxin_id()))) {
                    room_is_online = false;
                    updateOwnerOnline();
                }
                showOnline();


                break;
            case ChatRoomQueueBatchChange:
                // Only partial-clear batch changes are handled; each cleared entry is removed like
                // a single seat leave.
                if (msgAttachment instanceof ChatRoomPartClearAttachment) {
                    roomMicQueueChange((ChatRoomPartClearAttachment) msgAttachment);
                }
                break;
            // Any room info change refetches the whole room info.
            case ChatRoomInfoUpdated:
                getRoomInfo();
                break;
            case ChatRoomRoomMuted:

                // Mute and unmute rows use types 8 and 9 with the helper's notification text, and
                // roomMute follows the event.
                content = ChatRoomNotificationHelper.getNotificationText(attachment);
                UserInCommentBean muteBean = new UserInCommentBean(8, wealth, message.getFromAccount(), message.getFromNick(), new NameMsgBean(message.getFromNick(), content, message.getFromAccount(), false), medal, medal_name, gender, avatar);
                muteBean.setMedal_color(medal_color);
                addMessage(muteBean);
                roomMute = true;

                initRoomMute();

                break;
            case ChatRoomRoomDeMuted:
                content = ChatRoomNotificationHelper.getNotificationText(attachment);
                UserInCommentBean mutedBean = new UserInCommentBean(9, wealth, message.getFromAccount(), message.getFromNick(), new NameMsgBean(message.getFromNick(), content, message.getFromAccount(), false), medal, medal_name, gender, avatar);
                mutedBean.setMedal_color(medal_color);
                addMessage(mutedBean);
                roomMute = false;

                initRoomMute();

                break;
            case ChatRoomManagerAdd:
                content = ChatRoomNotificationHelper.getNotificationText(attachment);
                UserInCommentBean addBean = new UserInCommentBean(10, wealth, message.getFromAccount(), message.getFromNick(), new NameMsgBean(message.getFromNick(), content, message.getFromAccount(), false), medal, medal_name, gender, avatar);
                addBean.setMedal_color(medal_color);
                addMessage(addBean);
                // When the local user id is among the targets, the local role becomes "manager"
                // and the line-up manager button shows; removal sets the role to "" and hides it.
                for (String targetId : targets) {
                    if (PreferencesUtils.getInstance().getPreferenceStr("USER_ID").equals(targetId)) {
                        userRole.setRole("manager");
                        managerUpLine.setVisibility(View.VISIBLE);
                        initRoomMute();
                    }
                }
                break;
            case ChatRoomManagerRemove:
                for (String targetId : targets) {
                    if (PreferencesUtils.getInstance().getPreferenceStr("USER_ID").equals(targetId)) {
                        userRole.setRole("");
                        managerUpLine.setVisibility(View.GONE);
                        initRoomMute();
                    }
                }
                break;
            default:
                break;
        }

    }


  /**
   * Rebuilds all seats from the full chat room queue: the list is emptied and refilled with
   * SEAT_NUM blanks, myMicPosition is reset to -1, and each queue entry is applied. The controls
   * then follow whether the local user is seated or the owner, and userForMicPosition receives the
   * seated users.
   */
  private void getMicInfo() {
        LogUtils.Loge("getMicInfo   ");
        NIMClient.getService(ChatRoomService.class).fetchQueue(roomBean.getYunxin_room_id()).setCallback(new RequestCallback<List<Entry<String, String>>>() {
            @Override
            public void onSuccess(List<Entry<String, String>> param) {
                LogUtils.Loge("获取麦位情况   " + param.size());
                seatBeans.clear();
                myMicPosition = -1;
                playMusic.setVisibility(View.GONE);
                for (int i = 0; i < SEAT_NUM; i++) {
                    SeatBean seatBean = new SeatBean();
                    seatBeans.add(seatBean);
                }
                for (Entry<String, String> stringStringEntry : param) {
                    // StatusUtils turns the queue key into a StatusBean; its id picks the seat and
                    // its status ("user" or "status") picks how the value JSON is read.
                    StatusBean statusBean = StatusUtils.getStatusBean(stringStringEntry.key);
                    // Entry id 0 belongs to the owner seat; only its "status" value is used, for
                    // the gift count.
                    if (statusBean.getId() == 0) {
                        if (statusBean.getStatus().equals("status")) {
                            MicBean micBean = new Gson().fromJson(stringStringEntry.value, MicBean.class);
                            roomSeat.setGiftCount(micBean.getGift_value());
                        }
                    } else {
                        // Seat ids outside 1 to SEAT_NUM are skipped.
                        if (statusBean.getId() - 1 < 0 || statusBean.getId() - 1 >= seatBeans.size()) {
                            continue;
                        }
                        SeatBean seatBean = seatBeans.get(statusBean.getId() - 1);

                        switch (Objects.requireNonNull(statusBean).getStatus()) {
                            case "user":
                                RoomUser roomUser = new Gson().fromJson(stringStringEntry.value, RoomUser.class);
                                roomUser.setPosition(statusBean.getId());
                                seatBean.setRoomUser(roomUser);

                                // Finding the local user sets myMicPosition, which decides the
                                // branch below.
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
                showUpMic(myMicPosition == -1 && roomBean.getOwner() != userBean.getId());
                // A user who is neither seated nor the owner loses the emoji, mic and music
                // controls and the current song stops; anyone else gets those controls.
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
                // The whole grid redraws once, after every entry has been applied.
                roomSeatAdapter.notifyDataSetChanged();
                initMic();

            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });

    }

    /**
     * Adds each seated user's id and position to userForMicPosition; this method adds entries and
     * removes none.
     */
    private void initMic() {
        for (SeatBean seatBean : seatBeans) {
            RoomUser roomUser = seatBean.getRoomUser();
            if (roomUser != null) {
                userForMicPosition.put(String.valueOf(roomUser.getId()), String.valueOf(roomUser.getPosition()));
            }
        }

    }

    private void isShowEmoji(boolean isShow){
        roomEmoji.setVisibility(isShow?View.VISIBLE:View.GONE);
        roomMic.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    /**
     * Parses the announcement. An empty one, or one with empty title and content, is ignored, and
     * one equal to the current notice (Objects.equals) adds no row; a changed notice is stored on
     * roomBean and added as a type 3 row.
     */
    private void updateNotice(String params) {
        if (!EmptyUtils.isEmpty(params)) {
            RoomNoticeBean roomNoticeBeans = RoomNoticeUtils.getRoomNoticeBean(params);
            if(roomNoticeBeans.getContent().equals("")&&roomNoticeBeans.getTitle().equals("")){
                return;
            }
            if (!Objects.equals(roomNoticeBean, roomNoticeBeans)) {
                roomBean.setAnnouncement(params);
                roomNoticeBean = roomNoticeBeans;
                /**通知模块显示*/
                NoticeCommentBean noticeCommentBean = new NoticeCommentBean(3, 1, "1", "", roomNoticeBean);
                addMessage(noticeCommentBean);
            }
        }

    }

    /**
     * Refetches room info and applies from it the password lock, tag, seat gift counters, line-up
     * mode, name, online count, notice and mute flag.
     */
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

                        // is_mc_gift arrives as a string; a value that parses to 1 turns counters
                        // on, and anything else, including text that does not parse (fallback 0),
                        // turns them off.
                        roomSeat.showGiftCount(BaseUtils.Str2Num(is_mc_gift, 0) == 1);
                        roomBean.setIs_mc_gift(BaseUtils.Str2Num(is_mc_gift, 0) == 1);
                        roomSeatAdapter.setShowGiftCount(BaseUtils.Str2Num(is_mc_gift, 0) == 1);

                    }
                    if (extension.containsKey("is_lineup")) {
                        String is_lineup = (String) extension.get("is_lineup");

                        roomBean.setIs_lineup(is_lineup.equals("1"));

                        // Line-up mode changes recheck whether the join widget should show.
                        showUpMic(myMicPosition == -1 && roomBean.getOwner() != userBean.getId());

                        // 管理员或房主在排麦模式下显示排麦入口
                        if (userRole.getRole().equals("manager")
                                | userRole.getRole().equals("owner")&&roomBean.is_lineup()) {
                            managerUpLine.setVisibility(View.VISIBLE);

                        } else {
                            managerUpLine.setVisibility(View.GONE);
                        }

                    }
                    // The lock icon follows the password key: a non-empty value shows it,
                    // otherwise INVISIBLE; without an extension, the lock is left as it was.
                    roomLock.setVisibility(EmptyUtils.isNotEmpty(password) ? View.VISIBLE : View.INVISIBLE);
                    roomBean.setPassword(password);
                }

                // When the room name equals its creator field, the local name is kept; otherwise
                // the server's name replaces it.
                if (Objects.equals(param.getCreator(), param.getName())) {
                    roomName.setText(roomBean.getName());

                } else {
                    roomBean.setName(param.getName());
                    roomName.setText(param.getName());

                }
                int onLineNums = param.getOnlineUserCount();
                onlineNum.set(onLineNums);
                if (EmptyUtils.isNotEmpty(roomBean.getCute_id())) {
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

    /**
     * Each cleared queue key, with its user JSON, goes through delMicUser.
     */
    private void roomMicQueueChange(ChatRoomPartClearAttachment attachment) {
        Map<String, String> contentMap = attachment.getContentMap();
        for (Map.Entry stringEntry : contentMap.entrySet()) {
            delMicUser((String) stringEntry.getKey(), (String) stringEntry.getValue());
        }
    }

    /**
     * Entry row for a member. The count rises for anyone except the local account; profile fields
     * come from the sender extension, or from userBean for the local user. A missing nick falls
     * back to the sender nick, then to the local name.
     */
    public void userAddRoom(ChatRoomMessage chatRoomMessage) {
        long wealthLevel = 1;
        if (!chatRoomMessage.getFromAccount().equals(DemoCache.getAccount())) {
            onlineNum.getAndAdd(1);
        }
        showOnline();
        String medalName = "";
        String medal = "";
        String medalColor = "";
        String gender = "";
        String headImage = "";
        if (!chatRoomMessage.getFromAccount().equals(DemoCache.getAccount())) {
            // A missing extension makes the reads throw into the empty catch, keeping the defaults
            // and any fields read so far.
            try {
                ChatRoomMessageExtension chatRoomMessageExtension = chatRoomMessage.getChatRoomMessageExtension();
                wealthLevel = BaseUtils.Str2Num(chatRoomMessageExtension.getSenderExtension().get("wealth"), 1);
                medalName = (String) chatRoomMessageExtension.getSenderExtension().get("medal_name");
                medal = (String) chatRoomMessageExtension.getSenderExtension().get("medal");
                medalColor = (String) chatRoomMessageExtension.getSenderExtension().get("medal_color");
                gender = (String) chatRoomMessageExtension.getSenderExtension().get("gender");
                headImage = (String) chatRoomMessageExtension.getSenderExtension().get("avatar");
            } catch (Exception e) {

            }
        } else {
            wealthLevel = userBean.getProfile().getCurrent_wealth_class();
            medalName = userBean.getPrivileges().getMedal().getMedal_text();
            medal = userBean.getPrivileges().getMedal().getImage2();
            medalColor = userBean.getPrivileges().getMedal().getMedal_color();
            gender = userBean.getGender();
            headImage = userBean.getAvatar();
        }
        String nick = chatRoomMessage.getFromNick();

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

        // Members above the room's vip level get the VIP banner.
        if (wealthLevel > roomBean.getVip_level()) {
            VipBean vipBean = new VipBean(nick, wealthLevel);
            vipView.vipEnter(vipBean);
        }
        if (chatRoomMessage.getFromAccount().equals(String.valueOf(roomBean.getOwner_yunxin_id()))) {
            room_is_online = true;
            updateOwnerOnline();
        }
        // Type 7 row with the text "来了" after the nick.
        UserInCommentBean userInCommentBean = new UserInCommentBean(7, wealthLevel, chatRoomMessage.getFromAccount(), nick, new NameMsgBean(nick, "来了", chatRoomMessage.getFromAccount(), true), medal, medalName,
                gender, headImage);
        userInCommentBean.setMedal_color(medalColor);
        /**用户进入房间信息*/
        addMessage(userInCommentBean);
    }

    /**
     * Pushes room_is_online into the owner seat's status display.
     */
    private void updateOwnerOnline() {
        roomSeat.setOwnerStatus(room_is_online);
    }

    /**
     * OFFER places or updates a seat, POLL clears one; other queue change types are ignored.
     */
    private void micChance(ChatRoomQueueChangeAttachment chatRoomResponse) {
        switch (chatRoomResponse.getChatRoomQueueChangeType()) {
            case OFFER:
                addMicUser(chatRoomResponse.getKey(), chatRoomResponse.getContent());
                break;
            case POLL:
                delMicUser(chatRoomResponse.getKey(), chatRoomResponse.getContent());
                break;
        }
    }

    /**
     * Coming back to the room stops the floating WindowService when overlay permission is granted.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (QMUIDeviceHelper.isFloatWindowOpAllowed(context)) {
            stopService(new Intent(context, WindowService.class));
        }
    }

    /**
     * Clears the seat named by a queue key. If it held the local user, all local mic state resets;
     * the user leaves userForMicPosition, their audio is muted, and the seat's user and wave are
     * cleared. Exceptions, such as an index out of range, are swallowed.
     */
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
            SeatBean seatBean = seatBeans.get(id - 1);

            seatBean.setRoomUser(null);
            seatBean.setShow_wave(false);
            roomSeatAdapter.notifyItemChanged(id - 1);
        } catch (Exception e) {
        }
    }

    /**
     * Resets everything tied to holding a seat: listener role, myMicPosition -1, mic closed, music
     * stopped and hidden, emoji and mic buttons hidden, manager mute cleared, line-up join shown.
     */
    private void userDownMic() {
        /**用户下麦*/
        changeUserRole(false);
        myMicPosition = -1;
        micSelfMute = true;
        MusicUtils.getInstance().setSong(null);
        showUpMic(true);
        MusicUtils.getInstance().getAudioRoom().stopMusic();
        playMusic.setVisibility(View.GONE);
        isShowEmoji(false);
        micOwnerMute = false;
        initMicMute();
    }

    /**
     * Mic state table: micOwnerMute → disabled icon, no clicks, muted; else micSelfMute → closed
     * icon, muted; else open icon, live.
     */
    private void initMicMute() {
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
     * Same as the String variant, but with the seat number given directly; addMicUser uses it when
     * a user appears on another seat.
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

    /**
     * Mutes the audio of each target except the owner; ids must be numeric strings, because
     * Integer.parseInt throws otherwise.
     */
    private void muteIntoRoomUser(ArrayList<String> targetIds) {
        for (String realId : targetIds) {
            if (!Objects.equals(realId, String.valueOf(roomBean.getOwner()))) {
                mixRoom.getAudioRoom().muteIntoRoomUser(true, Integer.parseInt(realId));
            }
        }
    }


    private void muteIntoRoomUser(boolean isMute, int targetId) {

            mixRoom.getAudioRoom().muteIntoRoomUser(isMute, targetId);
    }

    /**
     * Makes a user a room manager; the affected user's local role changes through the
     * ChatRoomManagerAdd notification.
     */
    private void setManager(int targetIds) {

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

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.ToastShow("网络连接错误,请重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


  protected ChatRoomMessage createCustomMessage(String content, String type) {
    CustomAttachment attachment = null;
    switch (type) {
      case "tip":
        attachment = new TipAttachment(content);
        break;
      case "notice":
        attachment = new NoticeAttachment(content);
        break;
      case "emoji":
        attachment = new EmojiAttachment(content);
        break;
      case "net_broken":
        attachment = new NetBrokenAttachment(content);
        break;
    }
    ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomBean.getYunxin_room_id(), attachment);
    Map<String, Object> map = new HashMap<>();
    map.put("gender",  userBean.getGender());
    map.put("avatar",  userBean.getAvatar());
    map.put("wealth",  userBean.getProfile().getCurrent_wealth_class());
    map.put("charm",  userBean.getProfile().getCurrent_charm_class());
    map.put("birthday",  userBean.getBirthday());
    message.setRemoteExtension(map);
    return message;
  }

  /**
   * Appends a row and trims the list: once the adapter holds more than MAX_MESSAGE_COUNT (200)
   * rows, rows are removed from the front until 100 remain. Example: with 201 rows, 101 are
   * removed, then the new row makes 101. The list scrolls to the end unless the user is touching
   * it.
   */
  private synchronized void addMessage(CommentShowBean commentShowBean) {
    if (roomNewMessageAdapter.getItemCount() > MAX_MESSAGE_COUNT) {
      while (commentShowBeans.size() > MAX_MESSAGE_COUNT / 2) {
        remove(0);
      }
    }
    commentShowBeans.add(commentShowBean);
    // remove() reported only the trimmed rows, so the new row is always reported as inserted.
    roomNewMessageAdapter.notifyItemInserted(commentShowBeans.size() - 1);
    if (moveToBottom) {
      roomCommentList.smoothScrollToPosition(commentShowBeans.size());
    }

  }

  /**
   * Removes one row and renumbers the rows after it, so their bindings keep matching their
   * positions; removing the last row needs no range change.
   */
  public void remove(int position) {
    commentShowBeans.remove(position);
    roomNewMessageAdapter.notifyItemRemoved(position);
    if (position != commentShowBeans.size()) {
      roomNewMessageAdapter.notifyItemRangeChanged(position, commentShowBeans.size() - position);
    }
  }


  /**
   * Applies one queue entry. Seat 0 only updates the owner's gift count. For a guest seat,
   * "status" stores the MicBean and refreshes the local mic when it is the user's own seat, while
   * "user" moves the user there after clearing them from any other seat. For the local user it
   * also sets myMicPosition, opens the mic only after a join they started themselves, asks for
   * audio permission, switches to the speaker role and fetches a new audio token.
   */
  private synchronized void addMicUser(String status, String body) {
    StatusBean statusBean = StatusUtils.getStatusBean(status);
    if (statusBean.getId() == 0) {
      if (statusBean.getStatus().equals("status")) {
        MicBean micBean = new Gson().fromJson(body, MicBean.class);
        roomSeat.setGiftCount(micBean.getGift_value());
      }
      return;
    }
    // Seat ids outside 1 to SEAT_NUM are ignored.
    if (statusBean.getId() - 1 < 0 || statusBean.getId() - 1 >= seatBeans.size()) {
      return;
    }
    if (EmptyUtils.isEmpty(statusBean)) {
      return;
    }
    SeatBean seatBean = seatBeans.get(statusBean.getId() - 1);
    switch (statusBean.getStatus()) {
      case "status"://麦上的用户打静音或者打开麦
        MicBean micBean = new Gson().fromJson(body, MicBean.class);
        seatBean.setMicBean(micBean);
        if (myMicPosition == statusBean.getId()) {
          micOwnerMute = micBean.isIs_mute();
          initMicMute();

        }
        break;
      case "user"://用户上麦
        if (seatBean.getRoomUser() != null) {
          if (seatBean.getRoomUser().getId() == userBean.getId()) {
            delMicUser(status, body);//防止自己在麦上重新赋值
          }
        }

        RoomUser tempUser = new Gson().fromJson(body, RoomUser.class);

        /*用户已经在麦上*/
        for (int i = 0; i < seatBeans.size(); i++) {
          // Any other seat already holding this user is cleared first, so after this step the user
          // sits on one seat only.
          SeatBean seatBean1 = seatBeans.get(i);
          if (seatBean1.getRoomUser() != null) {
            if (seatBean1.getRoomUser().getId() == tempUser.getId()) {
               LogUtils.Loge("用户  已经在麦上了");
              boolean temp = micSelfMute;//防止麦克风状态变了 这里本地的麦上状态还是false
              delMicUser(i + 1, body);
              micSelfMute = temp;
            }
          }
        }


        tempUser.setPosition(statusBean.getId());
        userForMicPosition.put(String.valueOf(tempUser.getId()), String.valueOf(statusBean.getId()));
        if (tempUser.getId() == userBean.getId()) {//用户自己上麦
          myMicPosition = statusBean.getId();
          showUpMic(false);


          nextMic = -1;
          // A join the user started from no seat (upMicVoluntarily) opens the mic and clears the
          // flag; a placement by someone else, or a switch, starts muted.
          if (upMicVoluntarily) {//自主上麦
            micSelfMute = false;
            upMicVoluntarily = false;
          } else {
            micSelfMute = true;
          }
          // Audio permission is requested on each local seat join.
          requestRadioPermission();

          playMusic.setVisibility(View.VISIBLE);
          changeUserRole(true);
          mixRoom.getAudioRoom().getNewToken();
          isShowEmoji(true);
          // A seat already muted by a manager keeps the mic shut and says so with a toast.
          if (Objects.nonNull(seatBean.getMicBean())) {
            micOwnerMute = seatBean.getMicBean().isIs_mute();
            if (micOwnerMute) {
              ToastUtils.ToastShow("此麦位被管理员静音");
            }
          }
          initMicMute();
        }
        seatBean.setRoomUser(tempUser);
        break;
    }

    // The changed seat redraws for both "status" and "user" updates.
    roomSeatAdapter.notifyItemChanged(statusBean.getId() - 1);

  }

  /*关注类型*/
  private void initRelationship(RelationshipBean relationship) {
    String result = relationship.getRelationship();
    userInfoPopupWindow.setUserRelationship(result);
  }

  /*设置人物角色*/
  private void initRole(RoleBean role, RoleBean ownerRole) {
    userInfoPopupWindow.setUserRole(role, ownerRole);
  }

  /*设置人物角色数据*/
  private void initRoomUserData(UserBean user, RoomBean mRoom) {
    // Ignored until the popup exists; isSameRoom is true when the user's current room is this one.
    if (userInfoPopupWindow == null) {
      return;
    }
    boolean isSameRoom = false;
    if (EmptyUtils.isNotEmpty(mRoom)) {
      isSameRoom = mRoom.getId() == roomBean.getId();
    }
    boolean isSelf = false;
    if (user.getId() == userBean.getId()) {
      isSelf = true;
      userInfoPopupWindow.setUserInfo(user, isSameRoom, isSelf);
    } else {
      userInfoPopupWindow.setUserInfo(user, isSameRoom, isSelf);
    }
  }


  /**
   * Negative counts, which can follow exit notifications that were never matched by counted
   * entries, display as 0.
   */
  private void showOnline() {
    boolean cute = EmptyUtils.isNotEmpty(roomBean.getCute_id());

    if (cute) {
      roomOnlineNum.setText(
          "ID " + roomBean.getCute_id() + "    在线人数 " + (onlineNum.get() >= 0 ? onlineNum.get() : 0));
    } else {
      roomOnlineNum.setText(
          "ID " + roomBean.getId() + "    在线人数 " + (onlineNum.get() >= 0 ? onlineNum.get() : 0));
    }
  }

  /**
   * Leaves only with a working network: it posts "EXIT_ROOM" and tears down the shared room
   * through logoutChatRoom. Offline, it shows a toast and stays in the room.
   */
  private void sendRoomExit() {
    if (BaseUtils.isNetworkAvailable()) {//检测网络连接是否可用
      MessageEvent messageEvent = new MessageEvent<>("EXIT_ROOM", "EXIT_ROOM");
      EventBus.getDefault().post(messageEvent);
    } else {
      ToastUtils.ToastShow("网络连接失败,请重试!");
      return;
    }
    logoutChatRoom();

  }


  /**
   * Static and reads only MyApplication, so it needs no activity instance. It leaves the shared
   * MixRoom, clears it from MyApplication, posts "LEAVE_AGORA_SUCCESS", marks no room and stops
   * music; a second call finds no room and does nothing.
   */
  public static void logoutChatRoom() {
    MyApplication ctx = (MyApplication) MyApplication.getContext();
    if (ctx.mixRoom != null) {
      ctx.mixRoom.leave();
      ctx.mixRoom = null;
      EventBus.getDefault().post(new MessageEvent<String>("LEAVE_AGORA_SUCCESS",
          "LEAVE_AGORA_SUCCESS"));
      ctx.setRoomExist(false);
      MusicUtils.getInstance().setSong(null);
      MusicUtils.getInstance().setStartMusic(false);
    }
  }

  /**
   * Registers for or unregisters from EventBus; onCreate passes true and onDestroy false.
   */
  private void registerEventBus(boolean is) {
    if (is) {
      EventBus.getDefault().register(this);
    } else {
      EventBus.getDefault().unregister(this);
    }
  }

  /*切换上麦/下麦角色*/
  private void changeUserRole(boolean onMic) {
    // Stores the wanted role in isSelfOnLive so the permission callback can apply it again;
    // switching to the speaker role requires RECORD_AUDIO and requests it when denied.
    isSelfOnLive = onMic;
    if (onMic){
      if(ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
          == PackageManager.PERMISSION_DENIED ){
        requestRadioPermission();
      }else {
        mixRoom.getAudioRoom().changeUserRole(true);
      }
    }else {
      mixRoom.getAudioRoom().changeUserRole(false);
    }

  }

  /**
   * Dismisses any notice already showing, then shows the new message centered with the window
   * dimmed.
   */
  private void showPrivilegeLayout(String message){
    if (privilegePopupWindow == null) {
      privilegePopupWindow = new PrivilegePopupWindow.Builder(context)
          .setShareListener(() -> {
            privilegePopupWindow.dismiss();
            setBackgroundAlpha(1f);
          })
          .build();
    }
    privilegePopupWindow.dismiss();
    setBackgroundAlpha(0.5f);
    privilegePopupWindow.showAtLocation(roomBg, Gravity.CENTER, 0, 0, message);
  }

  /**
   * EventBus handler on the main thread, keyed by tag; tags not listed, and the empty cases, are
   * ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void MessageMsg(MessageEvent messageEvent) throws Exception {
    Object message = messageEvent.getMessage();
    String tag = messageEvent.getTag();
    switch (tag) {
      case "EXIT_ROOM_EVENT":
        // The message is kept in exitLogin; onAudioRoomLeave logs out completely when it equals
        // "EXITLOGIN".
        exitLogin = (String) message;
        logoutChatRoom();
        break;
      case "WECHAT_PAY_SUCCESS":
        UMengEvent.getUMentEvent()
            .payUmeng(String.valueOf(userBean.getId()), "", String.valueOf(payMoney), "wechat");
        break;
      case "PRIVILEGE_NOTICE":
        showPrivilegeLayout((String) message);
        break;
      case "UNREAD_COUNT":
        int unreadCount = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        newMessage.setMessageCount(unreadCount);
        moreOption.setMessageCount(unreadCount);
        break;
      // A String payload is a SmashMsgBean in JSON; any other payload must be a CustomLuckyBean.
      case "SHOW_MSG_ROOM":/*房间内飘字*/
        if (message instanceof String) {
            SmashMsgBean smashMsgBean = new Gson().fromJson((String) message, SmashMsgBean.class);
            addMessage(new MsgCommentBean(6, 0, smashMsgBean.getUser_id(), "", smashMsgBean, null, "", "", "", ""));
            break;
        }
        CustomLuckyBean luckLuckyBeans = (CustomLuckyBean) message;
        addMessage(new MsgCommentBean(6,
            luckLuckyBeans.getUser_info().getProfile().getCurrent_wealth_class(),
            String.valueOf(luckLuckyBeans.getUser_info().getId()),
            luckLuckyBeans.getUser_info().getName(),
            new SmashMsgBean("", String.valueOf(luckLuckyBeans.getUser_info().getId())),
            luckLuckyBeans,
            luckLuckyBeans.getUser_info().getPrivileges().getMedal().getImage2(),
            luckLuckyBeans.getUser_info().getPrivileges().getMedal().getMedal_text(),
            "",
            ""));
        break;
      case "WEALTH_LEVEL_CHANGE":
        LogUtils.Loge("onSuccess  param  ");
        // The new level is parsed from the message, keeping the current level when it does not
        // parse. userBean and the "USERINFO" preference are updated, and the chat room member
        // extension is rewritten with wealth and charm as strings.
        long level = BaseUtils.Str2Long((String) message,  userBean.getProfile().getCurrent_wealth_class());

        userBean.getProfile().setCurrent_wealth_class(level);
        PreferencesUtils.getInstance().savePreferencesStr("USERINFO", new Gson().toJson(userBean, UserBean.class));

        Map<String, Object> map = new HashMap<>();
        map.put("gender",  userBean.getGender());
        map.put("avatar",  userBean.getAvatar());
        map.put("wealth",  String.valueOf(userBean.getProfile().getCurrent_wealth_class()));
        map.put("charm",  String.valueOf(userBean.getProfile().getCurrent_charm_class()));
        map.put("birthday",  userBean.getBirthday());
        ChatRoomMemberUpdate update = new ChatRoomMemberUpdate();
        update.setNick(userBean.getName());
        update.setExtension(map);
        NIMClient.getService(ChatRoomService.class)
            .updateMyRoomRole(roomBean.getYunxin_room_id(),update,true,map)
            .setCallback(new RequestCallback<Void>() {
              @Override
              public void onSuccess(Void param) {

              }

              @Override
              public void onFailed(int code) {
                LogUtils.Loge("onFailed  code   "+code);
              }

              @Override
              public void onException(Throwable exception) {
                LogUtils.Loge("onException  Throwable  "+exception.toString());

              }
            });
        break;
      case "ENTER_MINI_ROOM":
        break;
      case "ROOM_UPDATE_CHANGE":
        break;
      // selfVoice is set to the message, then optionVoice flips it: true → false, closed icon,
      // audio closed; false → true, audio on.
      case "ROOM_TOGGLE_MUTE_REMOTE":
        selfVoice = (boolean) message;
        optionVoice();
        break;
      case "SHOW_GLOBAL_NOTICE":
        break;
    }
  }

  /*请求权限*/
  private void requestRadioPermission() {
    // Runtime permission requests exist from Android M on; earlier versions grant permissions at
    // install.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, BASIC_PERMISSION_REQUEST_CODE);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
  {
    // A granted RECORD_AUDIO applies the pending role in isSelfOnLive again; a denial shows a
    // toast.
    for(int i = 0;i<grantResults.length;i++)
    {
      if(Manifest.permission.RECORD_AUDIO.equals(permissions[i]))
      {
        if(grantResults[i]==PackageManager.PERMISSION_DENIED)
          ToastUtils.ToastShow("权限获取失败,请先设置权限");
        else
          changeUserRole(isSelfOnLive);
      }
    }
  }

  @Override
  protected void onDestroy() {
    // Sets isDestroy so replies that check it return early, unregisters EventBus and the headset
    // receiver, and removes the task. The shared MixRoom stays on MyApplication.
    super.onDestroy();
    isDestroy = true;
    registerEventBus(false);
    if (EmptyUtils.isNotEmpty(soundBroadCast)) {
      unregisterReceiver(soundBroadCast);
    }
    finishAndRemoveTask();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Resumes gift and driver animations in both helpers.
    activityPause = false;
    if (giftUtils != null) {
      giftUtils.setActivityPause(false);
    }
    if (driverUtils != null) {
      driverUtils.setActivityPause(false);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // While paused, new gift and driver animations are dropped here and inside both helpers.
    activityPause = true;
    if (giftUtils != null) {
      giftUtils.setActivityPause(true);
    }
    if (driverUtils != null) {
      driverUtils.setActivityPause(true);
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_room_new;
  }

  private void initRoomMute() {

  }


  /**
   * Headset watcher: a wired plug event reads the "state" extra, and a Bluetooth event asks the
   * default adapter for the HEADSET profile state. In both cases the speaker is then enabled
   * exactly when no headset is connected.
   */
  private class SoundBroadCast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

      switch (Objects.requireNonNull(intent.getAction())) {
        case Intent.ACTION_HEADSET_PLUG:
          if (intent.hasExtra("state")) {
            // 如果state为 0，代表耳机断开
            // 如果state为 1，代表耳机插入
            headsetConnected = intent.getIntExtra("state", 0) != 0;
          }
          break;
        case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
          // 蓝牙耳机的连接广播
          BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
          // Any state other than STATE_DISCONNECTED, including connecting, counts as connected.
          int headsetState = bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);// 可操控蓝牙设备，如带麦克风的耳机
          headsetConnected = headsetState != BluetoothHeadset.STATE_DISCONNECTED;
          break;
        default:
          break;
      }
      // 判断耳机的状态来设置播放模式：
      mixRoom.getAudioRoom().setSpeaker(!headsetConnected);
    }
  }

}
