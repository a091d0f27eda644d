package com.nortarex.app.live.activity.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.CustomMessage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nortarex.app.live.BottomNav.BottomNavigationBar;
import com.nortarex.app.live.BottomNav.BottomNavigationItem;
import com.nortarex.app.live.BottomNav.TextBadgeItem;
import com.nortarex.app.live.MyApplication;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.activity.home.message.AssistantActivity;
import com.nortarex.app.live.activity.home.message.MessageFragment;
import com.nortarex.app.live.activity.home.rank.RankFragment;
import com.nortarex.app.live.activity.home.room.HomeNewFragment;
import com.nortarex.app.live.activity.home.user.UserFragment;
import com.nortarex.app.live.activity.login.LoginActivity;
import com.nortarex.app.live.bean.AppUpdateBean;
import com.nortarex.app.live.bean.CustomGiftAllBean;
import com.nortarex.app.live.bean.CustomLuckyBean;
import com.nortarex.app.live.bean.GiftBean;
import com.nortarex.app.live.bean.PrivilegeBean;
import com.nortarex.app.live.bean.SmashMsgBean;
import com.nortarex.app.live.bean.SystemConfigBean;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.bean.points.PointsBean;
import com.nortarex.app.live.common.Common;
import com.nortarex.app.live.common.UMENG_COMMON;
import com.nortarex.app.live.dao.GlobalMessageBean;
import com.nortarex.app.live.event.MessageEvent;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.service.AssistantService;
import com.nortarex.app.live.service.AudioService;
import com.nortarex.app.live.service.TokenBroadcast;
import com.nortarex.app.live.service.TokenInterface;
import com.nortarex.app.live.service.WindowService;
import com.nortarex.app.live.uikit.DemoCache;
import com.nortarex.app.live.utils.AssistantNotificationUtils;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.LogUtils;
import com.nortarex.app.live.utils.NotificationUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.StatusBarUtil;
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.utils.download.FileDownLoadUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class MainActivity extends BaseActivity {
    private static TextBadgeItem textBadgeItem;
    @BindView(R.id.bottomNavigationBar)
    public BottomNavigationBar bottomNavigationBar;
    private Fragment nowFragment;
    private HomeNewFragment homeFragment;
    private RankFragment rankFragment;
    private UserFragment userFragment;
    private MessageFragment messageFragment;
    private MyApplication myApplication;
    private Context context;
    private String user_id;
    private TokenBroadcast tokenBroadcast;
    Observer<StatusCode> onlineStatus = statusCode -> {
        if (statusCode == StatusCode.UNLOGIN) {
            homeFragment.setYunXinLoginStatus(false);
        }
        if (statusCode == StatusCode.LOGINING || statusCode == StatusCode.LOGINED) {
            homeFragment.setYunXinLoginStatus(true);
        }
        if (statusCode.wontAutoLogin()) {
            LogUtils.Loge("被踢了!!!!");
            MessageEvent<String> message = new MessageEvent<>("EXIT_ROOM_EVENT", "EXITLOGIN");
            EventBus.getDefault().post(message);
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            finish();
        }
    };
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.tb)
    ConstraintLayout tb;
    private List<GiftBean> giftBeans;
    private boolean activityPause = false;
    private TokenInterface tokenInterface = new TokenInterface() {
        @Override
        public void UpdateUI(int status) {

        }

        @Override
        public void onClickNotification(String type) {
            homeFragment.clickNotification(type);
        }

        @Override
        public void onClickAssistantNotification(int id) {
            AssistantNotificationUtils.getNotification().removeNotice(id);
            startActivity(new Intent(context, AssistantActivity.class));
        }

        @Override
        public void ACTION_CLOSE_SYSTEM_DIALOGS() {
            LogUtils.Loge("点击了 home 键!!!");
        }

        @Override
        public void CONNECTIVITY_ACTION(int status) {
            homeFragment.setNetStatus(status);
        }

        @Override
        public void ACTION_SCREEN_ON() {

        }

        @Override
        public void ACTION_USER_PRESENT() {

        }

        @Override
        public void onACTION_SCREEN_OFF() {

        }
    };
    private long lastTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    private static final int BASIC_PERMISSION_REQUEST_CODE = 100;

    private static final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
    };

    private void requestBasicPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestPermissions(BASIC_PERMISSIONS, BASIC_PERMISSION_REQUEST_CODE);
        }
    }

    private void requestRadioPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, BASIC_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityPause = false;
    }

    public void goToSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                ToastUtils.ToastShow("权限获取失败,请先设置权限");
                return;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        init();
        initNav();
        initReceiver();
        getUserInfo();
        checkForUpdate();

        bottomNavigationBar.post(new Runnable() {
            @Override
            public void run() {
                bottomNavigationBar.getMeasuredWidth();
                Common.NAV_HEIGHT = bottomNavigationBar.getMeasuredHeight();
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

    private void registerEventBus(boolean observer) {
        if (observer) {
            EventBus.getDefault().register(this);
        }else{
            EventBus.getDefault().unregister(this);
        }
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, observer);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageReceiverObserver, observer);
    }

    /*
     * 获取用户信息
     * */
    private void getUserInfo() {
        APIRequest.getRequestInterface().getUserInfo("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), PreferencesUtils.getInstance().getPreferenceStr("USER_ID")).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new io.reactivex.Observer<Response<JsonObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<JsonObject> consultBeanResponse) {
                try {
                    ResponseBody errorBody = consultBeanResponse.errorBody();
                    JsonObject body = consultBeanResponse.body();
                    if (body != null) {
                        JsonObject jsonObject = body.getAsJsonObject("data");
                        UserBean userBean = new Gson().fromJson(jsonObject, UserBean.class);
                        PreferencesUtils.getInstance().savePreferencesStr("USERINFO", new Gson().toJson(userBean, UserBean.class));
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
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /*
     * 检测更新
     * */
    private void checkForUpdate() {
        WeakReference<MainActivity> activityWeakReference = new WeakReference<>(MainActivity.this);
        APIRequest.getRequestInterface().checkForUpdate().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new io.reactivex.Observer<Response<JsonObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<JsonObject> consultBeanResponse) {
                MainActivity activity = activityWeakReference.get();
                if (activity == null) {
                    return;
                }
                consultBeanResponse.errorBody();
                JsonObject body = consultBeanResponse.body();
                if (body != null) {
                    JsonObject jsonObject = body.getAsJsonObject("data");
                    AppUpdateBean appUpdateBean = new Gson().fromJson(jsonObject, AppUpdateBean.class);
                    if (appUpdateBean.isNew_version()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setIcon(R.mipmap.ic_launcher);
                        builder.setTitle("升级提示");
                        builder.setMessage(appUpdateBean.getTitle());
                        builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.setCancelable(false);
                        AlertDialog mDialog = builder.create();
                        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        Uri parse = Uri.parse(appUpdateBean.getDownload_url());
                                        intent.setData(parse);
                                        activity.startActivity(intent);
                                    }
                                });
                            }
                        });
                        mDialog.show();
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

    private void initFirstRoom() {
        String loadRoom = getIntent().getStringExtra("loadRoom");
        if (EmptyUtils.isNotEmpty(loadRoom)) {
            homeFragment.enterWebRoom(loadRoom, "");
        }
    }

    public void initData(String thumbnail_url, String description) {
        EmptyUtils.isNotEmpty(thumbnail_url, description);
    }

    public void initData(Intent data) {
        String thumbnail_url = data.getStringExtra("img");
        String roomId = data.getStringExtra("roomId");
        EmptyUtils.isNotEmpty(thumbnail_url, roomId);
    }

    private FileDownLoadUtils.DownLoadInterface downLoadInterface = new FileDownLoadUtils.DownLoadInterface() {
        @Override
        public void OnDownLoadingProgress(int total, int current) {

        }

        @Override
        public void OnDownLoadingSuccess() {

        }

        @Override
        public void OnDownLoadingFail(String error) {
            LogUtils.Loge("下载失败   " + error);
        }
    };

    private void initReceiver() {
        tokenBroadcast = new TokenBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("NOTIFICATION");
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("ASSISTANT_NOTIFICATION");
        registerReceiver(tokenBroadcast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        tokenBroadcast.setTokenInterface(tokenInterface);
    }

    private void endThis() {
        MessageEvent<String> messageEvent = new MessageEvent<>("EXIT_ROOM_EVENT", "EXITLOGIN");
        EventBus.getDefault().post(messageEvent);
        PreferencesUtils.getInstance().savePreferencesInt("UNREAD_COUNT", 0);
        PreferencesUtils.getInstance().savePreferencesInt("UNREAD_ASSISTANT", 0);
        PreferencesUtils.getInstance().savePreferencesInt("UNREAD_SYSTEM_MESSAGE", 0);
        PreferencesUtils.getInstance().savePreferencesStr("YUNXIN_LOGININFO", "");
        PreferencesUtils.getInstance().savePreferencesStr("ACCESS_TOKEN", "");
        PreferencesUtils.getInstance().savePreferencesLong("ACCESS_TOKEN_OUT_TIME", 0);
        PreferencesUtils.getInstance().clearPreferenceUserBean();
        startActivity(new Intent(MainActivity.this, LoginActivity.class));
        finish();
    }

    private void init() {
        context = this;
        myApplication = (MyApplication) getApplication();
        user_id = PreferencesUtils.getInstance().getPreferenceStr("USER_ID");
        registerObservers(true);
        registerEventBus(true);
        textBadgeItem = new TextBadgeItem().setBackgroundColorResource(R.color.color_red_FF4041).setAnimationDuration(200).setTextColorResource(R.color.colorWhite).hide();
        int anInt = PreferencesUtils.getInstance().getPreferenceInt("UNREAD_COUNT");
        showBadgeItem(anInt);
        FileDownLoadUtils.getFileDownLoadUtils().setDownLoadInterface(downLoadInterface);

        getSystemConfig();
    }


    /**
     * 开关配置
     */
    private void getSystemConfig() {
        APIRequest
                .getRequestInterface()
                .getSystemConfig("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> t) {
                        t.errorBody();
                        JsonObject body = t.body();
                        if (body != null) {
                            JsonObject asJsonObject = body.get("data").getAsJsonObject();
                            Log.d("getSystemConfig",asJsonObject.toString());
                            SystemConfigBean bean = new Gson().fromJson(asJsonObject, SystemConfigBean.class);
                            Common.system_broadcast_switch = bean.isSystem_broadcast_switch();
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

    private void getAllGiftList() {
        APIRequest.getRequestInterface().getGiftList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), 0, 100).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new io.reactivex.Observer<Response<JsonObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<JsonObject> consultBeanResponse) {
                try {
                    ResponseBody errorBody = consultBeanResponse.errorBody();
                    JsonObject body = consultBeanResponse.body();
                    if (body != null) {
                        JsonArray jsonArray = body.get("data").getAsJsonObject().get("gifts").getAsJsonArray();
                        for (JsonElement g : jsonArray) {
                            giftBeans.add(new Gson().fromJson(g, GiftBean.class));
                        }
                        FileDownLoadUtils.getFileDownLoadUtils().setGiftBeans(giftBeans);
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
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void registerObservers(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatus, register);
    }

    private void getAccessForRefresh() {
        Map<String, String> params = new HashMap<>();
        params.put("refresh_token", PreferencesUtils.getInstance().getPreferenceStr("REFRESH_TOKEN"));
        APIRequest.getRequestInterface().postRefreshToken(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Response<JsonObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<JsonObject> consultBeanResponse) {
                try {
                    ResponseBody errorBody = consultBeanResponse.errorBody();
                    JsonObject body = consultBeanResponse.body();
                    ProDismiss();
                    if (body != null) {
                        LogUtils.Loge("token获取成功");
                        JsonObject jsonObject = body.getAsJsonObject("data");
                        PreferencesUtils.getInstance().savePreferencesStr("ACCESS_TOKEN", jsonObject.get("access_token").getAsString());
                        PreferencesUtils.getInstance().savePreferencesStr("REFRESH_TOKEN", jsonObject.get("refresh_token").getAsString());
                        PreferencesUtils.getInstance().savePreferencesInt("EXPIRES_IN", jsonObject.get("expires_in").getAsInt());
                        PreferencesUtils.getInstance().savePreferencesLong("ACCESS_TOKEN_OUT_TIME", System.currentTimeMillis());
                    } else if (errorBody != null) {
                        LogUtils.Loge("token获取失败");
                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                        BaseUtils.LoginOut();
                        startActivity(new Intent(context, LoginActivity.class));
                        finish();
                    } else {
                        LogUtils.Loge("token获取失败   网络连接错误");
                        ToastUtils.ToastShow("网络连接错误,请重试");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.Loge(e.toString());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private LoginInfo loginInfo() {
        String yunXinLoginInfo = PreferencesUtils.getInstance().getPreferenceStr("YUNXIN_LOGININFO");
        if (!yunXinLoginInfo.equals("")) {
            LoginInfo loginInfo = new Gson().fromJson(yunXinLoginInfo, LoginInfo.class);
            LogUtils.Loge("自动登录");
            DemoCache.setAccount(loginInfo.getAccount().toLowerCase());
            return loginInfo;
        }
        return null;
    }

    private void showBadgeItem(int count) {
        if (textBadgeItem == null) {
            return;
        }
        if (count > 0) {
            textBadgeItem.show();
            if (count > 99) {
                textBadgeItem.setText("99+");
            } else {
                textBadgeItem.setText(count + "");
            }
        } else {
            textBadgeItem.hide();
        }
    }

    private void showBadgeItemAssistant(int count) {
        if (messageFragment != null) {
            messageFragment.showRedPoint();
        }

        if (textBadgeItem == null) {
            return;
        }
        int unreadSystem = PreferencesUtils.getInstance().getPreferenceInt("UNREAD_SYSTEM_MESSAGE");
        int length = count + unreadSystem;
        if (length > 0) {
            textBadgeItem.show();
            if (length > 99) {
                textBadgeItem.setText("99+");
            } else {
                textBadgeItem.setText(length + "");
            }
        } else {
            textBadgeItem.hide();
        }
    }

    private void showBadgeItemSystem(int count) {
        if (messageFragment != null) {
            messageFragment.showSystemRedPoint();
        }
        if (textBadgeItem == null) {
            return;
        }
        int unreadChat = PreferencesUtils.getInstance().getPreferenceInt("UNREAD_COUNT");
        int unreadAssistant = PreferencesUtils.getInstance().getPreferenceInt("UNREAD_ASSISTANT");
        int length = count + unreadAssistant + unreadChat;
        if (length > 0) {
            textBadgeItem.show();
            if (length > 99) {
                textBadgeItem.setText("99+");
            } else {
                textBadgeItem.setText(length + "");
            }
        } else {
            textBadgeItem.hide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerObservers(false);
        unregisterReceiver(tokenBroadcast);
        NotificationUtils.getNotification().removeNotification();
        AssistantNotificationUtils.getNotification().removeNotification();
        registerEventBus(false);
        stopService(new Intent(MainActivity.this, AudioService.class));
        stopService(new Intent(MainActivity.this, WindowService.class));
    }

    @Override
    public void onBackPressed() {
        //双击退出应用
        Date date = new Date(System.currentTimeMillis());
        if (date.getTime() - lastTime > 2000) {
            lastTime = date.getTime();
            ToastUtils.ToastShow("再按一次退出应用");
        } else {
            sendBroadcast(new Intent("cn.huarenzhisheng.xinzuo.exit").setPackage(getPackageName()));
            finish();
        }
    }

    private void initNav() {
        bottomNavigationBar.clearAll();
        bottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.icon_home_press, getString(R.string.home)).setInactiveIconResource(R.mipmap.icon_home_normal).setActiveColorResource(R.color.color_nav_press).setInActiveColorResource(R.color.color_nav_normal)).addItem(new BottomNavigationItem(R.mipmap.icon_rank_press, getString(R.string.rank)).setInactiveIconResource(R.mipmap.icon_rank_normal).setActiveColorResource(R.color.color_nav_press).setInActiveColorResource(R.color.color_nav_normal)).addItem(new BottomNavigationItem(R.mipmap.icon_news_press, getString(R.string.message)).setInactiveIconResource(R.mipmap.icon_news_normal).setActiveColorResource(R.color.color_nav_press).setInActiveColorResource(R.color.color_nav_normal).setBadgeItem(textBadgeItem)).addItem(new BottomNavigationItem(R.mipmap.icon_my_press, getString(R.string.user)).setInactiveIconResource(R.mipmap.icon_my_normal).setActiveColorResource(R.color.color_nav_press).setInActiveColorResource(R.color.color_nav_normal)).setFirstSelectedPosition(0).initialise();
        bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                switch (position) {
                    case 0:
                        if (homeFragment == null) {
                            homeFragment = new HomeNewFragment();
                        }
                        switchContent(homeFragment);
                        break;
                    case 1:
                        if (rankFragment == null) {
                            rankFragment = new RankFragment();
                        }
                        switchContent(rankFragment);
                        break;
                    case 2:
                        if (messageFragment == null) {
                            messageFragment = new MessageFragment();
                        }
                        switchContent(messageFragment);
                        break;
                    case 3:
                        if (userFragment == null) {
                            userFragment = new UserFragment();
                        }
                        switchContent(userFragment);
                        break;
                }

            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });
        setDefaultFragment();
        initFirstRoom();
    }

    //密度转换像素
    public int dip2px(float dpValue) {
        float density = getApplication().getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    private void setDefaultFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        homeFragment = new HomeNewFragment();
        transaction.add(R.id.tb, homeFragment);
        nowFragment = homeFragment;
        // Now, so that initFirstRoom finds the home fragment attached.
        transaction.commitNow();
    }

    public void switchContent(Fragment toFragment) {
        if (nowFragment != toFragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!toFragment.isAdded()) {    // 先判断是否被add过
                Log.e("MainActivity", "!toFragment.isAdded()");
                transaction.hide(nowFragment).add(R.id.tb, toFragment).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                Log.e("MainActivity", "toFragment.isAdded()");
                transaction.hide(nowFragment).show(toFragment).commit(); // 隐藏当前的fragment，显示下一个
            }
            nowFragment = toFragment;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.Loge("onNewIntent");
        String roomId = intent.getStringExtra("loadRoom");
        if (EmptyUtils.isNotEmpty(roomId)) {
            homeFragment.enterWebRoom(roomId, "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageMsg(MessageEvent<Object> messageEvent) {
        Object message = messageEvent.getMessage();
        switch (messageEvent.getTag()) {
            case "MINI_ROOM":
                myApplication.setRoomMini(true);
                JSONObject object = (JSONObject) message;
                homeFragment.dynamicAddView(object.getString("img"), object.getString("roomId"), object.getString("name"), object.getBoolean("muted"));
                break;
            case "CLOSE_MINI":
                myApplication.setRoomMini(false);
                homeFragment.closeMini();
                break;
            case "EXIT_ROOM":
                myApplication.setRoomExist(false);
                myApplication.setRoomExistId(0);
                homeFragment.closeMini();
                break;
            case "ENTER_ROOM":
                myApplication.setRoomExist(true);
                myApplication.setRoomExistId((int) message);
                break;
            case "LEAVE_AGORA_SUCCESS":
                homeFragment.exitRoomSuccess();
                myApplication.setRoomExist(false);
                myApplication.setRoomMini(false);
                break;
            case "EXIT_ROOM_EVENT":
                String msg = (String) message;
                if (msg.equals("EXITLOGIN")) {
                    myApplication.setRoomExist(false);
                }
                break;
            case "EXITLOGIN":
                endThis();
                break;
            case "EXITLOGIN1":
                restartAPP();
                break;
            case "UNREAD_COUNT":
                int count = (int) message;
                showBadgeItem(count);
                break;
            case "SHOW_NAV":
                bottomNavigationBar.setVisibility(View.VISIBLE);
                break;
            case "HIDDEN_NAV":
                bottomNavigationBar.setVisibility(View.GONE);
                break;
            case "NEED_RADIO_PERMISSION":
                requestRadioPermission();
                break;
            case "RESET_ASSISTANT_NUM":
                PreferencesUtils.getInstance().savePreferencesInt("UNREAD_ASSISTANT", 0);
                showBadgeItemAssistant(0);
                if (messageFragment != null) {
                    messageFragment.showRedPoint();
                }
                break;
            case "RESET_SYSTEM_NUM":
                PreferencesUtils.getInstance().savePreferencesInt("UNREAD_SYSTEM_MESSAGE", 0);
                showBadgeItemSystem(0);
                if (messageFragment != null) {
                    messageFragment.showSystemRedPoint();
                }
                break;
            case "ENTER_NEW_ROOM":
                int roomId = (int) message;
                homeFragment.enterWebRoom(String.valueOf(roomId), "");
                break;
            case "ENTER_NEW_PWD_ROOM":
                JSONObject object1 = (JSONObject) message;
                String id = object1.getString("room_id");
                String pwd = object1.getString("pwd");
                homeFragment.enterWebRoom(id, pwd);
                break;
            case "EXIT_ROOM_SUCCESS_EVENT":
                homeFragment.exitRoomSuccess();
                NotificationUtils.getNotification().removeNotification();
                break;
            case "ENTER_LUCKY_RANKING":
                if (rankFragment == null) {
                    rankFragment = new RankFragment();
                }
                bottomNavigationBar.selectTab(1);
                String type = (String) message;
                switch (type) {
                    case "LUCKY":
                        rankFragment.initTopRank(0);
                        break;
                    case "CHARM":
                        rankFragment.initTopRank(1);
                        break;
                    case "WEALTH":
                        rankFragment.initTopRank(2);
                        break;
                }
                break;
            case "GLOBAL_MESSAGE":
                CustomMessage customMessage = (CustomMessage) message;
                showGlobal(customMessage.message);
                break;
        }
    }

    public void restartAPP() {
        Intent mStartActivity = getPackageManager().
                getLaunchIntentForPackage(getBaseContext().getPackageName());
        PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(),
                0, mStartActivity, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, mPendingIntent);
        System.exit(0);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private Observer<List<IMMessage>> messageReceiverObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessageList) {
            if (imMessageList != null) {
                if (messageFragment == null) {
                    int anInt = PreferencesUtils.getInstance().getPreferenceInt("UNREAD_COUNT");
                    PreferencesUtils.getInstance().savePreferencesInt("UNREAD_COUNT", anInt + imMessageList.size());
                    showBadgeItem(anInt + imMessageList.size());
                    MessageEvent<Integer> messageEvent = new MessageEvent<>("UNREAD_COUNT", anInt + imMessageList.size());
                    EventBus.getDefault().post(messageEvent);
                }
                if (messageFragment != null) {
                    messageFragment.initMsg(imMessageList);
                }
            }
        }
    };

    private Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification customNotification) {
            LogUtils.Loge("系统自定义消息");
            try {
                JSONObject jsonObject = JSONObject.parseObject(customNotification.getContent());
                jsonObject.getString("id");
                String type = jsonObject.getString("type");
                String target_env = jsonObject.getString("target_env");
                long timestamp = jsonObject.getLong("timestamp") * 1000;
                if(!TextUtils.equals(target_env,getBASEDev())){
                    return;
                }
                switch (type) {
                    case "gift":
                        break;
                    case "lucky":
                        break;
                    case "points":
                        showPoints(jsonObject.getString("points"), timestamp);
                        break;
                    case "level_change":
                        if ((System.currentTimeMillis() - timestamp) > 5 * 60 * 1000) {
                            break;
                        }
                        String level_change = jsonObject.getString("level_change");
                        JSONObject object = JSONObject.parseObject(level_change);
                        String wealth_level = object.getString("wealth_level");
                        MessageEvent<String> messageEvent = new MessageEvent<>("WEALTH_LEVEL_CHANGE", wealth_level);
                        EventBus.getDefault().post(messageEvent);
                        break;
                    case "user_privilege":
                        showPrivilege(jsonObject.getString("user_privilege"), timestamp);
                        break;
                    case "default":
                        showDefaults(jsonObject.getString("default"), timestamp);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /*
     * default
     * */
    private void showDefaults(String aDefault, long timestamp) {
        if (EmptyUtils.isNotEmpty(aDefault)) {
            PointsBean pointsBean = JSONObject.parseObject(aDefault, PointsBean.class);
            if (pointsBean.isNeed_pop()) {
                // 五分钟以前的消息不弹出，但仍然入库
                if ((System.currentTimeMillis() - timestamp) <= 5 * 60 * 1000) {
                    showPrivilege(pointsBean.getMsg().replace("，", "\n"), activityPause);
                }
            }
            pointsBean.setType("default");
            pointsBean.setTimestamp(timestamp);
            pointsBean.setUser_id(BaseUtils.Str2Num(user_id));
            int anInt = PreferencesUtils.getInstance().getPreferenceEnvInt("UNREAD_SYSTEM_MESSAGE", 0);
            PreferencesUtils.getInstance().savePreferencesInt("UNREAD_SYSTEM_MESSAGE", anInt + 1);
            showBadgeItemSystem(anInt + 1);
            MyApplication.getAppDatabase().globalMessageDao().insertSystemMsg(pointsBean);
        }
    }

    /*
     * 积分
     * */
    private void showPoints(String points, long timestamp) {
        if (EmptyUtils.isNotEmpty(points)) {
            PointsBean pointsBean = JSONObject.parseObject(points, PointsBean.class);
            pointsBean.setType("points");
            pointsBean.setTimestamp(timestamp);
            pointsBean.setUser_id(BaseUtils.Str2Num(user_id));
            int anInt = PreferencesUtils.getInstance().getPreferenceEnvInt("UNREAD_SYSTEM_MESSAGE", 0);
            PreferencesUtils.getInstance().savePreferencesInt("UNREAD_SYSTEM_MESSAGE", anInt + 1);
            showBadgeItemSystem(anInt + 1);
            MyApplication.getAppDatabase().globalMessageDao().insertSystemMsg(pointsBean);
        }
    }

    /*
     * 特权
     * */
    private void showPrivilege(String s, long timestamp) {
        if (EmptyUtils.isNotEmpty(s)) {
            PrivilegeBean privilegeBean = JSONObject.parseObject(s, PrivilegeBean.class);
            if ((System.currentTimeMillis() - timestamp) > 5 * 60 * 1000) {
                LogUtils.Loge("不显示五分钟以前的");
                return;
            }
            showPrivilege("获得" + privilegeBean.getPrivilege().getPrivilege_name() + "*" + privilegeBean.getDays_expired() + "天" + "\n赶紧去我的特权看看吧", activityPause);
            PointsBean pointsBean = new PointsBean();
            pointsBean.setType("user_privilege");
            pointsBean.setMsg("获得[" + privilegeBean.getPrivilege().getPrivilege_name() + "]*" + privilegeBean.getDays_expired() + "天");
            pointsBean.setTimestamp(timestamp);
            pointsBean.setExpired_at(privilegeBean.getExpired_at());
            pointsBean.setDays_expired(privilegeBean.getDays_expired());
            pointsBean.setMedal_text(privilegeBean.getPrivilege().getPrivilege_name());
            pointsBean.setUser_id(BaseUtils.Str2Num(user_id));
            int anInt = PreferencesUtils.getInstance().getPreferenceEnvInt("UNREAD_SYSTEM_MESSAGE", 0);
            PreferencesUtils.getInstance().savePreferencesInt("UNREAD_SYSTEM_MESSAGE", anInt + 1);
            showBadgeItemSystem(anInt + 1);
            MyApplication.getAppDatabase().globalMessageDao().insertSystemMsg(pointsBean);
        }
    }

    private void showPrivilege(String s, boolean activityPause) {
        Intent intent = new Intent("cn.huarenzhisheng.xinzuo.SHOW_ALL_GLOBAL");
        intent.putExtra("message", s);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private String getBASEDev() {
        String env;
        switch (UMENG_COMMON.getEnvironment()) {
            case kTest:
                env = "sit";
                break;
            default:
                env = "production";
                break;
        }
        return env;
    }

    /*
     * 全局消息
     * */
    private void showGlobal(String message) {
        try {
            JSONObject jsonObject = JSONObject.parseObject(message);
            jsonObject.getString("id");
            String type = jsonObject.getString("type");
            String target_env = jsonObject.getString("target_env");
            long timestamp = jsonObject.getLong("timestamp") * 1000;
            if(!TextUtils.equals(target_env,getBASEDev())){
                return;
            }
            if (jsonObject.containsKey("msg")) {
                JSONObject msg = jsonObject.getJSONObject("msg");
                showAssistList(msg, timestamp, type, jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showAssistList(JSONObject msg, long timestamp, String key, JSONObject jsonObject) {
        if (EmptyUtils.isNotEmpty(msg)) {
            JSONArray target = msg.getJSONArray("target");
            String t = "";
            String user_id = "";
            if (msg.containsKey("text")) {
                t = msg.getString("text");
            }
            if (msg.containsKey("rich_text")) {
                JSONObject rich_text = msg.getJSONObject("rich_text");
                user_id = rich_text.getString("user_id");
                t = rich_text.getString("text");
            }
            for (int i = 0; i < target.size(); i++) {
                String s = target.getString(i);
                switch (s) {
                    case "room"://强弹
                        showRoomMsg(t, user_id);
                        break;
                    case "message"://通知消息
                        int anInt = PreferencesUtils.getInstance().getPreferenceEnvInt("UNREAD_ASSISTANT", 0);
                        PreferencesUtils.getInstance().savePreferencesInt("UNREAD_ASSISTANT", anInt + 1);
                        showBadgeItemAssistant(anInt + 1);
                        String st = "";
                        switch (key) {
                            case "lucky":
                                CustomLuckyBean customLuckyBean = JSONObject.parseObject(jsonObject.getString("lucky"), CustomLuckyBean.class);
                                String s1 = String.format(Locale.getDefault(), "的%s中获得了", customLuckyBean.getLucky_name());
                                st = customLuckyBean.getUser_info().getName() + "在" + customLuckyBean.getRoom_info().getName() + s1 + customLuckyBean.getPrize_info().getPrize_name() +
                                        "X" + customLuckyBean.getPrize_info().getPrize_count() + "，快来沾沾手气";
                                break;
                            case "gift":
                                CustomGiftAllBean customGiftBean = JSONObject.parseObject(jsonObject.getString("gift"), CustomGiftAllBean.class);
                                List<UserBean> to_user = customGiftBean.getTo_user();
                                String names = "";
                                for (int j = 0; j < to_user.size(); j++) {
                                    names = names + to_user.get(j).getName();
                                    if (j != (to_user.size() - 1)) {
                                        names = names + "，";
                                    }
                                }
                                st = customGiftBean.getFrom_user().getName() + " 送给 " + names +
                                        " " + customGiftBean.getNumber() + "个" + customGiftBean.getGift().getName() + "，快来围观";
                                break;
                        }
                        UserBean userBean = PreferencesUtils.getInstance().getPreferenceUserBean();
                        if (userBean != null) {
                            MyApplication.getAppDatabase().globalMessageDao().insertUser(new GlobalMessageBean(st, timestamp, userBean.getId()));
                        } else {
                            MyApplication.getAppDatabase().globalMessageDao().insertUser(new GlobalMessageBean(st, timestamp, 0));
                        }

                        break;
                    case "server_broadcast"://全局通知消息
                        if (!Common.system_broadcast_switch) {
                            break;
                        }
                        showNotice(t);
                        if ((System.currentTimeMillis() - timestamp) > 5 * 60 * 1000) {
                            LogUtils.Loge("不显示五分钟以前的");
                            break;
                        }
                        Intent intent = new Intent("cn.huarenzhisheng.xinzuo.SHOW_GLOBAL");
                        intent.putExtra("message", jsonObject.toJSONString());
                        intent.putExtra("type", key);
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);
                        break;
                    case "room_broadcast"://房间播报
                        if (!Common.system_broadcast_switch) {
                            break;
                        }
                        CustomLuckyBean customLuckyBean = null;
                        if (jsonObject.containsKey("lucky")) {
                            customLuckyBean = JSONObject.parseObject(jsonObject.getString("lucky"), CustomLuckyBean.class);
                            customLuckyBean.setType("lucky");
                        }
                        if (customLuckyBean != null) {
                            EventBus.getDefault().post(new MessageEvent<>("SHOW_MSG_ROOM", customLuckyBean));
                        }
                        break;
                    case "home_ranking"://排行榜

                        break;
                }
            }
        }
    }

    private void showNotice(String content) {
        Intent intent = new Intent(context, AssistantService.class);
        intent.putExtra("msg", content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && PreferencesUtils.getInstance().getPreferenceBoolean("PREF_SHOW_NOTIFICATION", true)) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    private void showRoomMsg(String message, String user_id) {
        SmashMsgBean smashMsgBean = new SmashMsgBean(message, user_id);
        MessageEvent<String> messageEvent = new MessageEvent<>("SHOW_MSG_ROOM", new Gson().toJson(smashMsgBean));
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(@NonNull Bundle outState) {
    }

}
