/*
 * Shows one tab of live rooms as a paged list, and turns a tap on a room into a checked entry into
 * that room. The parent HomeNewFragment drives paging through refreshData and loadMore, and the
 * responses call back into it to end load-more, report no more data and finish the
 * pull-to-refresh. Each first page received is cached per tag, and that cache is shown again when
 * the first-page request fails; the home tab, marked by an empty type, also loads banners. A tap
 * goes through a one-second debounce, a password check, a login to the NIM AuthService and a
 * room-detail request. Only then does it start RoomNewActivity, or post events that close or exit
 * a room that is already open. The shared fields page, loadMore, roomBeans and isDestroy tie the
 * list requests to their callbacks, so callbacks must run on the main thread, which the observeOn
 * calls ensure.
 */
package com.nortarex.app.live.activity.home.room;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.nortarex.app.live.MyApplication;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseFragment;
import com.nortarex.app.live.activity.home.room.room.RoomNewActivity;
import com.nortarex.app.live.adapter.RoomAdapter;
import com.nortarex.app.live.bean.BannerBean;
import com.nortarex.app.live.bean.ErrorBean;
import com.nortarex.app.live.bean.HomeInfoBean;
import com.nortarex.app.live.bean.RoomBean;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.common.Common;
import com.nortarex.app.live.event.MessageEvent;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.uikit.DemoCache;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.CacheUtils;
import com.nortarex.app.live.utils.DpUtils;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.utils.UMengEvent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class HomeListFragment extends BaseFragment {

    private Unbinder unbinder;
    /**
     * Time in milliseconds of the last accepted room tap; enterPwd ignores any tap less than 1000
     * ms after it.
     */
    private long lastEnterRoomTs = 0;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Runs after initView, so myApplication is already set; loading the stored user here lets
        // enterRoom's user check pass without a network call.
        myApplication.setUserBean(PreferencesUtils.getInstance().getPreferenceUserBean());
    }

    private FrameLayout emptyLayout;
    private RoomAdapter roomLinearlayoutAdapter;
    private Context context;
    private MyApplication myApplication;
    private List<RoomBean> roomBeans;
    /**
     * Tag of the list currently shown; initList copies type into it, and it is the tag that both
     * refreshData and loadMore request again.
     */
    private String nowTag = "";
    private String type = "";
    /**
     * Zero-based page index; getRoomList turns it into a server offset of page * 20.
     */
    private int page = 0;
    private final int NIM_RETRY_MAX = 3;
    /**
     * Counts login attempts since the last room tap; getRoomDetailInfo resets it to 0, and
     * retryNimLogin stops retrying once it passes NIM_RETRY_MAX.
     */
    private int nim_retry_count = 0;
    /**
     * Set in onDestroyView; late network callbacks check it and return early so they don't touch
     * the views or list of a destroyed view.
     */
    private boolean isDestroy = false;

    /**
     * True while a request is appending a further page, false while it is replacing the list;
     * getRoomList's callbacks branch on it for clearing, caching and restoring the page.
     */
    private boolean loadMore = false;

    private void initView() {
        // The "type" argument is required here; an empty value selects the home list with banners,
        // and any other value is a room tag.
        type = getArguments().getString("type");
        emptyLayout = getView().findViewById(R.id.empty_layout);
        RecyclerView recyclerView = getView().findViewById(R.id.recycler_view);

        context = getContext();
        myApplication = (MyApplication) getActivity().getApplication();
        roomBeans = new ArrayList<>();
        roomLinearlayoutAdapter = new RoomAdapter(roomBeans, context);
        roomLinearlayoutAdapter.setType(type);
        roomLinearlayoutAdapter.setOnItemClickListener((position, data, view) -> enterPwd(data, view));

        // The home list uses one column; tag lists use two columns and add left or right spacing
        // per column.
        if (EmptyUtils.isEmpty(type)) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 1, LinearLayoutManager.VERTICAL, false));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false));
            // Passes 0 header rows, so every item from position 0 takes part in the left/right
            // alternation.
            recyclerView.addItemDecoration(new GridSpacingDecoration(0));
        }
        recyclerView.setAdapter(roomLinearlayoutAdapter);

        // Banners are requested only for the home list, before the first room page is loaded.
        if (EmptyUtils.isEmpty(type)) {
            getBannerList();
        }
        initList(type);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder .unbind();
        // Marks the view as gone after unbinding, so any request still in flight is dropped when
        // it returns.
        isDestroy = true;
    }

    private void initList(String type) {
        // Starts over from the first page in replace mode, so the first response clears the list
        // and refreshes the cache.
        page = 0;
        loadMore = false;
        nowTag = type;

        // Reports the tab to UMeng along with the stored USER_ID before the list request goes out.
        UMengEvent.getUMentEvent().clickTabUmeng(nowTag, PreferencesUtils.getInstance().getPreferenceStr("USER_ID"));

        getRoomList(nowTag);
    }

    /**
     * Called by the parent on pull-to-refresh; it reloads page 0 of the current tag and, for the
     * home list, the banners as well.
     */
    public void refreshData(){
        page = 0;
        loadMore = false;
        if (EmptyUtils.isEmpty(type)) {
            getBannerList();
        }
        getRoomList(nowTag);
    }

    /**
     * Called by the parent for the next page; the page counter moves forward first, and
     * getRoomList's failure paths move it back by one.
     */
    public void loadMore(){
        page += 1;
        loadMore = true;
        getRoomList(nowTag);
    }

    /**
     * Casts the parent fragment, so this fragment must be hosted inside a HomeNewFragment for
     * paging callbacks to work.
     */
    private void endLoadMore(){
        ((HomeNewFragment)getParentFragment()).endLoadMore();
    }

    private void noMoreData(){
        ((HomeNewFragment) getParentFragment()).noMoreData();
    }

    /*
     *@describe 获取房间列表
     *
     * */
    private void getRoomList(String type) {

        // Requests 20 rooms starting at offset page * 20, so page 2 asks for rooms 40 to 59; the
        // trailing 0 is passed unchanged.
        APIRequest.getRequestInterface().getRoomList(
                "Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                type,
                page * 20,
                20,
                0
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> data) {
                        // Drops the response when the view has already been destroyed, before any
                        // list or view is touched.
                        if(isDestroy) {return;}
                        try {
                            ResponseBody errorBody = data.errorBody();
                            JsonObject body = data.body();
                            if (body != null) {
                                JsonObject asJsonObject = body.get("data").getAsJsonObject();
                                JsonArray array = asJsonObject.getAsJsonArray("rooms");
                                // In replace mode the old rooms are removed before the new ones
                                // are added, so a refresh never shows duplicates.
                                if(!loadMore) roomBeans.clear();
                                // An empty page during load-more tells the parent there is no more
                                // data; the page counter is not rolled back here.
                                if(loadMore && array.size() == 0){
                                    noMoreData();
                                    return;
                                }
                                // Load-more appends each parsed room and refreshes the adapter;
                                // the appended pages are not written to the cache.
                                if(loadMore) {
                                    endLoadMore();
                                    for (int i = 0; i < array.size(); i++) {
                                        RoomBean roomBean = new Gson().fromJson(array.get(i), RoomBean.class);
                                        roomBeans.add(roomBean);
                                    }
                                    roomLinearlayoutAdapter.notifyDataSetChanged();
                                }else {
                                    // The first page is shown and its raw JSON array is cached
                                    // under HOME_HOT_TAG for the home list or under the tag
                                    // itself, which is the key that showCacheRoom reads back.
                                    showHomeRoom(array);
                                    CacheUtils.getCacheUtils().savePreferencesStr(EmptyUtils.isEmpty(type) ? "HOME_HOT_TAG" : type, new Gson().toJson(array));
                                }
                                // The empty placeholder is shown only when, after the update, the
                                // list holds no rooms.
                                emptyLayout.setVisibility(roomBeans.size() == 0 ? View.VISIBLE : View.GONE);

                            } else if (errorBody != null) {
                                // A failed load-more moves page back, so the next loadMore asks
                                // for the same page again; for example, page 3 fails, page goes
                                // back to 2, and the next call requests page 3 once more.
                                if(loadMore) {
                                    page -= 1;
                                    endLoadMore();
                                }
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));

                            } else {
                                if(loadMore) {
                                    page -= 1;
                                    endLoadMore();
                                }
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        //加载缓存
                        if(!loadMore) {
                            showCacheRoom();
                        }else {
                            // A network failure while loading more restores the page counter; a
                            // failure on the first page shows the cached rooms for this tag
                            // instead.
                            page -= 1;
                            endLoadMore();
                        }
                    }

                    // Ends the parent's pull-to-refresh animation when the stream completes.
                    @Override
                    public void onComplete() {
                        ((HomeNewFragment)getParentFragment()).refreshLayout.finishRefresh();
                    }

                });

    }

    /**
     * @describe 重连网易云登录
     */
    private void retryNimLogin() {
        // The count goes up before the check, so from a reset to 0 the calls with counts 1, 2 and
        // 3 each log in, and the call with count 4, after three failures, shows a toast and stops.
        // Once yunxinLogin is true, calls do nothing.
        nim_retry_count++;
        if (nim_retry_count > NIM_RETRY_MAX && !yunxinLogin) {
            ToastUtils.ToastShow("网络连接失败,请重试!!");
            return;
        }
        if (!yunxinLogin) {
            doLogin();
        }
    }

    /**
     * @describe 网易云登录
     */
    private void doLogin() {
        LoginInfo loginInfo = loginInfo();
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        // On success the flag is set before retryNimLogin is called, so that call
                        // ends without a further login.
                        yunxinLogin = true;
                        Log.d("HomeListFragment", "登录成功  " + param.toString());
                        retryNimLogin();
                    }

                    @Override
                    public void onFailed(int code) {
                        Log.d("HomeListFragment", "登录失败  " + code);
                        // Each failure starts the next attempt through retryNimLogin, which stops
                        // after three attempts.
                        yunxinLogin = false;
                        retryNimLogin();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // An exception is only logged; unlike onFailed, it does not start another
                        // attempt.
                        Log.d("HomeListFragment", "登录失败  " + exception.toString());
                    }
                };
        // Sends the stored login info to the AuthService; the result arrives through the callback
        // above.
        NIMClient.getService(AuthService.class).login(loginInfo)
                .setCallback(callback);
    }

    /*
     *@describe 获取广告信息
     *
     * */
    private void getBannerList() {

        // Asks for "home" banners with arguments 0 and 10; a successful result is cached as raw
        // JSON and shown, and a network error falls back to the cache.
        APIRequest.getRequestInterface()
                .getBanner(0, 10, "home")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> data) {
                        if(isDestroy){
                            return;
                        }
                        try {
                            ResponseBody errorBody = data.errorBody();
                            JsonObject body = data.body();
                            if (body != null) {
                                JsonObject asJsonObject = body.get("data").getAsJsonObject();
                                JsonArray array = asJsonObject.getAsJsonArray("banners");

                                List<BannerBean> listBanner;

                                listBanner = new ArrayList<>(array.size());
                                for (int i = 0; i < array.size(); i++) {
                                    BannerBean bannerBean = new Gson().fromJson(array.get(i), BannerBean.class);
                                    listBanner.add(bannerBean);
                                }
                                // Stores the raw array under BANNER_BEAN so showBanner(null) can
                                // rebuild the list later.
                                PreferencesUtils.getInstance().savePreferencesStr("BANNER_BEAN", array.toString());

                                showBanner(listBanner);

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
                        super.onError(e);
                        if(isDestroy){
                            return;
                        }
                        // Passing null makes showBanner use the banners cached by the last
                        // successful load.
                        showBanner(null);
                    }

                    @Override
                    public void onComplete() {
                    }

                });

    }

    private void showBanner(List<BannerBean> beanList){
        if(isDestroy){
            return;
        }
        // A null list means read the cache: the stored JSON is parsed into BannerBeans. When
        // nothing is stored, the adapter keeps the banners it already has.
        if(beanList == null){
            String bannerStr1 = PreferencesUtils.getInstance().getPreferenceStr("BANNER_BEAN");
            PreferencesUtils.getInstance().getPreferenceStr("BANNER_IMG");
            List<BannerBean> banners;
            banners = new ArrayList<>();
            if(EmptyUtils.isNotEmpty(bannerStr1)) {
                banners.addAll(new Gson().fromJson(bannerStr1, new TypeToken<List<BannerBean>>() {
                }.getType()));
                roomLinearlayoutAdapter.setBannerData(banners);
            }
        }else {
            roomLinearlayoutAdapter.setBannerData(beanList);
        }
    }

    /*
     *@describe 获取首页排行榜、跑马灯
     *
     * */
    private void getLuckyMarquee() {

        APIRequest.getRequestInterface()
                .getHomeRank("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> data) {
                        try {
                            ResponseBody errorBody = data.errorBody();
                            JsonObject body = data.body();
                            if (body != null) {
                                JsonObject asJsonObject = body.get("data").getAsJsonObject();
                                HomeInfoBean homeInfoBean = JSONObject.parseObject(asJsonObject.toString(), HomeInfoBean.class);
                                showLuckyMarquee(homeInfoBean);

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
                    public void onComplete() {
                    }

                });

    }

    private void showLuckyMarquee(HomeInfoBean homeInfoBean){
        //lucky
        List<HomeInfoBean.HomeLuckyBean> luckyBeans = homeInfoBean.getLucky();
        // Builds marquee text from at most the first three lucky entries; an empty list skips it
        // all.
        if(luckyBeans.size() != 0){
            SpannableStringBuilder builder = new SpannableStringBuilder();
            for(int i = 0; i < 3; i++){
                if(i >= luckyBeans.size()) break;
                HomeInfoBean.HomeLuckyBean homeLuckyBean = luckyBeans.get(i);
                String name = homeLuckyBean.getNickname() + "  ";
                String desc = homeLuckyBean.getDesc();
                String gift = homeLuckyBean.getPrize_name() + "x" + homeLuckyBean.getCount() + "   ";

                SpannableString spannable = new SpannableString(name + desc + gift);
                //设置高亮显示
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorSmashName)), 0, name.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Colours the name and the gift parts; for a name of 6 characters, a desc of 4 and
                // a gift of 8, the first span covers 0 to 6 and the second covers 10 to 18,
                // leaving desc uncoloured.
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorSmashGift)), name.length() + desc.length()
                        , name.length() + desc.length() + gift.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //将SpannableString追加到Builder中
                builder.append(spannable);

            }
        }
    }

    /**
     * Whether the AuthService login has succeeded; retryNimLogin and the login callbacks read and
     * write it.
     */
    boolean yunxinLogin = false;

    private LoginInfo loginInfo() {
        String loginInfoJson = PreferencesUtils.getInstance().getPreferenceStr("YUNXIN_LOGININFO");
        // Rebuilds LoginInfo from the JSON stored under YUNXIN_LOGININFO; when that string is
        // empty, the method returns null.
        if (!loginInfoJson.equals("")) {
            LoginInfo loginInfo = new Gson().fromJson(loginInfoJson, LoginInfo.class);
            // The account is lowercased before being stored in DemoCache.
            DemoCache.setAccount(loginInfo.getAccount().toLowerCase());
            return loginInfo;
        }
        return null;
    }

    /*
     *@describe 点击加入房间
     *
     * */
    private void enterPwd(RoomBean data, View v) {
        long now =  System.currentTimeMillis();
        // Debounce: a tap 999 ms after the last accepted one is ignored, and a tap 1000 ms after
        // it goes through.
        if (now < (lastEnterRoomTs + 1000)) {
            return;
        }
        lastEnterRoomTs = now;

        // A password is needed only when the room has one and the stored USER_ID differs from the
        // owner id turned into a string; owners and open rooms take the password-free request.
        if (!EmptyUtils.isEmpty(data.getPassword()) && !PreferencesUtils.getInstance().getPreferenceStr("USER_ID").equals(data.getOwner() + "")) {
            // A password stored from an earlier successful entry is sent again without showing the
            // dialog.
            String pwd = PreferencesUtils.getInstance().getPreferenceRoomPwd(String.valueOf(data.getId()));
            if (EmptyUtils.isNotEmpty(pwd)) {
                getRoomDetailInfo(String.valueOf(data.getId()), pwd);
            } else {
                showEnterPwd(String.valueOf(data.getId()));
            }
        } else {
            getRoomDetailInfo(String.valueOf(data.getId()));
        }

    }

    /*
     *@describe 房间加密彈窗
     *
     * */
    private void showEnterPwd(String roomId) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        View dialogView = View.inflate(context, R.layout.show_pwd_item, null);
        dialog.setView(dialogView, 0, 0, 0, 0);

        ConstraintLayout conss = dialogView.findViewById(R.id.conss);

        // The dialog content is sized to 80% of the display width and 50% of its height.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.8), (int) (BaseUtils.getDisplayHeight() * 0.5));
        conss.setLayoutParams(lp);

        EditText pwdEt = dialogView.findViewById(R.id.pwdEt);
        TextView pwdEnter = dialogView.findViewById(R.id.pwdEnter);
        TextView pwdCancel = dialogView.findViewById(R.id.pwdCancel);
        TextView pwdTop = dialogView.findViewById(R.id.pwdTop);

        pwdTop.setText(R.string.please_input_pwd);
        pwdEt.setHint(getString(R.string.room_lock_input_pwd));

        pwdEnter.setOnClickListener(v -> {
            String getPwd = pwdEt.getText().toString();
            // An empty entry keeps the dialog open and shows a toast; otherwise the request is
            // sent and the dialog closed.
            if (EmptyUtils.isEmpty(getPwd)) {
                ToastUtils.ToastShow("密码不能为空");
                return;
            }

            getRoomDetailInfo(roomId, getPwd);
            dialog.dismiss();

        });
        pwdCancel.setOnClickListener(v -> dialog.dismiss());

        dialog.show();

    }

    /*
     *@describe 获取房间详细信息
     *
     * */
    private void getRoomDetailInfo(String roomId, String pwd) {
        MyApplication application = (MyApplication) MyApplication.getContext();
        boolean addFlag = false;
        // When the app already holds a mixRoom for a different room, that chat room is logged out,
        // and addFlag later makes the room start in a cleared task.
        if(application.mixRoom!=null && application.mixRoom.getRoomId() != Integer.parseInt(roomId)) {
            RoomNewActivity.logoutChatRoom();
            addFlag = true;
        }

        ShowProDialog(3, "正在进入房间");
        nim_retry_count = 0;
        // Each room entry starts a new round of up to three login attempts, which runs alongside
        // the detail request.
        retryNimLogin();
        boolean finalAddFlag = addFlag;

        APIRequest.getRequestInterface().getRoomDetailInfo(
                "Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                roomId, pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> data) {
                        try {
                            ResponseBody errorBody = data.errorBody();
                            JsonObject body = data.body();
                            // A response code of 40001 closes the progress dialog and asks for the
                            // password again, before the body is looked at.
                            if (data.code() == 40001) {
                                ProDismiss();
                                showEnterPwd(roomId);
                                return;
                            }

                            if (body != null) {
                                JsonObject asJsonObject = body.get("data").getAsJsonObject();

                                RoomBean oldRoomBean = application.getRoomBean();
                                myApplication.setRoomBean(new Gson().fromJson(asJsonObject, RoomBean.class));
                                // The password is stored for this room only after the details came
                                // back, so enterPwd can reuse it next time.
                                PreferencesUtils.getInstance().savePreferenceRoomPwd(String.valueOf(roomId), pwd);

                                // If a room is already open, a CLOSE_MINI event is posted. A
                                // different room id marks a new-room entry and posts the exit
                                // event instead of starting the activity; the same room id simply
                                // enters.
                                if(myApplication.getRoomExist() && oldRoomBean != null){
                                    MessageEvent<String> messageEvent = new MessageEvent<>("CLOSE_MINI", "CLOSE_MINI");
                                    EventBus.getDefault().post(messageEvent);

                                    if(Integer.parseInt(roomId) != oldRoomBean.getId()){
                                        myApplication.setEnterNewRoom(true);
                                        exitRoom();

                                    }else {
                                        ProDismiss();
                                        enterRoom(finalAddFlag);
                                    }
                                }else {
                                    ProDismiss();
                                    enterRoom(finalAddFlag);
                                }

                            } else if (errorBody != null) {
                                ProDismiss();

                                String errStr = errorBody.string();
                                try {
                                    // Reads the "error" object from the error body; code 40001
                                    // reopens the password dialog and clears the stored password,
                                    // and any other code or a parse failure shows a failure toast.
                                    ErrorBean errorBean = JSONObject.parseObject(errStr).getObject("error", ErrorBean.class);
                                    if (EmptyUtils.isNotEmpty(errorBean) && errorBean.getCode() == 40001) {
                                        showEnterPwd(roomId);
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

    /*
     *@describe 获取房间详细信息
     *
     * */
    private void getRoomDetailInfo(String roomId) {
        // Common.enterRoomImg blocks repeated password-free entries; the handler message sent
        // below clears it 500 ms later.
        if(Common.enterRoomImg) return;
        Common.enterRoomImg = true;
        MyApplication application = (MyApplication) MyApplication.getContext();
        boolean addFlag = false;
        if(application.mixRoom!=null && application.mixRoom.getRoomId() != Integer.parseInt(roomId)) {
            RoomNewActivity.logoutChatRoom();
            addFlag = true;
        }

        // Schedules the release of the entry guard, whatever the outcome of the request.
        handler.sendEmptyMessageDelayed(1, 500);
        ShowProDialog(3, "正在进入房间");
        nim_retry_count = 0;
        retryNimLogin();
        boolean finalAddFlag = addFlag;
        APIRequest.getRequestInterface().getRoomDetailInfo("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN") , roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> data) {
                        // Copies the add flag taken before the request, which decides the task
                        // flags in enterRoom.
                        boolean aadFlag = finalAddFlag;
                        try {
                            ResponseBody errorBody = data.errorBody();
                            JsonObject body = data.body();
                            if(body != null){
                                JsonObject asJsonObject = body.get("data").getAsJsonObject();

                                RoomBean oldRoomBean = application.getRoomBean();
                                myApplication.setRoomBean(new Gson().fromJson(asJsonObject, RoomBean.class));

                                if(myApplication.getRoomExist() && oldRoomBean != null){
                                    MessageEvent<String> messageEvent = new MessageEvent<>("CLOSE_MINI", "CLOSE_MINI");
                                    EventBus.getDefault().post(messageEvent);

                                    // A different room id than the open room starts the exit path;
                                    // the progress dialog is then closed by onComplete.
                                    if(Integer.parseInt(roomId) != oldRoomBean.getId()){
                                        myApplication.setEnterNewRoom(true);
                                        exitRoom();
                                    }else {
                                        enterRoom(aadFlag);
                                    }
                                }else {
                                    enterRoom(aadFlag);
                                }

                            } else if (errorBody != null) {
                                ProDismiss();

                                String errStr = errorBody.string();
                                try {
                                    ErrorBean errorBean = JSONObject.parseObject(errStr).getObject("error", ErrorBean.class);
                                    if (EmptyUtils.isNotEmpty(errorBean) && errorBean.getCode() == 40001) {
                                        showEnterPwd(roomId);
                                    } else {
                                        ToastUtils.ToastShow("进入房间失败");
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                    ToastUtils.ToastShow("进入房间失败");
                                }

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
                        ProDismiss();
                    }

                    @Override
                    public void onComplete() {
                        ProDismiss();
                    }

                });

    }

    /*
     *@describe 进入房间
     *
     * */
    private void enterRoom(boolean addFlag) {
        // Without a user, the method shows a toast and fetches the user, so a later tap can
        // succeed; the room is not entered on this call.
        ProDismiss();
        if (EmptyUtils.isEmpty(myApplication.getUserBean())) {
            ToastUtils.ToastShow("加入房间失败,请重试");
            getUserInfo();
            return;
        }
        if (EmptyUtils.isNotEmpty(context)) {
            Intent intent = new Intent(context, RoomNewActivity.class)
                    .putExtra("roomBean", myApplication.getRoomBean())
                    .putExtra("userBean", myApplication.getUserBean());
            // When an earlier chat room was logged out, the room activity starts as a new task and
            // clears the existing one.
            if(addFlag){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            startActivity(intent);
        }
    }

    /**
     * Any message clears the global entry guard; returning false leaves the message to the
     * handler's own handling as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Common.enterRoomImg = false;
            return false;
        }
    });

    /*
     *@describe 获取用户信息
     *
     * */
    private void getUserInfo() {

        // Fetches the stored USER_ID's profile; a plain Observer is used, so errors are only
        // printed.
        APIRequest.getRequestInterface().getUserInfo("Bearer " +
                PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN") ,
                PreferencesUtils.getInstance().getPreferenceStr("USER_ID"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> data) {
                        try {
                            ResponseBody errorBody = data.errorBody();
                            JsonObject body = data.body();
                            if(body != null){
                                JsonObject asJsonObject = body.getAsJsonObject("data");
                                // The fetched user replaces the application's user bean, which
                                // enterRoom checks on the next entry.
                                myApplication.setUserBean(new Gson().fromJson(asJsonObject, UserBean.class));

                            }else if (errorBody != null) {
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
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Clears the mini-room state and posts EXIT_ROOM_EVENT; code listening for that event closes
     * the current room.
     */
    private void exitRoom() {
        myApplication.setRoomMini(false);

        MessageEvent<String> messageEvent = new MessageEvent<>("EXIT_ROOM_EVENT", "EXIT_ROOM_EVENT");
        EventBus.getDefault().post(messageEvent);
    }

    private void showCacheRoom(){
        // Clears the list first, then fills it from the cached first page for the current tag; if
        // there is no cache, the list stays empty.
        roomBeans.clear();
        // Uses the same key rule as the save in getRoomList: an empty tag maps to HOME_HOT_TAG.
        String roomStr = CacheUtils.getCacheUtils().getPreferencesStr(EmptyUtils.isEmpty(nowTag) ? "HOME_HOT_TAG" : nowTag);
        if(EmptyUtils.isNotEmpty(roomStr)){
            JsonArray jsonElements = new Gson().fromJson(roomStr, JsonArray.class);
            showHomeRoom(jsonElements);
        }
    }

    private void showHomeRoom(JsonArray array){
        // Appends to roomBeans without clearing it, so callers clear first when they need a
        // replacement.
        if(isDestroy) {return;}
        for (int i = 0; i < array.size(); i++) {
            RoomBean roomBean = new Gson().fromJson(array.get(i), RoomBean.class);
            roomBeans.add(roomBean);
        }
        roomLinearlayoutAdapter.notifyDataSetChanged();
    }

    /**
     * 两列房间列表的左右间距
     */
    private static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        /**
         * Number of leading positions left without spacing; the offset is counted from after them.
         */
        private final int headerViewCount;

        /**
         * 11 dp converted to pixels once per decoration instance.
         */
        private final int spacing = DpUtils.dip2px( 11);

        GridSpacingDecoration(int headerViewCount) {
            this.headerViewCount = headerViewCount;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Positions before headerViewCount get no extra offset.
            int position = parent.getChildLayoutPosition(view);
            if (position < headerViewCount) {
                return;
            }

            // Counting after the headers, even indexes are the left column and get left spacing,
            // and odd indexes get right spacing; with 0 headers, position 4 gets left spacing and
            // position 5 gets right spacing.
            if ((position - headerViewCount) % 2 == 0) {
                outRect.left = spacing;
            } else {
                outRect.right = spacing;
            }
        }
    }

}
