/*
 * Shows a user's profile page, either the viewer's own or another user's, for the id passed in the
 * "userId" extra. onCreate shows a loading dialog and starts two requests at once: getUserInfo
 * fills the header through setUserBean and the online room through setRoomBean, while getGiftList
 * fills the gift grid. For another user's profile, setUserBean also fetches the relationship,
 * which drives the follow button that followUser toggles. Taps arrive in onViewClicked and lead to
 * chat, editing, follow or unfollow, reporting, copying the shown ID, or entering the user's room.
 * Entering a room either posts an EventBus event and finishes, or first checks a password through
 * getRoomDetailInfo and showEnterPwd.
 */
package com.nortarex.app.live.activity.home.user;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.activity.home.user.update.UpdateUserActivity;
import com.nortarex.app.live.adapter.UserGiftAdapter;
import com.nortarex.app.live.bean.ErrorBean;
import com.nortarex.app.live.bean.ReceiveGiftBean;
import com.nortarex.app.live.bean.RelationshipBean;
import com.nortarex.app.live.bean.RoomBean;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.event.MessageEvent;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.ConstellationUtils;
import com.nortarex.app.live.utils.DpUtils;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.GlideUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.StatusBarUtil;
import com.nortarex.app.live.utils.TimeUtils;
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.utils.UMengEvent;
import com.nortarex.app.live.view.BottomAlert.AlertView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class UserDetailActivity extends BaseActivity {

    @BindView(R.id.userDetailFans)
    TextView userDetailFans;
    @BindView(R.id.giftList)
    RecyclerView giftList;
    @BindView(R.id.userGender)
    TextView userGender;
    @BindView(R.id.userConstellation)
    TextView userConstellation;
    @BindView(R.id.userDetailMedal)
    TextView userDetailMedal;
    @BindView(R.id.userDetailName)
    TextView userDetailName;
    @BindView(R.id.roomName)
    TextView roomName;
    @BindView(R.id.userDetailName2)
    TextView userDetailName2;
    @BindView(R.id.userDetailSign)
    TextView userDetailSign;
    @BindView(R.id.userAccountId)
    TextView userAccountId;
    @BindView(R.id.userAccountId2)
    TextView userAccountId2;
    @BindView(R.id.userFocus)
    TextView userFocus;
    @BindView(R.id.noGiftImg)
    ImageView noGiftImg;
    @BindView(R.id.userAvatar)
    ImageView userAvatar;
    @BindView(R.id.userDetailWealth)
    ImageView userDetailWealth;
    @BindView(R.id.userDetailCharm)
    ImageView userDetailCharm;
    @BindView(R.id.userDetailEdit)
    ImageView userDetailEdit;
    @BindView(R.id.user_detail_bottom)
    FrameLayout userDetailBottom;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.userMore)
    ImageView userMore;
    /**
     * Animated music indicator shown next to the room name; setRoomBean controls its visibility
     * and onCreate loads its animation.
     */
    @BindView(R.id.roomBeat)
    SVGAImageView roomBeat;
    /**
     * Backdrop behind the header, filled with a blurred copy of the avatar in setUserBean.
     */
    @BindView(R.id.topImage)
    ImageView topImage;
    /**
     * Loading dialog created in onCreate; only the getUserInfo callbacks dismiss it.
     */
    private QMUITipDialog loadingDialog;
    private UserGiftAdapter userGiftAdapter;
    /**
     * Backing list shared with userGiftAdapter; getGiftList refills this same instance, so
     * notifying the adapter is enough to show new data.
     */
    private List<ReceiveGiftBean> receiveGiftBeans;
    /**
     * Follow state of the viewer toward this user: "following" when followed, otherwise "" (also
     * for the viewer's own profile, where it is never fetched); followUser branches on whether it
     * is empty.
     */
    private String relation = "";
    /**
     * Last profile loaded by getUserInfo; it stays null until the reply arrives, so click cases
     * that read it return early while it is null.
     */
    private UserBean userBean;
    /**
     * Id of the profile being shown, read once in onCreate; 0 is the default when the extra is
     * missing.
     */
    private int userId;
    /**
     * The user's online room from the same profile reply; it can be null, and enterPwd reads its
     * id.
     */
    private RoomBean roomBean;

    @Override
    public int getLayoutId() {
        // Root view passed to BaseActivity, which inflates this layout.
        return R.layout.activity_user_detail;
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public ConstraintLayout getLayout() {
        // Hands the root ConstraintLayout to BaseActivity.
        return conss;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        // A missing extra yields 0, and the check below closes the screen with a toast before any
        // request is sent when EmptyUtils treats the id as empty.
        userId = getIntent().getIntExtra("userId", 0);
        if (EmptyUtils.isEmpty(userId)) {
            ToastUtils.ToastShow("数据加载失败,请重试");
            finish();
            return;
        }
        // Only getUserInfo's onComplete or onError dismisses this dialog.
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中")
                .create();
        loadingDialog.show();

        // Must run before getGiftList, because that request's callback clears receiveGiftBeans and
        // notifies userGiftAdapter, and both are created here.
        initRecycler();
        SVGAParser parser = new SVGAParser(this);
        // Decodes the beat animation from assets and starts it when ready; on a decode error
        // nothing happens and roomBeat is left without a video, while its visibility is still set
        // by setRoomBean.
        parser.decodeFromAssets("music.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                roomBeat.setVideoItem(svgaVideoEntity);
                roomBeat.startAnimation();
            }

            @Override
            public void onError() {
            }
        });
        // The two requests run at the same time and may finish in either order; each one updates
        // only its own views, so their order does not matter.
        getUserInfo();
        getGiftList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is both the request code passed to EnterInterface for the edit screen and the
        // result code checked here; only that pair reloads the profile so edits show up. The
        // second load dismisses the loading dialog again when it completes.
        if (requestCode == 1001 && resultCode == 1001) {
            getUserInfo();
        }
    }

    /**
     * 初始化recyclerview
     */
    private void initRecycler() {
        receiveGiftBeans = new ArrayList<>();
        userGiftAdapter = new UserGiftAdapter(receiveGiftBeans, this);
        // Three columns, scrolling vertically, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        giftList.setLayoutManager(layoutManager);
        giftList.setAdapter(userGiftAdapter);
    }

    @SuppressLint("SetTextI18n")
    public void setUserBean(UserBean userBean) {
        // The field is stored before the null check, so a null reply also clears the old profile
        // and the click handlers then ignore taps.
        this.userBean = userBean;
        if (userBean == null) {
            return;
        }
        // Compares the stored logged-in id string with userId as text; on a match it is the
        // viewer's own page, so edit is shown, the more button and bottom bar are hidden, and no
        // relationship request is made.
        if (PreferencesUtils.getInstance().getPreferenceStr("USER_ID").equals(userId + "")) {
            userDetailEdit.setVisibility(View.VISIBLE);
            userMore.setVisibility(View.INVISIBLE);
            userDetailBottom.setVisibility(View.GONE);
        } else {
            userDetailEdit.setVisibility(View.INVISIBLE);
            userMore.setVisibility(View.VISIBLE);
            userDetailBottom.setVisibility(View.VISIBLE);
            getRelationshipInfoForId(userId + "");
            // Records a visit event with the viewer's id and the viewed user's id; this happens
            // only for other users' pages.
            UMengEvent.getUMentEvent().enterUserHomeUmeng((PreferencesUtils.getInstance().getPreferenceStr("USER_ID")), String.valueOf(userId));
        }
        GlideUtils.getGlideUtils().glideLoadToImg(this, userBean.getAvatar(), userAvatar);

        // The same avatar is loaded twice: sharp into userAvatar and blurred into topImage.
        Glide.with(this).load(userBean.getAvatar())
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                .into(topImage);
        // Only "F" shows the female label; any other value shows the male label.
        userGender.setText(userBean.getGender().equals("F") ? "女" : "男");
        if (userBean.getBirthday() != null) {
            // The birthday is first converted by TimeUtils, and the constellation name is derived
            // from that result; without a birthday the label is cleared.
            String yearDate = TimeUtils.getYearDateDaytime(userBean.getBirthday());
            userConstellation.setText(ConstellationUtils.getConstellation(yearDate));
        } else {
            userConstellation.setText("");
        }
        userDetailName.setText(userBean.getName());
        userDetailName2.setText(userBean.getName());
        // Newlines in the signature become spaces, so a signature typed on several lines shows on
        // one line.
        userDetailSign.setText(!EmptyUtils.isEmpty(userBean.getSignature()) ? userBean.getSignature().replace("\n", " ") : "");
        // The follower count is followed by the label, so 12 followers show as "12粉丝".
        userDetailFans.setText(userBean.getFollower_count() + "粉丝");
        // The shown ID prefers the profile's cute id over the numeric user id: id 1052 with cute
        // id 8888 shows "ID：8888", and with no cute id it shows "ID：1052". The copyUserId case
        // repeats this rule, so the two must change together.
        String cuItID = String.valueOf(userBean.getId());
        if (EmptyUtils.isNotEmpty(userBean.getProfile().getCute_id())) {
            cuItID = userBean.getProfile().getCute_id() + "";
        }
        userAccountId.setText("ID：" + cuItID);
        userAccountId2.setText(cuItID);

        // Level badges come from the profile's current wealth class and charm class; the charm
        // badge also uses the gender.
        GlideUtils.getGlideUtils().glideLoadToWealth(userBean.getProfile().getCurrent_wealth_class(), userDetailWealth);
        GlideUtils.getGlideUtils().glideLoadToCharm(userBean.getProfile().getCurrent_charm_class(), userBean.getGender(), userDetailCharm);

        // The medal badge appears only when its image2 is not empty; otherwise it is made
        // INVISIBLE, which keeps its space in the layout.
        String image2 = userBean.getPrivileges().getMedal().getImage2();
        if (EmptyUtils.isNotEmpty(image2)) {
            userDetailMedal.setVisibility(View.VISIBLE);
            String medal_text = userBean.getPrivileges().getMedal().getMedal_text();
            // Draws the medal image behind the medal text on the badge view, with 20 passed to
            // GlideUtils as the size argument.
            GlideUtils.getGlideUtils().setBgAndName(image2, medal_text, userDetailMedal, 20);
            String medal_color = userBean.getPrivileges().getMedal().getMedal_color();
            if (EmptyUtils.isNotEmpty(medal_color)) {
//                开始解析颜色
                try {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse; the catch keeps the default text color in that case.
                    userDetailMedal.setTextColor(Color.parseColor(medal_color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            userDetailMedal.setVisibility(View.INVISIBLE);
        }
    }

    private void setRoomBean(RoomBean roomBean) {
        this.roomBean = roomBean;
        // With no room, the room link and beat animation are removed (GONE). Otherwise the link
        // reads "去找TA：" plus the room name and can be tapped to enter the room.
        if (EmptyUtils.isEmpty(roomBean)) {
            roomName.setVisibility(View.GONE);
            roomBeat.setVisibility(View.GONE);
        } else {
            roomName.setVisibility(View.VISIBLE);
            roomName.setText("去找TA：" + roomBean.getName());
            roomBeat.setVisibility(View.VISIBLE);
        }
    }

    public void setRelation(String relation) {
        this.relation = relation;
        // Only the exact value "following" gives the followed style: no icon, no padding, gray
        // text "已关注". Any other value, including "", gives the follow icon with pink "关注".
        if ("following".equals(relation)) {
            userFocus.setCompoundDrawables(null, null, null, null);
            userFocus.setCompoundDrawablePadding(0);
            userFocus.setTextColor(Color.parseColor("#333333"));
            userFocus.setText("已关注");
        } else {
            userFocus.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_follow, null),
                    null, null, null);
            // 3dp are converted to pixels for the gap between the follow icon and the text.
            userFocus.setCompoundDrawablePadding(DpUtils.dip2px(3));
            userFocus.setTextColor(Color.parseColor("#FF61A6"));
            userFocus.setText("关注");
        }
    }

    /**
     * 加入到这个新的房间
     */
    private void enterNewRoom(RoomBean newRoomBean) {
        // A null room, for example when the link is tapped before the profile arrives, only shows
        // a toast.
        if (EmptyUtils.isEmpty(newRoomBean)) {
            ToastUtils.ToastShow("进入房间失败,请重试");
            return;
        }
        // Rooms without a password, and rooms the viewer owns, are entered at once: an
        // ENTER_NEW_ROOM event carrying the room id is posted for another screen to handle, and
        // this screen closes.
        if (EmptyUtils.isEmpty(newRoomBean.getPassword()) || PreferencesUtils.getInstance().getPreferenceStr("USER_ID").equals(newRoomBean.getOwner() + "")) {
            MessageEvent messageEvent = new MessageEvent("ENTER_NEW_ROOM", newRoomBean.getId());
            EventBus.getDefault().post(messageEvent);
            finish();
        } else {
            // For a locked room, a password saved for this room id is checked with the server
            // first; with no saved password the prompt opens.
            String enterPwd = PreferencesUtils.getInstance().getPreferenceRoomPwd(String.valueOf(newRoomBean.getId()));
            if (EmptyUtils.isNotEmpty(enterPwd)) {
                getRoomDetailInfo(String.valueOf(newRoomBean.getId()), enterPwd);
            } else {
                showEnterPwd(String.valueOf(newRoomBean.getId()));
            }
        }
    }

    /**
     * 密码输入成功,进入该房间
     */
    private void enterPwd(String pwd) {
        // The room id comes from the roomBean field, not from a parameter, so this relies on the
        // checked room being the one setRoomBean stored. The tried password travels in the event
        // so the receiver can join with it.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("room_id", roomBean.getId());
        jsonObject.put("pwd", pwd);
        MessageEvent messageEvent = new MessageEvent("ENTER_NEW_PWD_ROOM", jsonObject);
        EventBus.getDefault().post(messageEvent);
        finish();
    }

    private void showReport() {
        // The tapped text itself is sent as the report reason.
        final String[] stringItems = {"言语攻击", "广告骚扰", "政治敏感", "色情低俗"};
        final AlertView actionSheet = new AlertView.Builder()
                .setContext(this)
                .setStyle(AlertView.Style.ActionSheet)
                .setCancelText("取消")
                .setTitle("举报用户")
                .setOthers(stringItems)
                .setOnItemClickListener((o, position) -> {
                    // Positions outside the four items are ignored, so no report is sent for them.
                    if (position >= 0 && position < stringItems.length) {
                        submitReport(stringItems[position]);
                    }
                })
                .build();
        actionSheet.setCancelable(true);
        actionSheet.show();
    }

    /**
     * One handler serves all seven clickable views. Cases that read userBean stop while it is
     * null, so taps before the profile loads do nothing.
     */
    @OnClick({R.id.userDetailBack, R.id.userDetailChat, R.id.userFocus, R.id.userDetailEdit, R.id.roomName, R.id.userMore, R.id.copyUserId})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.userMore:
                showReport();
                break;
            case R.id.userDetailBack:
                finish();
                break;
            case R.id.userDetailChat:
                if (userBean == null) break;
                // Opens a one-to-one chat using the user's yunxin_id from the profile.
                NimUIKit.startP2PSession(this, userBean.getProfile().getYunxin_id());
                break;
            case R.id.userDetailEdit:
                if (userBean == null) break;
                Intent intent = new Intent(this, UpdateUserActivity.class);
                intent.putExtra("userInfo", userBean);
                // Passes the whole profile to the edit screen; the 1001 request code pairs with
                // the check in onActivityResult.
                EnterInterface(intent, 1001);
                break;
            case R.id.userFocus:
                // Not gated on userBean, since followUser needs only userId and relation.
                followUser();
                break;
            case R.id.roomName:
                // roomBean may still be null here; enterNewRoom handles that with a toast.
                enterNewRoom(roomBean);
                break;
            case R.id.copyUserId:
                if (userBean == null) break;
                // Copies the same ID the header shows, using the cute-id rule from setUserBean.
                String cuItID = String.valueOf(userBean.getId());
                if (EmptyUtils.isNotEmpty(userBean.getProfile().getCute_id())) {
                    cuItID = userBean.getProfile().getCute_id() + "";
                }
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("用户ID", cuItID + "");
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                ToastUtils.ToastShow("用户ID已复制");
                break;
        }
    }

    /**
     * 获取礼物列表
     */
    @SuppressLint("NotifyDataSetChanged")
    private void getGiftList() {
        // A weak reference lets the callback skip UI work once the activity is gone instead of
        // keeping it alive.
        WeakReference<UserDetailActivity> activityWeakReference = new WeakReference<>(this);
        // observeOn comes before subscribeOn here; the request still runs on the io scheduler,
        // because subscribeOn acts on subscription wherever it is placed, and results are
        // delivered on the main thread. The paging arguments are fixed at 0 and 100.
        APIRequest.getRequestInterface().getUserReceiveGistList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), userId + "", 0, 100)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                //线程调度
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        UserDetailActivity activity = activityWeakReference.get();
                        if (activity == null || activity.isDestroyed()) {
                            return;
                        }
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                // Clears the list before filling it, so each reply replaces the
                                // grid rather than adding to it.
                                activity.receiveGiftBeans.clear();
                                // Gifts are read from data.receive_gifts and each element is
                                // parsed into a ReceiveGiftBean on its own.
                                JsonElement receive_gifts = body.get("data").getAsJsonObject().get("receive_gifts");
                                for (JsonElement receiveGift : receive_gifts.getAsJsonArray()) {
                                    ReceiveGiftBean receiveGiftBean = new Gson().fromJson(receiveGift, ReceiveGiftBean.class);
                                    activity.receiveGiftBeans.add(receiveGiftBean);
                                }
                                // An empty reply hides the grid and shows the no-gift image; a
                                // non-empty one does the opposite.
                                if (activity.receiveGiftBeans.size() == 0) {
                                    activity.giftList.setVisibility(View.GONE);
                                    activity.noGiftImg.setVisibility(View.VISIBLE);
                                } else {
                                    activity.giftList.setVisibility(View.VISIBLE);
                                    activity.noGiftImg.setVisibility(View.GONE);
                                }
                                activity.userGiftAdapter.notifyDataSetChanged();
                            } else if (errorBody != null) {
                                // errorBody().string() reads the error body and can throw
                                // IOException, which the catch below only prints; the readable
                                // message comes from HttPErrorUtils.
                                String errorContent = errorBody.string();
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorContent));
                            } else {
                                // Neither a body nor an error body: shown as a generic network
                                // error.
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
     * 获取用户信息
     */
    private void getUserInfo() {
        WeakReference<UserDetailActivity> activityWeakReference = new WeakReference<>(this);
        APIRequest.getRequestInterface().getUserInfoRoom("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                        String.valueOf(userId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                //线程调度
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        UserDetailActivity activity = activityWeakReference.get();
                        if (activity == null || activity.isDestroyed()) {
                            return;
                        }
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                // The data object holds the profile fields and, nested inside it,
                                // online_room, so one reply fills both userBean and roomBean.
                                JsonObject jsonObject = body.getAsJsonObject("data");
                                // setUserBean runs first; for another user's page it starts the
                                // relationship request and writes the visit event.
                                activity.setUserBean(new Gson().fromJson(jsonObject, UserBean.class));
                                JsonElement online_room = jsonObject.get("online_room");
                                // Gson turns a missing or JSON-null online_room into null, and
                                // setRoomBean then hides the room link.
                                activity.setRoomBean(new Gson().fromJson(online_room, RoomBean.class));
                            } else if (errorBody != null) {
                                String errorContent = errorBody.string();
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorContent));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Errors still close the loading dialog, after ErrorObserver's own
                        // handling, so a failed request does not leave the screen blocked.
                        super.onError(t);
                        UserDetailActivity activity = activityWeakReference.get();
                        if (activity != null && !activity.isDestroyed()) {
                            activity.loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onComplete() {
                        UserDetailActivity activity = activityWeakReference.get();
                        if (activity == null || activity.isDestroyed()) {
                            return;
                        }
                        // Closes the loading dialog after a successful reply, including a reply
                        // that only showed an error toast.
                        activity.loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 获取用户之间的关系
     */
    private void getRelationshipInfoForId(String userId) {
        // The String parameter hides the int field of the same name; the caller passes that field
        // as text.
        WeakReference<UserDetailActivity> activityWeakReference = new WeakReference<>(this);
        APIRequest.getRequestInterface()
                .getRelationshipInfo("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), userId)
                .observeOn(AndroidSchedulers.mainThread())
                //请求在新的线程中执行
                .subscribeOn(Schedulers.io())
                //线程调度
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        UserDetailActivity activity = activityWeakReference.get();
                        if (activity == null || activity.isDestroyed()) {
                            return;
                        }
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                JsonObject data = body.getAsJsonObject("data");
                                RelationshipBean relationshipBean = new Gson().fromJson(data, RelationshipBean.class);
                                // The server's relationship string goes straight into setRelation,
                                // which controls both the follow button and the next followUser
                                // branch.
                                activity.setRelation(relationshipBean.getRelationship());
                            } else if (errorBody != null) {
                                String errorContent = errorBody.string();
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorContent));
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
                });
    }

    /**
     * 获取房间详情
     */
    private void getRoomDetailInfo(String roomId, String pwd) {
        // The progress dialog opened here is closed by ProDismiss in onError or onComplete. Unlike
        // the other requests, these callbacks refer to the activity directly.
        ShowProDialog(3, "正在进入房间");
        //新开一个线程来发送网络请求，请求完毕之后，再回到主线程
        APIRequest.getRequestInterface().getRoomDetailInfo("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), roomId, pwd)
                //请求在新的线程中执行
                .subscribeOn(Schedulers.io())
                //请求完成后在主线程更显UI
                .observeOn(AndroidSchedulers.mainThread())
                //将网络请求的每个阶段的数据或事件回调给观察者
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            // The HTTP status is checked for 40001 before the body, and the error
                            // body's error.code is checked for the same value below; either path
                            // reopens the password prompt for this room.
                            if (jsonObjectResponse.code() == 40001) {
                                showEnterPwd(roomId);
                                return;
                            }
                            if (body != null) {
                                // A reply with a body means the password was accepted, so the room
                                // is entered with the password just tried.
                                enterPwd(pwd);
                            } else if (errorBody != null) {
                                String errorContent = errorBody.string();
                                try {
                                    // An error body is parsed with fastjson's "error" object.
                                    // Codes other than 40001, and bodies that fail to parse, show
                                    // nothing to the user.
                                    JSONObject jsonObject = JSONObject.parseObject(errorContent);
                                    ErrorBean objectBean = jsonObject.getObject("error", ErrorBean.class);
                                    if (EmptyUtils.isNotEmpty(objectBean)) {
                                        if (objectBean.getCode() == 40001) {
                                            showEnterPwd(roomId);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ProDismiss();
                    }

                    @Override
                    public void onComplete() {
                        ProDismiss();
                    }
                });
    }

    /**
     * 输入房间密码
     */
    @SuppressLint("SetTextI18n")
    private void showEnterPwd(String roomId) {
        //弹出对话框
        final androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this).create();
        // Each call inflates a new dialog, so a wrong password after a retry opens a fresh prompt
        // rather than reusing the old one.
        View view = View.inflate(this, R.layout.show_pwd_item, null);
        alertDialog.setView(view, 0, 0, 0, 0);
        ConstraintLayout contentConstraintLayout = view.findViewById(R.id.conss);
        // The content is sized to 80% of the display width and 50% of its height; on a 1080x2340
        // display that is 864x1170 pixels.
        ViewGroup.LayoutParams contentLayoutParams = new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.8), (int) (BaseUtils.getDisplayHeight() * 0.5));
        contentConstraintLayout.setLayoutParams(contentLayoutParams);
        EditText editText = view.findViewById(R.id.pwdEt);
        TextView pwdEnter = view.findViewById(R.id.pwdEnter);
        TextView pwdCancel = view.findViewById(R.id.pwdCancel);
        TextView pwdTop = view.findViewById(R.id.pwdTop);
        pwdTop.setText(R.string.please_input_pwd);
        editText.setHint(getString(R.string.room_lock_input_pwd));
        pwdEnter.setOnClickListener(v -> {
            String pwdStr = editText.getText().toString();
            // An empty password keeps the dialog open and shows a toast; it sends no request.
            if (EmptyUtils.isEmpty(pwdStr)) {
                ToastUtils.ToastShow("密码不能为空");
            } else {
                // The request starts before the dialog closes; success or the 40001 retry is
                // decided in getRoomDetailInfo.
                getRoomDetailInfo(roomId, pwdStr);
                alertDialog.dismiss();
            }
        });
        pwdCancel.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        alertDialog.show();
    }

    /**
     * 关注用户,取消关注
     */
    private void followUser() {
        WeakReference<UserDetailActivity> activityWeakReference = new WeakReference<>(this);
        // An empty relation means not followed, so a follow request is sent with the id in the
        // path. Otherwise an unfollow request is sent with user_id in a map. relation changes only
        // after a 2xx reply, so the button keeps its state until the server answers.
        if (EmptyUtils.isEmpty(relation)) {
            APIRequest.getRequestInterface()
                    .postFollow("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), userId + "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    //请求完成后在主线程更显UI
                    //将网络请求的每个阶段的数据或事件回调给观察者
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            UserDetailActivity activity = activityWeakReference.get();
                            if (activity == null || activity.isDestroyed()) {
                                return;
                            }
                            // Any 2xx status counts as success, so 200 and 204 both mark the user
                            // as followed.
                            if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {
                                activity.setRelation("following");
                            } else {
                                try {
                                    // For non-2xx replies the error body is turned into a message
                                    // by HttPErrorUtils and shown as a toast.
                                    String errorStr = responseBodyResponse.errorBody().string();
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorStr));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Transport errors are only printed, and the button keeps its current
                            // state.
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // The unfollow call sends the user id as a user_id field in a map, not in the path
            // like postFollow.
            Map<String, String> map = new HashMap<>();
            map.put("user_id", userId + "");
            APIRequest.getRequestInterface()
                    .postUnFollow("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    //请求完成后在主线程更显UI
                    //将网络请求的每个阶段的数据或事件回调给观察者
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            UserDetailActivity activity = activityWeakReference.get();
                            if (activity == null || activity.isDestroyed()) {
                                return;
                            }
                            if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {
                                // Resetting relation to "" restores the follow style, and the next
                                // tap follows again.
                                activity.setRelation("");
                            } else {
                                try {
                                    String errorStr = responseBodyResponse.errorBody().string();
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorStr));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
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
    }

    /**
     * 提交核举报
     *
     * @param content 举报内容
     */
    private void submitReport(String content) {
        // The report sends three fields: type "user", the reported user id, and the chosen reason
        // text.
        Map<String, String> map = new HashMap<>();
        map.put("type", "user");
        map.put("user_id", "" + userId);
        map.put("reason", content);
        WeakReference<UserDetailActivity> activityWeakReference = new WeakReference<>(this);

        APIRequest.getRequestInterface()
                .postReport("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                //请求在新的线程中执行
                .subscribeOn(Schedulers.io())
                //请求完成后在主线程更显UI
                .observeOn(AndroidSchedulers.mainThread())
                //将网络请求的每个阶段的数据或事件回调给观察者
                .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        UserDetailActivity activity = activityWeakReference.get();
                        if (activity == null || activity.isDestroyed()) {
                            return;
                        }
                        try {
                            // Any 2xx status shows the success toast. Other statuses show the
                            // server's error message, read from the error body.
                            if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {
                                ToastUtils.ToastShow("举报成功");
                            } else {
                                String errorStr = responseBodyResponse.errorBody().string();
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorStr));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
