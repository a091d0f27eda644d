package com.nortarex.app.live.activity.home.room.room;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.qmuiteam.qmui.util.QMUIDeviceHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.activity.home.room.chat.RoomChatListActivity;
import com.nortarex.app.live.activity.home.room.room.music.MusicListActivity;
import com.nortarex.app.live.activity.home.room.room.top.ContributionPopupWindow;
import com.nortarex.app.live.activity.home.room.room.top.NoticePopupWindow;
import com.nortarex.app.live.adapter.PhotoAdapter;
import com.nortarex.app.live.bean.MicLineInfo;
import com.nortarex.app.live.bean.RoleBean;
import com.nortarex.app.live.bean.RoomBean;
import com.nortarex.app.live.bean.RoomNoticeBean;
import com.nortarex.app.live.bean.TipBean;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.bean.WealthRankBean;
import com.nortarex.app.live.bean.comment.CommentShowBean;
import com.nortarex.app.live.bean.comment.TipCommentBean;
import com.nortarex.app.live.event.MessageEvent;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.GlideUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.utils.show.DriverUtils;
import com.nortarex.app.live.utils.show.GiftUtils;
import com.nortarex.app.live.view.BottomAlert.AlertView;
import com.nortarex.app.live.view.ManagerUpLineView;
import com.nortarex.app.live.view.NewMessageView;
import com.nortarex.app.live.view.NewMoreView;
import com.nortarex.app.live.view.UpMicView;
import com.nortarex.app.live.view.room.ContributionListView;
import com.nortarex.app.live.view.room.RoomOwnerSeatView;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Semaphore;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import retrofit2.Response;

/**
 * 新房间界面
 */
public class RoomNewActivity extends BaseActivity {
    /**
     * 房间信息
     */
    private RoomBean roomBean;
    /**
     * 当前页面的contex载体
     */
    private Context context;
    /**
     * 新房间消息适配器
     */
    private RoomMessageAdapter roomNewMessageAdapter;
    /**
     * 消息列表,这里是评论列表
     */
    private List<CommentShowBean> commentShowBeans;
    private Semaphore semaphore;
    private QMUITipDialog tipDialog;

    /**
     * 界面显示的图片
     */
    private List<String> photoList;
    private PhotoAdapter photoAdapter;
    private boolean moveToBottom;
    /**
     * 房间的公告信息
     */
    private RoomNoticeBean roomNoticeBean;

    private Map<String, String> userForMicPosition;
    /**
     * 当前用户在房间中的角色
     */
    private RoleBean userRole;
    /**
     * 我的麦位编号
     */
    private int myMicPosition;
    private MicLineInfo micLineInfo;

    private GiftUtils giftUtils;
    private DriverUtils driverUtils;
    /**
     * 当前用户信息
     */
    private UserBean userBean;

    @BindView(R.id.roomSeat)
    RoomOwnerSeatView roomSeat;
    @BindView(R.id.roomAvatar)
    ImageView roomAvatar;
    /**
     * 房间的麦位视图
     */
    @BindView(R.id.roomUpMic)
    UpMicView roomUpMic;
    /**
     * 房间锁
     */
    @BindView(R.id.roomLock)
    ImageView roomLock;
    @BindView(R.id.luckyBanner)
    Banner luckyBanner;
    @BindView(R.id.userImgs)
    ViewPager2 userImgs;
    @BindView(R.id.roomCommentList)
    RecyclerView roomCommentList;
    /**
     * 贡献榜
     */
    @BindView(R.id.contributionList)
    ContributionListView contributionList;
    /**
     * 房间背景
     */
    @BindView(R.id.roomBg)
    ConstraintLayout roomBg;
    @BindView(R.id.room_name)
    TextView roomName;
    @BindView(R.id.moreOption)
    NewMoreView moreOption;
    @BindView(R.id.newMessage)
    NewMessageView newMessage;
    @BindView(R.id.editTextMessage)
    EditText editTextMessage;

    /**
     * 排麦列表
     */
    @BindView(R.id.managerUpLine)
    ManagerUpLineView managerUpLine;
    private NoticePopupWindow noticePopupWindow;
    private ContributionPopupWindow contributionPopupWindow;

    private UpMicView.MicOnclickListener micOnclickListener;

    /**
     * 获取自己在房间中的角色
     */
    private void getSelfRole() {
        // The token is sent as a Bearer header. The request runs on the IO scheduler and results
        // are delivered on the main thread, because the callback touches views.
        APIRequest.getRequestInterface().getUserRoleInfo("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), PreferencesUtils.getInstance().getPreferenceStr("USER_ID"), String.valueOf(roomBean.getId()))
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<Response<JsonObject>>() {
            @Override
            public void onNext(Response<JsonObject> response) {
                try {
                    ResponseBody errorBody = response.errorBody();
                    JsonObject body = response.body();
                    // Retrofit gives a null body on a non-2xx response; the server's error text is
                    // then in errorBody. If both are null, a generic network message is shown.
                    if (body != null) {
                        JsonObject data = body.getAsJsonObject("data");
                        // Replaces the empty RoleBean created in init, so role checks before this
                        // response see the default.
                        userRole = new Gson().fromJson(data, RoleBean.class);
                        // 管理员或房主且房间开启排麦时显示排麦入口
                        if ((userRole.getRole().equals("manager") || userRole.getRole().equals("owner")) && roomBean.is_lineup()) {
                            managerUpLine.setVisibility(View.VISIBLE);
                        } else {
                            managerUpLine.setVisibility(View.GONE);
                        }
                        // Mute setup runs only once the role is known, and only on a successful
                        // response.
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
     * roomBean, userBean, context and the bound views must all be set before this runs, because
     * they are dereferenced directly.
     */
    private void init(){

        photoList= new ArrayList<>();
        photoAdapter= new PhotoAdapter(context,photoList,true);
        userImgs.setAdapter(photoAdapter);
        // Tapping a photo hides the whole pager.
        photoAdapter.setOnClickListener(view -> {

            userImgs.setVisibility(View.GONE);
        });
        roomUpMic.setMicOnclickListener(micOnclickListener);

        micLineInfo= new MicLineInfo();
        // synchronizedList guards only single calls on the list. Any iteration over it must still
        // hold the list's own lock.
        commentShowBeans= Collections.synchronizedList(new ArrayList<>());
        roomNewMessageAdapter= new RoomMessageAdapter(commentShowBeans,context);
        roomNewMessageAdapter.setOnNameClickListener(onNameClickListener);
        roomCommentList.setAdapter(roomNewMessageAdapter);
        // A vertical grid with one span lays out as a single-column list.
        GridLayoutManager gridLayoutManager= new GridLayoutManager(context,1,GridLayoutManager.VERTICAL,false);
        roomCommentList.setLayoutManager(gridLayoutManager);
        // A single permit, so at most one holder can be inside the guarded section at a time.
        semaphore= new Semaphore(1);
        // TreeMap orders keys by String comparison, not numerically. For example, "10" sorts
        // before "2", so iterating this map does not follow numeric mic order.
        userForMicPosition= new TreeMap<>();
        userRole= new RoleBean();

        roomSeat.setOwner(roomBean);
        roomName.setText(roomBean.getName());
        GlideUtils.getGlideUtils().glideLoadToImg(roomAvatar.getContext(),roomBean.getAvatar(),roomAvatar);
        TipBean tipBean = new TipBean(roomBean.getSystem_announcement());
        // The system announcement is added before any other message, so it is the first comment in
        // the list.
        addMessage(new TipCommentBean(4, 1, "1", "", tipBean, "",""));

        // Emoji input is enabled only for the room owner.
        isShowEmoji(roomBean.getOwner()==userBean.getId());

        // Tells EventBus subscribers which room id was entered.
        MessageEvent messageEvent = new MessageEvent<>("ENTER_ROOM", roomBean.getId());
        EventBus.getDefault().post(messageEvent);
        // The lock icon is only shown here, never hidden, and only when a password is set.
        if(EmptyUtils.isNotEmpty(roomBean.getPassword())){
            roomLock.setVisibility(View.VISIBLE);
        }

        // Created here for later use; it is not shown during init.
        tipDialog=new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中")
                .create();

        // Gift and driver effects are drawn inside roomBg.
        giftUtils= new GiftUtils(context, roomBg);
        driverUtils= new DriverUtils(context, roomBg);

        // At most two entries are added. With neither flag set, the banner is never configured or
        // started.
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
                    // The cast holds because luckyBannerList contains only R.mipmap resource ids.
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

                // The position indexes luckyBannerList, whose order is lucky first, then baoxiang.
                // If only baoxiang is enabled, position 0 maps to the baoxiang entry.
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

        // moveToBottom is false while a finger is down and true after release. Returning false
        // leaves the touch to the RecyclerView, so scrolling still works.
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

        // The unread count is read once at init, and both views receive the same value.
        int count = NIMClient.getService(MsgService.class).getTotalUnreadCount();

        newMessage.setMessageCount(count);
        moreOption.setMessageCount(count);

        roomSeat.showGiftCount(roomBean.is_mc_gift());
    }

    private RoomMessageAdapter.OnNameClickListener onNameClickListener;

    @OnClick({R.id.roomComment,R.id.roomSeat, R.id.roomShare, R.id.roomVideo, R.id.room_setting, R.id.playMusic, R.id.room_mini, R.id.roomMic, R.id.roomNoticeBg, R.id.roomOnlineNum, R.id.transparentBg, R.id.userImgs, R.id.buttonSendMessage, R.id.roomGift, R.id.moreOption, R.id.roomEmoji, R.id.managerUpLine, R.id.newMessage, R.id.contributionList, 2131297411})
    public void onViewClicked(View view) {
        // Every click except send first closes the input and bottom panels. This keeps the
        // keyboard open while a message is being sent.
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
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

                    String nowDataStr = simpleDateFormat.format(new Date());
                    String oldDataStr =  PreferencesUtils.getInstance().getPreferenceStr("ROOM_MINI_REQUEST_PERMISSION");
                    // The permission prompt appears at most once per calendar day. The stored
                    // value is the last prompt date as "yyyy-MM-dd", so a repeat tap on the same
                    // date skips the dialog and minimizes directly. The date is saved right after
                    // the dialog is shown, not after the user answers.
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
    private void showOpenPermiss(){
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // Reuses the show_exit_login layout; its pwdEt view serves as the message text.
        @SuppressLint("InflateParams") View inflate = View.inflate(context, R.layout.show_exit_login, null);

        dialog.setView(inflate,0,0,0,0);
        ConstraintLayout conss = (ConstraintLayout) inflate.findViewById(R.id.conss);
        // The content is sized to 80% of the display width and 50% of its height. For example, a
        // 1080x2340 screen gives 864x1170.
        conss.setLayoutParams(new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth()*0.8),(int) (BaseUtils.getDisplayHeight()*0.5)));

        TextView pwdEnter = (TextView) inflate.findViewById(R.id.pwdEnter);
        TextView pwdCancel = (TextView) inflate.findViewById(R.id.pwdCancel);

        TextView tips = (TextView) inflate.findViewById(R.id.pwdEt);

        tips.setText("暂未开启悬浮窗权限,打开后才可以显示悬浮窗");
        pwdEnter.setText("去设置");

        pwdEnter.setOnClickListener(v -> {
            // Opens the overlay permission screen for this package, then closes the dialog.
            startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 200);
            dialog.dismiss();
        });

        pwdCancel.setOnClickListener(v -> {
            // Cancel still minimizes the room even without the permission.
            miniRoom();
            dialog.dismiss();

        });
        dialog.show();

    }
    private void upRoomMic() {
        // -1 means the user holds no mic seat. Any other value rejects the request before it
        // reaches the network.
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
        // The popup is built once and reused. Its listener callbacks read the field, which is set
        // by the time any callback can fire.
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
        // Unlike the notice popup, this one does not dim the background. Its callbacks still reset
        // the alpha to 1.
        contributionPopupWindow.showAtLocation(roomBg, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 显示公告界面
     */
    private void showNoticeLayout() {
        if(noticePopupWindow==null){
            noticePopupWindow= new NoticePopupWindow.Builder(context).setShareListener(() -> {
                noticePopupWindow.dismiss();
                setBackgroundAlpha(1f);
            }).build();
        }
        // The background is dimmed before showing, and the dismiss callback restores it to full
        // opacity.
        setBackgroundAlpha(0.5f);
        // The notice is set on every show because the popup instance is reused.
        noticePopupWindow.setNoticeBean(roomNoticeBean);

        noticePopupWindow.showAtLocation(roomBg, Gravity.CENTER,0,0);
    }
    /**
     * 点击房主头像
     */
    private void showClickRoomImg(){
        // In each menu the click position indexes that menu's strings array. Reordering the array
        // means updating the matching switch.
        if(userBean.getId()==roomBean.getOwner()){//房主点击

            if(roomBean.is_mc_gift()){//是否开启麦位礼物统计
                // The owner's own menu offers no gift option.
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
            // Only "manager" gets the reset option here, because the owner is handled in the
            // branch above. A null role falls through to the plain menu.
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

}
