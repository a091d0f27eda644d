/*
 * Drives the home screen's room browsing and room entry. On creation it fetches the room tags from
 * the server, puts a fixed first tab in front of them, and builds a tab navigator and a pager of
 * child pages from that one list. Pull-to-refresh and load-more gestures are passed to whichever
 * child page is current. Entering a room fetches its details, stores the RoomBean in the
 * application object, and then either starts RoomNewActivity directly or first asks the open room
 * to exit through EventBus, with exitRoomSuccess finishing the entry later. A room that is already
 * open can be shown minimized, either through WindowService when floating windows are allowed or
 * as an in-layout DynamicImageView. Every detail fetch also starts a chat SDK login with a bounded
 * retry count.
 */
package com.nortarex.app.live.activity.home.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.qmuiteam.qmui.util.QMUIDeviceHelper;
import com.nortarex.app.live.MyApplication;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseFragment;
import com.nortarex.app.live.activity.home.room.room.RoomNewActivity;
import com.nortarex.app.live.activity.home.room.search.SearchActivity;
import com.nortarex.app.live.adapter.MyCommonNavigatorAdapter;
import com.nortarex.app.live.adapter.MyFragmentPagerAdapter;
import com.nortarex.app.live.adapter.RoomAdapter;
import com.nortarex.app.live.bean.ErrorBean;
import com.nortarex.app.live.bean.HomeRoomTypeBean;
import com.nortarex.app.live.bean.RoomBean;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.common.Common;
import com.nortarex.app.live.event.MessageEvent;
import com.nortarex.app.live.interfaceCallback.RoomOnClickListener;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.service.WindowService;
import com.nortarex.app.live.uikit.DemoCache;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.CacheUtils;
import com.nortarex.app.live.utils.DpUtils;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.LogUtils;
import com.nortarex.app.live.utils.NotificationUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.view.AutoHeightViewPager;
import com.nortarex.app.live.view.DynamicImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Not declared here, so inherited from BaseFragment: ShowProDialog and ProDismiss, the progress
 * dialog calls used around every room-detail request.
 */
public class HomeNewFragment extends BaseFragment {
    /**
     * Index of the tab being shown; written both by pager scroll callbacks and by tab clicks.
     */
    private int currentTab = 0;
    /**
     * Tab list shared by the navigator adapter and the pager adapter. Index 0 is always the
     * locally added tab, so server tag i appears at tab i + 1.
     */
    private List<HomeRoomTypeBean> homeRoomTypeBeans;
    private MyCommonNavigatorAdapter myCommonNavigatorAdapter;
    private ConstraintLayout linHome, topNav;
    private MagicIndicator tabLayoutNew;
    private Context context;
    private RoomAdapter roomAdapter;
    /**
     * Public so callers outside this class can reach it; endLoadMore and noMoreData below end its
     * footer state.
     */
    public SmartRefreshLayout refreshLayout;
    private View homeSearchNew;
    private ImageView homeMyHouseNew;
    private int dp100 = DpUtils.dip2px(100);
    private AutoHeightViewPager vpHomeNew;
    /**
     * hasFragmentAttached gates the tag callback, yunxinLogin records whether the chat SDK login
     * has succeeded and is read by replayYunxin, and isRemove is what the mini view's touch
     * listener returns.
     */
    private boolean isDestroy = false, hasFragmentAttached = false,
            loadMore = false, yunxinLogin = false, isRemove = false;
    /**
     * miniRoomId is the room id last passed to dynamicAddView; enterRoom resets it to empty. The
     * detail callbacks compare it with the requested id to decide whether the open room must exit
     * first.
     */
    private String nowTag = "", miniRoomId = "";
    /**
     * Holds linHome's constraints after initDynamic clones them; dynamicAddView edits this copy
     * and applies it back, so initDynamic must run first.
     */
    private ConstraintSet set;
    /**
     * replay_count is reset to 0 before each room-detail request and counts login attempts against
     * MAX_REPLAY_COUNT.
     */
    private int page = 0, replay_count = 0, MAX_REPLAY_COUNT = 3;
    private DynamicImageView dynamicView;
    private MyApplication myApplication;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    /**
     * Given to the in-layout DynamicImageView: tapping the image restores the room, tapping close
     * asks the room to exit, and the touch hook returns the isRemove flag to the view.
     */
    private RoomOnClickListener roomOnClickListener = new RoomOnClickListener() {
        @Override
        public void onRoomImgClick() {
            openMini();
        }

        @Override
        public void onCloseRoomClick() {
            exitRoom();
        }

        @Override
        public boolean onTouchListener(View view, MotionEvent event) {
            return isRemove;
        }
    };
    /**
     * Clears Common.enterRoomImg when the delayed message posted by getRoomDetailInfo(String)
     * arrives. That flag therefore blocks repeat taps for 500 ms, whether or not the request has
     * finished. Returning false lets Handler's own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            Common.enterRoomImg = false;
            return false;
        }
    });

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_home_new, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView relies on getView(), which is non-null only from this point on.
        initView();
        // Loads the cached user bean so enterRoom has one before getUserInfo's network result
        // arrives.
        myApplication.setUserBean(PreferencesUtils.getInstance().getPreferenceUserBean());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Read by the tag callback, which drops its response once the fragment is detached.
        this.hasFragmentAttached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.hasFragmentAttached = false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refetches the user on every resume; a successful response replaces the application's
        // user bean.
        getUserInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDestroy = true;
    }

    public void endLoadMore() {
        // Ends a load-more pull normally, leaving more data allowed.
        refreshLayout.finishLoadMore();
    }

    public void noMoreData() {
        // Ends the pull and shows the no-more-data footer until the next page change or refresh
        // resets it.
        refreshLayout.finishLoadMoreWithNoMoreData();
    }
    private void initView() {
        context = getContext();
        // The cast requires the host activity's application to be MyApplication.
        myApplication = (MyApplication) getActivity().getApplication();
        refreshLayout = getView().findViewById(R.id.refreshLayout);
        refreshLayout.setEnableNestedScroll(true);
        refreshLayout.setEnableLoadMore(true);
        // Auto load-more is off, so the footer loads only on an explicit user pull.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnMultiListener(new OnMultiListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The pager adapter exists only after the tag request succeeds, so pulls made
                // before that are not passed to any page.
                if(myFragmentPagerAdapter!=null){
                    myFragmentPagerAdapter.getCurrentFragment().loadMore();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Re-enables load-more on each refresh. It also retries the user fetch when the
                // application holds no user, because enterRoom refuses to open a room without one.
                refreshLayout.setEnableLoadMore(true);
                if(EmptyUtils.isEmpty(myApplication.getUserBean())){
                    getUserInfo();
                }
                if(myFragmentPagerAdapter!=null){
                    myFragmentPagerAdapter.getCurrentFragment().refreshData();
                }
            }

            // The remaining callbacks are empty; OnMultiListener requires them, and only refresh
            // and load-more are acted on.
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }
        });
        linHome = getView().findViewById(R.id.linHome);
        tabLayoutNew = getView().findViewById(R.id.tabLayoutNew);
        vpHomeNew = getView().findViewById(R.id.vpHomeNew);
        topNav = getView().findViewById(R.id.top_nav);

        homeSearchNew = getView().findViewById(R.id.searchView);
        homeSearchNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the search screen; no extras are passed.
                startActivity(new Intent(context, SearchActivity.class));
            }
        });

        homeMyHouseNew = getView().findViewById(R.id.homeMyHouseNew);
        homeMyHouseNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "my house" button enters the room whose id is stored as the int preference
                // ROOM_ID. It uses the no-password path, which still reprompts if the server
                // rejects the entry.
                getRoomDetailInfo(PreferencesUtils.getInstance().getPreferenceInt("ROOM_ID") + "");
            }
        });
        // Created before initData so the tag callback always has a list to clear and fill.
        homeRoomTypeBeans = new ArrayList<>();
        // Must follow the findViewById calls above, because it clones linHome's constraints.
        initDynamic();
        initData();

    }

    /**
     * 初始化主页标签数据
     */
    private void getHomeTag() {
        // Only a weak reference is captured for the response, and the response is ignored if the
        // fragment was collected or detached. The request sends the stored ACCESS_TOKEN as a
        // Bearer header, with "home" as the tag scope.
        WeakReference<HomeNewFragment> fragmentWeakReference = new WeakReference<>(this);
        APIRequest.getRequestInterface().getHomeTag("Bearer " +
                PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "home")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        HomeNewFragment fragment = fragmentWeakReference.get();
                        try {
                            // This return is inside the try, so it also skips the cache write at
                            // the end.
                            if (fragment == null || !fragment.hasFragmentAttached) return;
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                // Expects a "data" array in the body; each element is parsed into
                                // one HomeRoomTypeBean with a new Gson.
                                JsonArray data = body.get("data").getAsJsonArray();
                                // Clearing first keeps a repeated fetch from duplicating tabs.
                                fragment.homeRoomTypeBeans.clear();
                                for (int i = 0; i < data.size(); i++) {
                                     HomeRoomTypeBean homeRoomTypeBean = new Gson().fromJson(data.get(i), HomeRoomTypeBean.class);
                                    fragment.homeRoomTypeBeans.add(homeRoomTypeBean);
                                }
                                // The tag map receives only the server tags, because the local tab
                                // is inserted after this call.
                                Common.AddRoomTagMap(fragment.homeRoomTypeBeans);
                                HomeRoomTypeBean homeRoomTypeBean = new HomeRoomTypeBean("热门", "", false);
                                // Inserted at index 0, shifting every server tag right by one. For
                                // example, three server tags give four tabs, and the second server
                                // tag sits at index 2.
                                fragment.homeRoomTypeBeans.add(0, homeRoomTypeBean);
                                CommonNavigator commonNavigator = new CommonNavigator(fragment.context);
                                fragment.myCommonNavigatorAdapter = new MyCommonNavigatorAdapter(fragment.homeRoomTypeBeans);
                                commonNavigator.setAdapter(fragment.myCommonNavigatorAdapter);
                                fragment.tabLayoutNew.setNavigator(commonNavigator);
                                // Uses the child fragment manager, so the page fragments belong to
                                // this fragment's lifecycle.
                                fragment.myFragmentPagerAdapter = new MyFragmentPagerAdapter(fragment.getChildFragmentManager(),fragment.homeRoomTypeBeans);
                                // The offscreen limit equals the tab count, so every page is kept
                                // alive once created; four tabs give a limit of 4.
                                fragment.vpHomeNew.setOffscreenPageLimit(fragment.homeRoomTypeBeans.size());
                                fragment.vpHomeNew.setAdapter(fragment.myFragmentPagerAdapter);
                                // Passes each pager event to the MagicIndicator, so the indicator
                                // follows swipes as well as clicks.
                                fragment.vpHomeNew.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                        fragment.tabLayoutNew.onPageScrolled(position, positionOffset, positionOffsetPixels);
                                        fragment.currentTab = position;
                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        // Clears a no-more-data footer left by the previous page,
                                        // so the new page can load more.
                                        fragment.refreshLayout.resetNoMoreData();
                                        fragment.tabLayoutNew.onPageSelected(position);

                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {
                                        fragment.tabLayoutNew.onPageScrollStateChanged(state);

                                    }
                                });
                                // A tab click moves the pager, which then fires the page listener
                                // above. The serialized list, local tab included, is cached under
                                // HOME_TAG after this.
                                fragment.myCommonNavigatorAdapter.setOnClickListener(position -> {
                                    currentTab = position;
                                    fragment.vpHomeNew.setCurrentItem(position);
                                });
                                // 缓存主页的标签
                                CacheUtils.getCacheUtils().savePreferencesStr("HOME_TAG", new Gson().toJson(fragment.homeRoomTypeBeans));
                            } else {
                                if (errorBody != null) {
                                    // errorBody.string() can throw IOException, which the outer
                                    // catch only prints.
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


    private void initDynamic() {
        set = new ConstraintSet();
        // Takes a copy of linHome's current constraints as the base for placing the mini view.
        set.clone(linHome);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void dynamicAddView(String url, String roomId, String roomTitle, boolean muted) {
        setNowRoomId(roomId);
        if (QMUIDeviceHelper.isFloatWindowOpAllowed(context)){
            Intent intent = new Intent(context, WindowService.class);
            intent.putExtra("img",url);
            intent.putExtra("id",roomId);
            intent.putExtra("muted",muted);
            context.startService(intent);
        }else {
            if (dynamicView == null) {
                dynamicView = new DynamicImageView(context);
                // A fixed id is needed because ConstraintSet looks up constraints by view id; the
                // width and height constraints are set only when the view is first created.
                dynamicView.setId(1001);
                dynamicView.setRoomOnClickListener(roomOnClickListener);
                set.constrainWidth(dynamicView.getId(), ConstraintSet.WRAP_CONTENT);
                set.constrainHeight(dynamicView.getId(), ConstraintSet.WRAP_CONTENT);
            }
            dynamicView.setMuted(muted);
            // Adding at the end of the child list draws the view above the existing content.
            linHome.addView(dynamicView, linHome.getChildCount());
            dynamicView.setRoomImg(url, roomTitle);
            set.connect(dynamicView.getId(), ConstraintSet.BOTTOM, linHome.getId(), ConstraintSet.BOTTOM, DpUtils.dip2px(10));
            set.connect(dynamicView.getId(), ConstraintSet.RIGHT, linHome.getId(), ConstraintSet.RIGHT, DpUtils.dip2px(20));
            // Writes the edited constraints back onto linHome so the new bottom and right margins
            // take effect.
            set.applyTo(linHome);
        }
    }
    private void setNowRoomId(String roomId) {
        miniRoomId = roomId;
    }

    private void initData() {
        getHomeTag();
    }


    private void enterPwd(RoomBean roomsBean, View view) {
        // Ignores clicks on the tapped view for 500 ms to absorb double taps.
        view.setClickable(false);
        view.postDelayed(() -> view.setClickable(true), 500);
        // A password is asked for only when the room has one and the stored USER_ID differs from
        // the owner id as text. The owner, or anyone entering a room without a password, goes
        // straight to the one-argument fetch.
        if (!EmptyUtils.isEmpty(roomsBean.getPassword()) && !PreferencesUtils.getInstance().getPreferenceStr("USER_ID").equals("" + roomsBean.getOwner())) {
            // A password saved for this room id from an earlier success is tried before prompting.
            String pwd = PreferencesUtils.getInstance().getPreferenceRoomPwd(String.valueOf(roomsBean.getId()));
            if (EmptyUtils.isNotEmpty(pwd)) {
                getRoomDetailInfo(String.valueOf(roomsBean.getId()), pwd);
            } else {
                showEnterPwd(String.valueOf(roomsBean.getId()));
            }
        } else {
            getRoomDetailInfo(String.valueOf(roomsBean.getId()));
        }
    }

    private void showEnterPwd(String roomId) {
        // Builds the password dialog sized to 80% of the display width and 50% of its height; a
        // 1080 × 2340 display gives 864 × 1170 px.
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.show_pwd_item, null);
        alertDialog.setView(view, 0, 0, 0, 0);
        ConstraintLayout conss = view.findViewById(R.id.conss);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.8), (int) (BaseUtils.getDisplayHeight() * 0.5));
        conss.setLayoutParams(layoutParams);
        EditText pwdEt = view.findViewById(R.id.pwdEt);
        TextView pwdEnter = view.findViewById(R.id.pwdEnter);
        TextView pwdCancel = view.findViewById(R.id.pwdCancel);
        TextView pwdTop = view.findViewById(R.id.pwdTop);
        pwdTop.setText(R.string.please_input_pwd);
        pwdEt.setHint(getString(R.string.room_lock_input_pwd));
        pwdEnter.setOnClickListener(v -> {
            String pwdString = pwdEt.getText().toString();
            // Empty input only shows a toast and keeps the dialog open; any non-empty input is
            // sent and closes it.
            if (EmptyUtils.isEmpty(pwdString)) {
                ToastUtils.ToastShow("密码不能为空");
                return;
            }
            getRoomDetailInfo(roomId, pwdString);
            alertDialog.dismiss();
        });
        // Cancel closes the dialog without any request.
        pwdCancel.setOnClickListener(v -> alertDialog.dismiss());
        alertDialog.show();
    }

    private void getRoomDetailInfo(String roomId, String pwd) {
        // roomId must parse as an int here when a mix room exists, or Integer.parseInt throws
        // NumberFormatException.
        MyApplication instance = (MyApplication) MyApplication.getContext();
        boolean isMix = false;
        if (instance.mixRoom != null && instance.mixRoom.getRoomId() != Integer.parseInt(roomId)) {
            //退出当前聊天室
            RoomNewActivity.logoutChatRoom();
            // A mix room with a different id is logged out first. isMix then makes enterRoom clear
            // the task stack when it launches the room.
            isMix = true;
        }
        ShowProDialog(3, "正在进入房间");
        // Resets the retry counter and starts the SDK login; it runs alongside the HTTP request
        // and does not wait for it.
        replay_count = 0;
        replayYunxin();
        // Copied into an effectively final local so the callback can capture it.
        boolean finalIsMix = isMix;
        APIRequest.getRequestInterface().getRoomDetailInfo("Bearer " +
                PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), roomId, pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            // A response code of 40001 reopens the password prompt before the body
                            // is even read. The same code inside the error body is handled the
                            // same way below.
                            if (jsonObjectResponse.code() == 40001) {
                                ProDismiss();
                                showEnterPwd(roomId);
                                return;
                            }
                            if (body != null) {
                                JsonObject data = body.get("data").getAsJsonObject();
                                myApplication.setRoomBean(new Gson().fromJson(data, RoomBean.class));
                                // The password is stored only after a successful body, so enterPwd
                                // can reuse it next time.
                                PreferencesUtils.getInstance().savePreferenceRoomPwd(String.valueOf(roomId), pwd);
                                // When a room is already open, CLOSE_MINI is posted first. A
                                // different id marks enter-new-room and asks the open room to
                                // exit, and exitRoomSuccess then performs the entry. The same id
                                // simply reenters.
                                if (myApplication.getRoomExist()) {
                                    MessageEvent<String> closeMini = new MessageEvent<>("CLOSE_MINI", "CLOSE_MINI");
                                    EventBus.getDefault().post(closeMini);
                                    if (!String.valueOf(roomId).equals(miniRoomId)) {
                                        myApplication.setEnterNewRoom(true);
                                        exitRoom();
                                    } else {
                                        ProDismiss();
                                        enterRoom(finalIsMix);
                                    }
                                } else {
                                    ProDismiss();
                                    enterRoom(finalIsMix);
                                }
                            } else {
                                if (errorBody != null) {
                                    ProDismiss();
                                    String s = errorBody.string();
                                    try {
                                        ErrorBean errorBean = JSONObject.parseObject(s).getObject("error", ErrorBean.class);
                                        if (EmptyUtils.isNotEmpty(errorBean) && errorBean.getCode() == 40001) {
                                            showEnterPwd(roomId);
                                            // Clears the stored password so a rejected one is not
                                            // offered again by enterPwd.
                                            PreferencesUtils.getInstance().savePreferenceRoomPwd(String.valueOf(roomId), "");
                                        } else {
                                            ToastUtils.ToastShow("进入房间失败");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtils.ToastShow("进入房间失败");
                                    }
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
                        // onError and onComplete both dismiss the progress dialog, so it closes on
                        // every ending.
                        super.onError(e);
                        ProDismiss();
                    }

                    @Override
                    public void onComplete() {
                        ProDismiss();
                    }
                });
    }

    /**
     * 获取房间详情
     *
     * @param roomId 房间ID
     */
    private void getRoomDetailInfo(String roomId) {
        // Enters a room without a password. The shared flag turns a second call within 500 ms into
        // a no-op; the handler clears the flag, not the response.
        if (Common.enterRoomImg) return;
        Common.enterRoomImg = true;
        handler.sendEmptyMessageDelayed(1, 500);
        ShowProDialog(3, "正在进入房间");
        replay_count = 0;
        replayYunxin();
        APIRequest.getRequestInterface().getRoomDetailInfo("Bearer " +
                PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                "" + roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {

                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                JsonObject data = body.get("data").getAsJsonObject();
                                myApplication.setRoomBean(new Gson().fromJson(data, RoomBean.class));
                                if (myApplication.getRoomExist()) {
                                    MessageEvent<String> closeMini = new MessageEvent<>("CLOSE_MINI", "CLOSE_MINI");
                                    EventBus.getDefault().post(closeMini);
                                    // Follows the same open-room logic as the password version,
                                    // except that a mix room is not checked for, so enterRoom
                                    // always gets false.
                                    if (!String.valueOf(roomId).equals(miniRoomId)) {
                                        myApplication.setEnterNewRoom(true);
                                        exitRoom();
                                    } else {
                                        enterRoom(false);
                                    }
                                } else {
                                    enterRoom(false);
                                }
                            } else {
                                if (errorBody != null) {
                                    ProDismiss();
                                    String s = errorBody.string();
                                    try {
                                        ErrorBean errorBean = JSONObject.parseObject(s).getObject("error", ErrorBean.class);
                                        if (EmptyUtils.isNotEmpty(errorBean) && errorBean.getCode() == 40001) {
                                            // A 40001 error here opens the password prompt, whose
                                            // input goes to the two-argument version.
                                            showEnterPwd(roomId);
                                        } else {
                                            ToastUtils.ToastShow("进入房间失败");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ToastUtils.ToastShow("进入房间失败");
                                    }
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
                        super.onError(e);
                        ProDismiss();
                    }

                    @Override
                    public void onComplete() {
                        ProDismiss();
                    }
                });
    }

    private void exitRoom() {
        // Clears the mini flag and posts EXIT_ROOM_EVENT. Entry of a pending new room continues in
        // exitRoomSuccess, not here.
        myApplication.setRoomMini(false);
        MessageEvent<String> exit = new MessageEvent<>("EXIT_ROOM_EVENT", "EXIT_ROOM_EVENT");
        EventBus.getDefault().post(exit);
    }

    private void enterRoom(boolean finalIsMix) {
        // Clearing miniRoomId means a later detail response no longer matches the previously
        // minimized id.
        ProDismiss();
        miniRoomId = "";
        // Without a user bean the entry stops; the user is refetched and the user must try again.
        if (EmptyUtils.isEmpty(myApplication.getUserBean())) {
            ToastUtils.ToastShow("加入房间失败,请重试");
            getUserInfo();
            return;
        }
        if (EmptyUtils.isNotEmpty(context)) {
            Intent intent = new Intent(context, RoomNewActivity.class);
            // Passes the room and user beans that were stored on the application by the detail
            // callback and getUserInfo.
            intent.putExtra("roomBean", myApplication.getRoomBean());
            intent.putExtra("userBean", myApplication.getUserBean());
            if (finalIsMix) {
                // Used for a mix switch or a deferred entry: the room activity starts in a cleared
                // task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            startActivity(intent);
        }
    }
    /**
     * H5跳转进入房间
     *
     * @param roomId 需要进入的房间ID
     */
    public void enterWebRoom(String roomId,String pwd) {
        // Entry from a web page. If the open room has the same id, it is reentered without any
        // request; Str2Num falls back to -1 for text that is not a number. Otherwise
        // ENTER_MINI_ROOM is posted before fetching. myApplication is null until initView runs,
        // which skips the open-room check.
        if (myApplication != null && myApplication.getRoomExist()) {
             if (BaseUtils.Str2Num(roomId, -1) == myApplication.getRoomExistId()) {
                enterRoom(false);
                return;
            } else {
                 MessageEvent<String> closeMini = new MessageEvent<>("ENTER_MINI_ROOM", "CLOSE_MINI");
                 EventBus.getDefault().post(closeMini);
             }

        }
        // A non-empty pwd uses the password fetch; otherwise the throttled no-password fetch is
        // used.
        if (EmptyUtils.isNotEmpty(pwd)){
            getRoomDetailInfo(roomId,pwd);
        }else{
            getRoomDetailInfo(roomId);
        }

    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Uses a plain Observer, so failures are only printed. Because subscribeOn applies
        // wherever it sits in the chain, the request still runs on io and results arrive on the
        // main thread.
        APIRequest.getRequestInterface().getUserInfo(
                "Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                PreferencesUtils.getInstance().getPreferenceStr("USER_ID"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                JsonObject data = body.getAsJsonObject("data");
                                // Replaces the application's user bean with the "data" object of
                                // the response.
                                myApplication.setUserBean(new Gson().fromJson(data, UserBean.class));
                            } else {
                                if (errorBody != null) {
                                    String s = errorBody.string();
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(s));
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
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    public void setYunXinLoginStatus(boolean loginStatus) {
        // Lets outside code set the login flag that replayYunxin reads.
        this.yunxinLogin = loginStatus;
    }

    public void setNetStatus(int type) {

    }

    /**
     * 通知栏点击回到小窗
     *
     * @param where 标志
     */
    public void clickNotification(String where) {
        // The where argument is not read; the room is reopened only if one exists.
        if (myApplication.getRoomExist()) {
            openMini();
        }
    }

    /**
     * 退出房间成功
     */
    public void exitRoomSuccess() {
        // Finishes a deferred entry: when enter-new-room was set by a detail callback, the flag is
        // cleared and the stored RoomBean is opened with a cleared task. The mini view is closed
        // in either case.
        if (myApplication.getEnterNewRoom()) {
            myApplication.setEnterNewRoom(false);
            enterRoom(true);
        }
        closeMini();
    }

    public void openMini() {
        // Closes the minimized view, clears the mini flag and the notification, then reopens the
        // room activity without extras.
        closeMini();
        myApplication.setRoomMini(false);
        NotificationUtils.getNotification().removeNotification();
        startActivity(new Intent(context, RoomNewActivity.class));
    }

    public void closeMini() {
        // Chooses its branch on the same permission check as dynamicAddView, stopping
        // WindowService or removing the in-layout view and the notification.
        if (QMUIDeviceHelper.isFloatWindowOpAllowed(context)){
            Intent intent = new Intent(context, WindowService.class);
            context.stopService(intent);
        }else {
            if (dynamicView != null) {
                linHome.removeView(dynamicView);
            }
            NotificationUtils.getNotification().removeNotification();
        }
    }

    /**
     * 未登录云信时重新登录，超过重试次数后提示失败
     */
    private void replayYunxin() {
        // Called before each login and again from each login callback. With replay_count reset to
        // 0 and every attempt failing, the calls count 1, 2, 3 and log in each time; at 4 it shows
        // the failure toast and stops, so there are at most three login attempts. Once login
        // succeeds the next call only increments the counter.
        replay_count++;
        if (replay_count > MAX_REPLAY_COUNT && !yunxinLogin) {
            ToastUtils.ToastShow("网络连接失败,请重试!!");
            return;
        }
        if (!yunxinLogin) {
            doLogin();
        }
    }
    private void doLogin() {
        // Uses the stored login info; loginInfo returns null when none is saved.
        LoginInfo info = loginInfo(); // 登录帐号
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        // Success sets the flag; the follow-up replayYunxin then does nothing more
                        // than count.
                        yunxinLogin = true;
                        replayYunxin();
                    }

                    @Override
                    public void onFailed(int code) {
                        LogUtils.Loge("登录失败  " + code);
                        // A failure leads to another attempt through replayYunxin until the count
                        // passes MAX_REPLAY_COUNT.
                        yunxinLogin = false;
                        replayYunxin();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // An exception is only logged; no further attempt is made from this path.
                        LogUtils.Loge("登录失败  " + exception.toString());
                    }
                };
        NIMClient.getService(AuthService.class).login(info).setCallback(callback);
    }

    private LoginInfo loginInfo() {
        // Reads the saved login info as JSON from the YUNXIN_LOGININFO preference; an empty string
        // yields null.
        String accountStr = PreferencesUtils.getInstance().getPreferenceStr("YUNXIN_LOGININFO");
        if (!accountStr.equals("")) {
            LoginInfo loginInfo = new Gson().fromJson(accountStr, LoginInfo.class);
            // 保存账号
            DemoCache.setAccount(loginInfo.getAccount().toLowerCase());
            return loginInfo;
        }
        return null;
    }
}
