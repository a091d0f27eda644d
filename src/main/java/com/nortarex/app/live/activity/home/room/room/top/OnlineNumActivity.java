/*
 * Lists the members of a chat room and lets the viewer act on one of them. Members are fetched
 * from the NIM ChatRoomService in pages of 50, first the online regular members paged by update
 * time, then guests paged by enter time. Each page is mapped into OnlineNumBean rows and appended
 * to the list the adapter renders. Tapping a row requests that user's info and prepares a popup
 * whose buttons lead to profile, chat, follow or unfollow, report, and manager or blacklist
 * actions, each sent through Retrofit with RxJava and reported with a toast.
 */
package com.nortarex.app.live.activity.home.room.room.top;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.activity.home.room.room.bottom.UserInfoPopupWindow;
import com.nortarex.app.live.activity.home.user.UserDetailActivity;
import com.nortarex.app.live.adapter.OnlineNumAdapter;
import com.nortarex.app.live.bean.OnlineNumBean;
import com.nortarex.app.live.bean.PhotoBean;
import com.nortarex.app.live.bean.RelationshipBean;
import com.nortarex.app.live.bean.RoleBean;
import com.nortarex.app.live.bean.RoomBean;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.interfaceCallback.UserInfoCallBack;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.GetUserInfo;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.view.BottomAlert.AlertView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class OnlineNumActivity extends BaseActivity {

    @BindView(R.id.backFinish)
    ImageView backFinish;
    @BindView(R.id.numListView)
    ListView numListView;
    private Context context;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    private List<OnlineNumBean> onlineNumBeans;
    private OnlineNumAdapter onlineNumAdapter;
    /**
     * Row position from the intent, passed straight to the adapter.
     */
    private int position;
    /**
     * The viewer's own role from the intent; it goes to the adapter and decides which options
     * showManager offers.
     */
    private String role;
    private UserInfoPopupWindow userInfoPopupWindow;
    private GetUserInfo getUserInfo;
    /**
     * Chat room id used for every NIM member query.
     */
    private String yunxin_id;
    /**
     * Users currently on a mic; only its keys are checked, against each member's user id, to set
     * the row's mic flag.
     */
    private Map<String, String> userForMicPosition;
    private QMUITipDialog tipDialog;
    private String room_id;
    /**
     * Page size for each NIM member query; a shorter page means that member type has run out.
     */
    private final int numCustomCount = 50;
    /**
     * False while paging online regular members, true once paging has moved to guests; it is never
     * set back to false.
     */
    private boolean loadCustom = false;
    /**
     * Paging cursor for regular members: the update time of the last member received, 0 for the
     * first page.
     */
    private long updateTime = 0;
    /**
     * Paging cursor for guests: the enter time of the last guest received, 0 for the first page.
     */
    private long enterTime = 0;
    /**
     * Cleared when a fetch starts and set again in its callback, so the scroll listener starts no
     * new page while one is pending.
     */
    private boolean isCanLoad = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_online_num;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        position = getIntent().getIntExtra("position", 0);
        yunxin_id = getIntent().getStringExtra("yunxin_id");
        room_id = getIntent().getStringExtra("room_id");
        role = getIntent().getStringExtra("role");
        // Unchecked cast of the serialized extra; the map must be present, because every fetched
        // member is looked up in it.
        userForMicPosition = (Map<String, String>) getIntent().getSerializableExtra("userForMicPosition");
        onlineNumBeans = new ArrayList<>();
        // The adapter holds this same list, so rows appended to it show after
        // notifyDataSetChanged.
        onlineNumAdapter = new OnlineNumAdapter(this, onlineNumBeans);
        onlineNumAdapter.setPosition(position);
        onlineNumAdapter.setTag(role);
        numListView.setAdapter(onlineNumAdapter);
        onlineNumAdapter.setShowUserInfo(onShowUserInfo);
        // Loading dialog shown for a fixed time when a row is tapped.
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中")
                .create();
        // The first page starts loading here; getUserInfo below is only used when a row is tapped,
        // so it can be set up after this call.
        getAllOnlineNum();
        getUserInfo = new GetUserInfo();
        getUserInfo.setUserInfoCallBack(userInfoCallBack);
        numListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean hasItems = false;
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Image loads paused while the list was moving are resumed once it
                        // settles.
                        Glide.with(context).resumeRequests();
                        // A load is triggered only when scrolling stops with the last row visible.
                        // hasItems is true only while the list holds at least one row.
                        if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
                            if (hasItems) {
                                if (isCanLoad) {
                                    // Fetches the next page; loadCustom decides whether it asks
                                    // for regular members or guests.
                                    getAllOnlineNum();
                                }
                            }
                        }
                        break;
                    default:
                        //滚动时 暂停加载图片
                        Glide.with(context).pauseRequests();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This keeps an empty list from counting as "at the bottom".
                hasItems = totalItemCount > 0;
            }
        });
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    /**
     * Requests the tapped user's info for this room; the answer comes back through
     * userInfoCallBack. The popup and its listener are built on the first tap only and reused
     * afterwards.
     */
    private void showMicUserLayout(int user_id) {
        getUserInfo.getUserInfo(String.valueOf(user_id), BaseUtils.Str2Num(room_id));
        if (userInfoPopupWindow == null) {
            userInfoPopupWindow = new UserInfoPopupWindow.Builder(context).setUserListener(new UserInfoPopupWindow.Builder.UserListener() {
                @Override
                public void show_photos(List<PhotoBean> photos) {

                }

                @Override
                public void report(int userId) {
                    // The popup is closed before the reason sheet opens; room is false, so the
                    // report is filed against the user.
                    userInfoPopupWindow.dismiss();
                    showReport(false, userId);
                }

                @Override
                public void user_home(int userId) {
                    userInfoPopupWindow.dismiss();
                    Intent go_user_info = new Intent(context, UserDetailActivity.class);
                    go_user_info.putExtra("userId", userId);
                    startActivity(go_user_info);
                }

                @Override
                public void user_chat(String yunxin_id) {
                    // Opens a one-to-one NIM session with the member's chat account.
                    NimUIKit.startP2PSession(context, yunxin_id);
                    userInfoPopupWindow.dismiss();
                }

                @Override
                public void cancel() {
                    // Restores the window to full opacity.
                    setBackgroundAlpha(1f);
                    userInfoPopupWindow.dismiss();
                }

                @Override
                public void user_focus(int userId, String user_focus_text) {
                    // The action depends on the button's current label: "关注" follows, "已关注"
                    // unfollows, and "取消黑名单" only shows a toast pointing to the settings page.
                    switch (user_focus_text) {
                        case "关注":
                            followUser(true, userId);
                            break;
                        case "已关注":
                            followUser(false, userId);
                            break;
                        case "取消黑名单":
                            ToastUtils.ToastShow("请在设置里面取消拉黑");
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void manager(int userId, String role) {
                    // Passes the viewer's role from the intent, not the callback's role argument,
                    // so the owner check in showManager is about the viewer.
                    showManager(userId, OnlineNumActivity.this.role);
                    userInfoPopupWindow.dismiss();
                }

                @Override
                public void transfer_credit(int user_id, String role, String account) {

                }

                @Override
                public void send_gift(int userId, String nickname) {
                    userInfoPopupWindow.dismiss();
                }

                @Override
                public void more(int userId, RoleBean user, RoleBean currentUser) {

                }
            }).build();
        }
        // The dialog stays up for a fixed 1500 ms, whether or not the info request has finished.
        tipDialog.show();
        conss.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipDialog.dismiss();

            }
        }, 1500);
    }

    /**
     * Only getUserInfo is acted on; it hands the user and room to initRoomUserData.
     */
    private UserInfoCallBack userInfoCallBack = new UserInfoCallBack() {
        @Override
        public void getUserInfo(UserBean userBean, RoomBean roomBean) {
            initRoomUserData(userBean, roomBean);
        }

        @Override
        public void getRelationshipInfo(RelationshipBean relationshipBean) {

        }

        @Override
        public void getUserPhoto(List<PhotoBean> photoBeanList) {

        }

        @Override
        public void getRoomInfo(RoomBean roomBean) {

        }

        @Override
        public void getRoleInfo(RoleBean currentUser, RoleBean user) {

        }
    };

    private void initRoomUserData(UserBean user, RoomBean room) {
        // Nothing to fill in until the popup has been built.
        if (userInfoPopupWindow == null) {
            return;
        }
    }

    /**
     * Adds the user to this room's blacklist with the stored access token sent as a Bearer header;
     * the user id is sent as a string.
     */
    private void setRoomBlacklist(int know_id) {
        APIRequest.getRequestInterface()
                .putRoomBlackList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), room_id, know_id + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        try {
                            ResponseBody errorBody = responseBodyResponse.errorBody();
                            ResponseBody responseBody = responseBodyResponse.body();
                            // Retrofit fills body only for a successful status and errorBody
                            // otherwise, so a present body means success. HttPErrorUtils turns the
                            // error text into the toast message.
                            if (responseBody != null) {
                                ToastUtils.ToastShow("设置成功");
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
                        ToastUtils.ToastShow("网络连接错误,请重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * An owner viewer gets two options, "设为管理员" then "加入黑名单"; any other role gets only "加入黑名单".
     */
    private void showManager(int know_id, String other_user_role) {
        String[] others = new String[]{"设为管理员", "加入黑名单"};
        if (!other_user_role.equals("owner")) {
            others = new String[]{"加入黑名单"};
        }
        AlertView alertView = new AlertView.Builder().setContext(context)
                .setStyle(AlertView.Style.ActionSheet)
                .setCancelText("取消")
                .setTitle("选择操作")
                .setOthers(others)
                .setOnItemClickListener((o, position) -> {
                    // Maps the tapped index to one action code. Owner sheet: index 0 gives
                    // setManager and index 1 gives setRoomBlacklist. The one-item sheet: index 0
                    // plus 1 gives 1, the blacklist. Any other index is ignored.
                    switch (other_user_role.equals("owner") ? position : position + 1) {
                        case 0:
                            setManager(know_id);
                            break;
                        case 1:
                            setRoomBlacklist(know_id);
                            break;
                        default:
                            break;
                    }
                }).build();
        alertView.setCancelable(true).show();
    }

    /**
     * Makes the user a room manager; the request and result handling match setRoomBlacklist.
     */
    private void setManager(int know_id) {
        APIRequest.getRequestInterface()
                .putRoomManage("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), room_id, know_id + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        try {
                            ResponseBody errorBody = responseBodyResponse.errorBody();
                            ResponseBody responseBody = responseBodyResponse.body();
                            if (responseBody != null) {
                                ToastUtils.ToastShow("设置成功");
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
                        ToastUtils.ToastShow("网络连接错误,请重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * is_follow true sends a follow with the user id; false sends an unfollow with the id in a
     * form map.
     */
    private void followUser(boolean is_follow, int know_id) {
        if (is_follow) {
            APIRequest.getRequestInterface()
                    .postFollow("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), know_id + "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            // Success here is judged by a 2xx status code; the popup's follow
                            // state is then updated to match.
                            if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {
                                ToastUtils.ToastShow("关注成功");
                                userInfoPopupWindow.setFocus(true);
                            } else {
                                try {
                                    // On a non-2xx status the error body is read and turned into a
                                    // message; requireNonNull throws if the error body is absent.
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(Objects.requireNonNull(responseBodyResponse.errorBody()).string()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ProDismiss();
                            ToastUtils.ToastShow("网络连接错误,请重试");
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", know_id + "");
            APIRequest.getRequestInterface()
                    .postUnFollow("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {
                                ToastUtils.ToastShow("取消关注成功");
                                // Sets the popup back to its unfollowed state after a 2xx reply.
                                userInfoPopupWindow.setFocus(false);
                            } else {
                                try {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(Objects.requireNonNull(responseBodyResponse.errorBody()).string()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ProDismiss();
                            ToastUtils.ToastShow("网络连接错误,请重试");
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void setBackgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window; 1f is fully opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private void showReport(boolean room, int id) {
        // The four report reasons; the one tapped is sent as the reason text.
        String[] others = {"言语攻击", "广告骚扰", "政治敏感", "色情低俗"};
        AlertView alertView = new AlertView.Builder().setContext(context)
                .setStyle(AlertView.Style.ActionSheet)
                .setTitle("选择操作")
                .setOthers(others)
                .setOnItemClickListener((o, position) -> {
                    // Only an index inside the reasons array sends a report; any other index does
                    // nothing.
                    if (position >= 0 && position < others.length) {
                        showReport(room, id, others[position]);
                    }
                }).build();
        alertView.setCancelable(true).show();
    }

    /**
     * Builds the report form: type "room" with room_id, or type "user" with user_id, plus the
     * reason. A 2xx status is shown as success.
     */
    private void showReport(boolean room, int id, String message_str) {
        Map<String, String> map = new HashMap<>();
        if (room) {
            map.put("type", "room");
            map.put("room_id", id + "");
        } else {
            map.put("type", "user");
            map.put("user_id", id + "");
        }
        map.put("reason", message_str);
        APIRequest.getRequestInterface()
                .postReport("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {
                            ToastUtils.ToastShow("举报成功");
                        } else {
                            try {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(Objects.requireNonNull(responseBodyResponse.errorBody()).string()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProDismiss();
                        ToastUtils.ToastShow("网络连接错误,请重试");
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Row clicks from the adapter come here; the string user id is converted with Str2Num, and the
     * row position is not used.
     */
    private OnlineNumAdapter.onClickListener onShowUserInfo = (position, user_id) -> showMicUserLayout(BaseUtils.Str2Num(user_id));


    /**
     * Pages through members in two phases. While loadCustom is false it asks for online regular
     * members after updateTime. Once that phase ends it asks for guests after enterTime and stays
     * in that phase.
     */
    private void getAllOnlineNum() {
        // Cleared before the request; each callback sets it again, success or not.
        isCanLoad = false;
        if (!loadCustom) {
            NIMClient.getService(ChatRoomService.class).fetchRoomMembers(yunxin_id, MemberQueryType.ONLINE_NORMAL, updateTime, numCustomCount)
                    .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                        @Override
                        public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                            isCanLoad = true;
                            if (200 == code) {
                                if (!EmptyUtils.isEmpty(result)) {
                                    for (ChatRoomMember user : result) {
                                        // Overwritten for each member, so after the loop the
                                        // cursor holds the last member's update time and the next
                                        // call carries on from there.
                                        updateTime = user.getUpdateTime();
                                        // "female" is only the constructor's starting value; the
                                        // sex is set again below from the extension or to "F".
                                        OnlineNumBean onlineNumBean = new OnlineNumBean(user.getAccount(), user.getAvatar(), user.getNick(), "female");
                                        onlineNumBean.setMic(userForMicPosition.containsKey(onlineNumBean.getUserId()));
                                        // The room creator is marked as owner for the adapter.
                                        if (MemberType.CREATOR.equals(user.getMemberType())) {
                                            onlineNumBean.setOwner(true);
                                        }
                                        if (EmptyUtils.isNotEmpty(user.getExtension())) {
                                            Map<String, Object> extension = user.getExtension();
                                            // Level falls back to 1 when wealth is absent or
                                            // cannot be parsed; any exception from the parse also
                                            // leaves it at 1.
                                            int wealth = 1;
                                            try {
                                                wealth = BaseUtils.Str2Num(extension.get("wealth"), 1);
                                            } catch (Exception ignored) {
                                            }
                                            onlineNumBean.setSex((String) extension.get("sex"));
                                            onlineNumBean.setLevel(String.valueOf(wealth));
                                            onlineNumBean.setBirthday((String) extension.get("birthday"));
                                        } else {
                                            onlineNumBean.setSex("F");
                                            onlineNumBean.setLevel("1");
                                            onlineNumBean.setBirthday("2000-01-01");
                                        }
                                        // Creators get role "owner" and admins "manager"; other
                                        // regular members get no role set here.
                                        if (user.getMemberType().getValue() == MemberType.CREATOR.getValue()) {
                                            onlineNumBean.setRole("owner");
                                        } else if (user.getMemberType().getValue() == MemberType.ADMIN.getValue()) {
                                            onlineNumBean.setRole("manager");
                                        }
                                        onlineNumBeans.add(onlineNumBean);
                                    }
                                    onlineNumAdapter.notifyDataSetChanged();
                                    // A page shorter than the page size means regular members are
                                    // used up. Paging then switches to guests and fetches their
                                    // first page at once, without waiting for a scroll. For
                                    // example, 30 results sets loadCustom and asks for guests from
                                    // enterTime 0. A full page of 50 stays in this phase, and the
                                    // next scroll asks again.
                                    if (result.size() < numCustomCount) {
                                        loadCustom = true;
                                        getAllOnlineNum();
                                    }
                                } else {
                                    // An empty page also ends the regular phase and starts the
                                    // guest fetch.
                                    onlineNumAdapter.notifyDataSetChanged();
                                    loadCustom = true;
                                    getAllOnlineNum();
                                }
                            } else {
                                // A non-200 code also moves on to guests, so a failed regular
                                // query does not stop guests from loading.
                                onlineNumAdapter.notifyDataSetChanged();
                                loadCustom = true;
                                getAllOnlineNum();
                            }
                        }
                    });
        } else {
            // Guest phase: every later load asks for guests after enterTime. An empty or failed
            // result only refreshes the list, with no further switch.
            NIMClient.getService(ChatRoomService.class).fetchRoomMembers(yunxin_id, MemberQueryType.GUEST, enterTime, numCustomCount)
                    .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                        @Override
                        public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                            isCanLoad = true;
                            if (200 == code) {
                                if (!EmptyUtils.isEmpty(result)) {
                                    for (ChatRoomMember user : result) {
                                        // Same cursor rule as updateTime, using each guest's enter
                                        // time.
                                        enterTime = user.getEnterTime();
                                        OnlineNumBean onlineNumBean = new OnlineNumBean(user.getAccount(), user.getAvatar(), user.getNick(), "female");
                                        onlineNumBean.setMic(userForMicPosition.containsKey(onlineNumBean.getUserId()));
                                        if (EmptyUtils.isNotEmpty(user.getExtension())) {
                                            Map<String, Object> extension = user.getExtension();
                                            int wealth = 1;
                                            try {
                                                wealth = BaseUtils.Str2Num(extension.get("wealth"), 1);
                                            } catch (Exception ignored) {
                                            }
                                            onlineNumBean.setSex((String) extension.get("sex"));
                                            onlineNumBean.setLevel(String.valueOf(wealth));
                                            onlineNumBean.setBirthday((String) extension.get("birthday"));
                                        } else {
                                            onlineNumBean.setSex("F");
                                            onlineNumBean.setLevel("1");
                                            onlineNumBean.setBirthday("2000-01-01");
                                        }
                                        // Every guest gets an empty role.
                                        onlineNumBean.setRole("");
                                        onlineNumBeans.add(onlineNumBean);
                                    }
                                    onlineNumAdapter.notifyDataSetChanged();
                                } else {
                                    onlineNumAdapter.notifyDataSetChanged();
                                }
                            } else {
                                onlineNumAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }

    /**
     * The back arrow closes the screen.
     */
    @OnClick(R.id.backFinish)
    public void onViewClicked() {
        finish();
    }
}
