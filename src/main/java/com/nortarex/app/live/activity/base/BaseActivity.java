/*
 * Shared base for the app's screens. onCreate sets up a portrait, title-less window, inflates and
 * binds the subclass layout, then registers a receiver for exit, global-notice and privilege
 * broadcasts and builds a gift overlay on the subclass's root ConstraintLayout. Broadcasts that
 * arrive while the screen is resumed (isFront is set in onResume and cleared in onPause) are
 * parsed from JSON and either queued into the overlay or shown as a popup. Navigation helpers
 * start other screens with a right-to-left slide and can tag the intent with room_activity, which
 * makes the started screen reopen RoomNewActivity from finish. The class also hosts a prompt
 * dialog and a real-person verification flow that fetches a token, runs the verifier and reports
 * pass or fail to the server.
 */
package com.nortarex.app.live.activity.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.room.room.RoomNewActivity;
import com.nortarex.app.live.activity.home.room.room.top.PrivilegePopupWindow;
import com.nortarex.app.live.activity.home.user.UserDetailActivity;
import com.nortarex.app.live.bean.CallBean;
import com.nortarex.app.live.bean.CustomGiftAllBean;
import com.nortarex.app.live.bean.CustomGiftBean;
import com.nortarex.app.live.bean.CustomLuckyBean;
import com.nortarex.app.live.bean.GiftBean;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.LogUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.StatusBarUtil;
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.utils.show.GlobalGiftUtils;
import com.nortarex.app.live.view.GlobalGiftView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 所有相应的Activity的父类
 */
@SuppressLint("Registered")
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Self reference assigned in onCreate; the user-click handler tests it with instanceof to tell
     * whether this screen is the room.
     */
    private Activity activity;
    /**
     * Passed to setContentView in onCreate before any binding happens.
     */
    public abstract int getLayoutId();//加载视图的具体实现类实现该方法

    /**
     * Called right after setContentView, so the views it binds already exist; a subclass that
     * binds with ButterKnife should store the result in unbinder so onDestroy can release it.
     */
    public abstract void initBind();//加载ButterKnife

    /**
     * Read in initView after initBind has run; returning null means no global gift overlay is
     * built, and the privilege popup also uses this layout as its anchor.
     */
    public abstract ConstraintLayout getLayout();//返回父layout

    public Unbinder unbinder;
    /**
     * Action names registered in initView and matched in the receiver; the exit action finishes
     * each live screen built on this class.
     */
    protected final String ACTION_EXIT = "cn.huarenzhisheng.xinzuo.exit";
    protected final String SHOW_GLOBAL = "cn.huarenzhisheng.xinzuo.SHOW_GLOBAL";

    protected final String SHOW_ALL_GLOBAL = "cn.huarenzhisheng.xinzuo.SHOW_ALL_GLOBAL";

    /**
     * True between onResume and onPause; global notices and the privilege popup are shown only
     * while it is set, so broadcasts received in the background are dropped rather than queued.
     */
    protected boolean isFront = false;

    /**
     * Created on the first ShowProDialog call and reused after that; ProDismiss tolerates it still
     * being null.
     */
    private PromptDialog mPromptDialog;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        isFront = true;
    }
    /**
     * Built once on first use and reused; its close listener restores full window opacity.
     */
    private PrivilegePopupWindow privilegePopupWindow;
    private  void showPrivilegeLayout(String json){
        if (isFront){
            if (privilegePopupWindow == null){
                privilegePopupWindow = new PrivilegePopupWindow.Builder(this)
                        .setShareListener(() -> {
                            privilegePopupWindow.dismiss();
                            setBackgroundAlpha(1);
                        })
                        .build();
            }
            // Dismissing first lets a second privilege message replace one already on screen. The
            // window is then dimmed to half opacity until the popup's listener sets it back to 1.
            privilegePopupWindow.dismiss();
            setBackgroundAlpha(0.5f);
            privilegePopupWindow.showAtLocation(getLayout(), Gravity.CENTER,0,0,json);
        }
    }

    /**
     * Alpha of the whole activity window, from 0 to 1; 0.5 dims the screen behind a popup and 1
     * restores it.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = alpha;
        getWindow().setAttributes(attributes);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        isFront = false;
    }

    private GlobalGiftUtils globalGiftUtils;

    /**
     * Registered in initView and unregistered in onDestroy. Each action is tested separately, and
     * the "message" extra carries the JSON payload.
     */
    private final BroadcastReceiver exitBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_EXIT)) {
                // 当收到退出的广播时，则finish当前activity
                finish();
            }
            // 收到全局消息时，显示全局通知
            if (action.equals(SHOW_GLOBAL)) {
                String json = intent.getStringExtra("message");
                String messageType = intent.getStringExtra("type");
                // A payload that is not a JSON object is ignored without error.
                if (JSONObject.isValidObject(json)) {
                    JSONObject jsonObject = JSONObject.parseObject(json);
                    showNoticeGlobal(jsonObject, messageType);
                }
            }
            if (action.equals(SHOW_ALL_GLOBAL)) {
                String jsonStr = intent.getStringExtra("message");
                // The privilege payload goes to the popup as a raw string, without parsing.
                showPrivilegeLayout(jsonStr);
            }
        }
    };

    /**
     * Does nothing when no overlay exists (getLayout returned null) or when the screen is not in
     * front. The type picks both the handler and the key that holds the nested JSON; for example,
     * type "lucky" reads the "lucky" field. Unknown types are ignored.
     */
    protected void showNoticeGlobal(JSONObject jsonObject, String messageType) {
        if (globalGiftUtils == null) {
            return;
        }
        if (isFront) {
            switch (messageType) {
                case "gift":
                    //其他人发放礼物
                    showGlobalGift(jsonObject.getString("gift"));
                    break;
                case "buy_call":
                    showCall(jsonObject.getString("buy_call"));
                    break;
                case "lucky":
                    showGlobalLucky(jsonObject.getString("lucky"));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sets the bean's type to the message type before it is queued.
     */
    private void showCall(String json) {
        CallBean callBean = JSONObject.parseObject(json, CallBean.class);
        callBean.setType("buy_call");
        showGlobalCall(callBean);
    }

    private void showGlobalCall(CallBean callBean) {
        // Each notice is wrapped in a new single-item queue and handed to setAnim.
        ConcurrentLinkedQueue<Object> customGiftBeans = new ConcurrentLinkedQueue<>();
        customGiftBeans.add(callBean);
        globalGiftUtils.setAnim(customGiftBeans);
    }

    private void showGlobalLucky(String json) {
        CustomLuckyBean customLuckyBean = JSONObject.parseObject(json, CustomLuckyBean.class);
        customLuckyBean.setType("lucky");
        showGlobalLuckyGift(customLuckyBean);
    }

    private void showGlobalLuckyGift(CustomLuckyBean customLuckyBean) {
        ConcurrentLinkedQueue<Object> customGiftBeans = new ConcurrentLinkedQueue<>();
        customGiftBeans.add(customLuckyBean);
        globalGiftUtils.setAnim(customGiftBeans);
    }

    private void showGlobalGift(String json) {
        CustomGiftAllBean customGiftBean = JSONObject.parseObject(json, CustomGiftAllBean.class);
        customGiftBean.setType("gift");
        showGlobalGift(customGiftBean);
    }

    /**
     * Expands one multi-recipient gift into one entry per recipient. A gift sent to three users
     * queues three CustomGiftBeans that share the sender, gift, count, room name and sender
     * avatar, and all of them go to setAnim in one call. An empty recipient list passes an empty
     * queue.
     */
    private void showGlobalGift(CustomGiftAllBean customGiftAllBean) {
        ConcurrentLinkedQueue<Object> customGiftBeans = new ConcurrentLinkedQueue<>();
        UserBean fromUserBean = customGiftAllBean.getFrom_user();
        GiftBean giftBean = customGiftAllBean.getGift();
        List<UserBean> toUserBeans = customGiftAllBean.getTo_user();
        for (UserBean toUserBean : toUserBeans) {
            customGiftBeans.add(new CustomGiftBean(fromUserBean, toUserBean, giftBean, customGiftAllBean.getNumber(),
                    customGiftAllBean.getRoom().getName(), customGiftAllBean.getFrom_user().getAvatar()
            ));
        }
        globalGiftUtils.setAnim(customGiftBeans);
    }

    /**
     * Clicking a user in the overlay opens that user's detail screen. From the room it passes
     * room_activity=true, so the detail screen's finish reopens RoomNewActivity.
     */
    private GlobalGiftView.OnclickInterface onclickInterface = userId -> {
        Intent intent = new Intent(this, UserDetailActivity.class);
        intent.putExtra("userId", userId);
        if (activity instanceof RoomNewActivity) {
            EnterInterface(intent, true);
        } else {
            EnterInterface(intent, false);
        }
    };

    /**
     * Read from the launching intent in onCreate; when it is true, finish restarts RoomNewActivity
     * once.
     */
    private boolean room_activity;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 软键盘始终隐藏
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //渲染布局
        setContentView(getLayoutId());
        this.activity = this;
        // Order matters here: views must exist before binding, and initView calls getLayout, which
        // may return a bound view.
        initBind();//先加载ButterKnife
        initView();//加载界面 业务等
        room_activity = getIntent().getBooleanExtra("room_activity", false);
    }


    private void initView() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_EXIT);
        intentFilter.addAction(SHOW_GLOBAL);
        intentFilter.addAction(SHOW_ALL_GLOBAL);
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; the matching
        // unregisterReceiver call is in onDestroy.
        registerReceiver(exitBroadCastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        StatusBar();
        // Passing true gives dark status-bar icons over the white bar set just above.
        changeStatusBarTextColor(true);
        ConstraintLayout layout = getLayout();
        if (layout != null) {
            globalGiftUtils = new GlobalGiftUtils(layout, this);
            globalGiftUtils.setOnclickInterface(onclickInterface);
        }
    }

    protected void StatusBar(int color) {
        StatusBarUtil.setTranslucentStatus(this, color);
    }
    protected void StatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white),0);
    }


    /**
     * setSystemUiVisibility replaces all flags. Passing true adds the light-status-bar flag, which
     * draws dark icons, and passing false drops it. Both branches lay the content out under the
     * status bar.
     */
    protected void changeStatusBarTextColor(boolean isBlack) {
        View decorView = getWindow().getDecorView();
        if (isBlack) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // A screen opened from a room with room_activity=true goes back to the room when it
        // closes, once: a Back press can finish it twice (super's finish and onBackPressed's).
        if (room_activity) {
            room_activity = false;
            startActivity(new Intent(this, RoomNewActivity.class));
            LogUtils.Loge("回到房间!");
        }
        // The slide out to the right mirrors the right-to-left entry used by EnterInterface.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Type 1 shows success, 2 shows an error and 3 shows loading. Any other value shows nothing
     * but still creates the dialog.
     */
    public void ShowProDialog(int type, String text) {
        if (mPromptDialog == null) {
            mPromptDialog = new PromptDialog(this);
        }

        switch (type) {
            case 1:
                mPromptDialog.showSuccess(text);
                break;
            case 2:
                mPromptDialog.showError(text);
                break;
            case 3:
                mPromptDialog.showLoading(text);
                break;
            default:
                break;
        }
    }

    public void ProDismiss() {
        if (mPromptDialog != null)
            mPromptDialog.dismiss();
    }

    /**
     * 刷新验证Token
     *
     */
    private void getAccessForRefresh() {
        // Sends the stored refresh token. On success it saves the new access token, the refresh
        // token, the lifetime and the current time in milliseconds, so expiry can be measured from
        // the moment of refresh.
        Map<String, String> map = new HashMap<>();
        map.put("refresh_token", PreferencesUtils.getInstance().getPreferenceStr("REFRESH_TOKEN"));
        APIRequest.getRequestInterface()
                .postRefreshToken(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        try {
                            ResponseBody errorBody = response.errorBody();
                            JsonObject responseBody = response.body();
                            if (responseBody == null) {
                                if (errorBody != null) {
                                    // A server error body is shown as a toast, and then all saved
                                    // preferences are cleared, tokens included.
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                    PreferencesUtils.getInstance().clear();
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            } else {
                                JsonObject data = responseBody.getAsJsonObject("data");
                                PreferencesUtils.getInstance().savePreferencesStr("ACCESS_TOKEN",
                                        data.get("access_token").getAsString());
                                PreferencesUtils.getInstance().savePreferencesStr("REFRESH_TOKEN",
                                        data.get("refresh_token").getAsString());
                                PreferencesUtils.getInstance().savePreferencesInt("EXPIRES_IN",
                                        data.get("expires_in").getAsInt());
                                PreferencesUtils.getInstance().savePreferencesLong("ACCESS_TOKEN_OUT_TIME", System.currentTimeMillis());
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
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initView.
        unregisterReceiver(exitBroadCastReceiver);
        // This class never assigns unbinder; it is released here only if a subclass set it.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    /**
     * 跳转界面并关闭当前界面
     */
    protected void EnterInterfaceAndFinish(Class<?> target) {
        // The finish call here also plays the slide-back animation. When room_activity is true, it
        // also reopens RoomNewActivity after starting target.
        startActivity(new Intent(this, target));
        finish();
    }

    protected void EnterInterface(Intent intent, boolean room_activity) {
        // The target's onCreate reads this extra; true makes that screen reopen RoomNewActivity
        // when it finishes.
        intent.putExtra("room_activity", room_activity);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void EnterInterface(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * 跳转界面并等待返回结果
     *
     * @param intent        启动的intent
     * @param room_activity 是否是房间页面
     * @param request       所需 requestcode
     */
    protected void EnterInterface(Intent intent, boolean room_activity, int request) {
        intent.putExtra("room_activity", room_activity);
        // The result comes back to onActivityResult with this request code.
        startActivityForResult(intent, request);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void EnterInterface(Intent intent, int request) {
        startActivityForResult(intent, request);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void EnterInterface(Class<?> target, int request) {
        startActivityForResult(new Intent(this, target), request);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void EnterInterface(Class<?> target) {
        startActivity(new Intent(this, target));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void EnterInterface(Class<?> target, boolean room_activity) {
        Intent intent = new Intent(this, target);
        intent.putExtra("room_activity", room_activity);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    /**
     * 云盾认证
     */
    public void cloudAuth() {
        AlertDialog exitLoginTV;
        exitLoginTV = new AlertDialog.Builder(this).create();
        @SuppressLint("InflateParams")
        View loginExitView = View.inflate(this, R.layout.show_exit_login, null);  //初始化view
        exitLoginTV.setView(loginExitView, 0, 0, 0, 0);
        ConstraintLayout constraintLayout = loginExitView.findViewById(R.id.conss);
        ViewGroup.LayoutParams lp;
        // Sizes the dialog body to 80% of the display width and 50% of its height. For example, a
        // 1080x2340 display gives 864x1170 pixels, and the int cast truncates any fraction.
        lp = new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.8),
                (int) (BaseUtils.getDisplayHeight() * 0.5));
        constraintLayout.setLayoutParams(lp);
        TextView tvContent = loginExitView.findViewById(R.id.pwdEt);
        tvContent.setText("为了保证资金安全，请先进行实人认证");
        TextView tvOk = loginExitView.findViewById(R.id.pwdEnter);
        tvOk.setText("去认证");
        TextView tvCancel = loginExitView.findViewById(R.id.pwdCancel);
        // Confirm fetches the verification token and closes the dialog; cancel only closes it.
        tvOk.setOnClickListener(view -> {
            getCloudAuthToken();
            exitLoginTV.dismiss();
        });
        tvCancel.setOnClickListener(v -> exitLoginTV.dismiss());
        exitLoginTV.show();
    }

    /**
     * 获取实人验证Token
     */
    public void getCloudAuthToken() {
        // Held weakly so the pending request does not keep a closed screen alive; results that
        // arrive after the screen is destroyed are dropped.
        WeakReference<BaseActivity> activityWeakReference = new WeakReference<>(this);
        APIRequest.getRequestInterface()
                .getCloudAuthToken("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {

                        BaseActivity activity = activityWeakReference.get();
                        if (activity == null || activity.isDestroyed()) {
                            return;
                        }
                        try {
                            ResponseBody errorBody = response.errorBody();
                            JsonObject responseBody = response.body();
                            if (responseBody == null) {
                                if (errorBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            } else {
                                JsonObject data = responseBody.getAsJsonObject("data");
                                // The VerifyToken from the response data starts the verifier. Only
                                // a pass or fail result is reported to the server; any other
                                // outcome just shows a toast.
                                RPVerify.start(activity, data.get("VerifyToken").getAsString(), new RPEventListener() {
                                    @Override
                                    public void onFinish(RPResult auditResult, String code, String msg) {
                                        if (auditResult == RPResult.AUDIT_PASS) {
                                            activity.postCloudAuthResult(true);
                                            ToastUtils.ToastShow("认证通过");
                                        } else if (auditResult == RPResult.AUDIT_FAIL) {
                                            activity.postCloudAuthResult(false);
                                            ToastUtils.ToastShow("认证失败");
                                        } else {
                                            // 不通过也不失败的中间状态
                                            ToastUtils.ToastShow("未完成认证");
                                        }
                                    }
                                });
                                // The same data object is also saved as the cached user info,
                                // whatever the verification outcome.
                                UserBean userBean = new Gson().fromJson(data, UserBean.class);
                                PreferencesUtils.getInstance().savePreferencesStr("USERINFO", new Gson().toJson(userBean, UserBean.class));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Network failures are only logged.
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
     * 提交实人验证结果
     */
    @CallSuper
    public void postCloudAuthResult(boolean isIdentity) {
        // @CallSuper requires overrides to call this method, so the report request is still sent.
        // The request carries the saved access token, and the callbacks do nothing with the reply.
        APIRequest.getRequestInterface()
                .postCloudAuthResult("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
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
