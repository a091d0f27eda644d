/*
 * Entry screen that first gets the user to accept the user agreement and privacy policy, then
 * fetches an optional promotional image and routes the user onward. onCreate either shows the
 * consent prompt or calls getSplashBg at once; the agree button calls getSplashBg later.
 * getSplashBg either calls finishSplash directly or starts a countdown that ends in finishSplash.
 * finishSplash picks MainActivity, a token refresh or LoginActivity from the token state. Timer
 * ticks run on a background thread and are passed through SplashHandler, so the countdown field
 * and navigation are only touched on the thread that created the activity.
 */
package com.nortarex.app.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.nortarex.app.live.MyApplication;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.MainActivity;
import com.nortarex.app.live.activity.home.room.WebActivity;
import com.nortarex.app.live.activity.login.LoginActivity;
import com.nortarex.app.live.bean.SplashBean;
import com.nortarex.app.live.common.Common;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.GlideUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.utils.TokenUtils;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

public class SplashActivity extends Activity {
    /**
     * Preference key for the consent flag. onCreate reads it to decide whether to show the prompt,
     * and the agree button sets it to true.
     */
    public static final String PREF_AGREE_AGREEMENT = "PREF_AGREE_AGREEMENT";//用户协议和隐私政策
    @BindView(R.id.splashBg)
    ImageView splashBg;
    @BindView(R.id.privacyPrompt)
    FrameLayout privacyPrompt;
    @BindView(R.id.thksToUseApp)
    TextView thksToUseApp;
    @BindView(R.id.agreementText)
    TextView agreementText;
    /**
     * Room value taken from the deep link's load_url query parameter; finishSplash forwards it to
     * MainActivity only when it is non-empty and BaseUtils.isStr2Num accepts it.
     */
    private String loadRoom = "";
    private Timer countdownTimer;
    private SplashBean splashBean;
    /**
     * Set when the splash image opens WebActivity, so the next onResume (on return from the page)
     * continues to finishSplash instead of leaving the user on the splash.
     */
    private boolean to_web = false;
    /**
     * Remaining timer ticks; set to 3 when an image is shown and decremented by SplashHandler on
     * each tick.
     */
    private int countdown = 0;
    /**
     * Built with the activity, so tick messages are handled on the thread that created it rather
     * than on the Timer's own thread.
     */
    private final SplashHandler handler = new SplashHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launcher start that lands in a task that already has activities above its root is
        // closed at once, so the existing task is brought back instead of running the splash flow
        // a second time.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && Objects.equals(getIntent().getAction(), Intent.ACTION_MAIN)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        Uri uri = getIntent().getData();
        if (uri != null) loadRoom = uri.getQueryParameter("load_url");
        boolean app_agree = PreferencesUtils.getInstance().getPreferenceBoolean(PREF_AGREE_AGREEMENT, false);
        // On a first run nothing else starts; the splash request and SDK setup wait until the
        // agree button is pressed.
        if (!app_agree) {
            thksToUseApp.setText(String.format(Locale.getDefault(), "感谢使用%sApp", getString(R.string.app_name)));
            SpannableString spannableString = new SpannableString(agreementText.getText());
            int finalColor = Color.parseColor("#FF1920");
            // The layout text must contain both bracketed titles; each title is 6 characters
            // including its brackets, which is why every span ends at start + 6.
            int agreement_color_item = agreementText.getText().toString().indexOf("《用户协议》");
            int privacy_color_item = agreementText.getText().toString().indexOf("《隐私政策》");
            ForegroundColorSpan agreement_span = new ForegroundColorSpan(finalColor);
            spannableString.setSpan(agreement_span, agreement_color_item, agreement_color_item + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan privacy_span = new ForegroundColorSpan(finalColor);
            spannableString.setSpan(privacy_span, privacy_color_item, privacy_color_item + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Tapping the agreement title opens WebActivity on the protocol page under
            // Common.getWebUrlCommon().
            QMUITouchableSpan agreement_touch_span = new QMUITouchableSpan(finalColor, finalColor, 0, 0) {
                @Override
                public void onSpanClick(View view) {
                    startActivity(new Intent(SplashActivity.this, WebActivity.class).putExtra("topStr", "用户协议").putExtra("url", Common.getWebUrlCommon() + "/protocol/"));
                }
            };
            agreement_touch_span.setIsNeedUnderline(false);
            spannableString.setSpan(agreement_touch_span, agreement_color_item, agreement_color_item + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            QMUITouchableSpan privacy_touch_span = new QMUITouchableSpan(finalColor, finalColor, 0, 0) {
                @Override
                public void onSpanClick(View view) {
                    startActivity(new Intent(SplashActivity.this, WebActivity.class).putExtra("topStr", "隐私政策").putExtra("url", Common.getWebUrlCommon() + "/private-protocol/"));
                }
            };
            privacy_touch_span.setIsNeedUnderline(false);
            spannableString.setSpan(privacy_touch_span, privacy_color_item, privacy_color_item + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementText.setText(spannableString);
            // Without LinkMovementMethod the TextView would not dispatch taps to the touchable
            // spans.
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            privacyPrompt.setVisibility(View.VISIBLE);
        } else {
            getSplashBg();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume to_web is still false, so this only acts after returning from the
        // promotional page.
        if (to_web) finishSplash();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks; CountdownTask and SplashHandler also check isDestroyed for a tick
        // already queued.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Only called once consent is stored or given, so the other SDKs are initialized only after
     * agreement; then the splash config request is sent off the main thread and handled on it.
     */
    private void getSplashBg() {
        ((MyApplication) MyApplication.getContext()).initOtherSdk();
        // The pending request holds only a weak reference, so it does not keep a finished activity
        // alive; callbacks return early if the activity is gone or destroyed.
        final WeakReference<Activity> weakReference = new WeakReference<>(this);
        APIRequest.getRequestInterface().postGetSplashBg().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribe(new ErrorObserver<retrofit2.Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final retrofit2.Response<JsonObject> response) {
                        SplashActivity activity = (SplashActivity) weakReference.get();
                        if (activity == null || activity.isDestroyed()) return;
                        final JsonObject bodyJson = response.body();
                        if (bodyJson != null) {
                            JsonObject data = bodyJson.getAsJsonObject("data");
                            splashBean = new Gson().fromJson(data.getAsJsonObject("splash"), SplashBean.class);
                            // With no splash object or an empty icon URL the image step is skipped
                            // and the user is routed straight away.
                            if (splashBean == null || StringUtil.isEmpty(splashBean.getIcon_url())) {
                                finishSplash();
                            } else {
                                // The timer fires at 0 ms and then every 1000 ms, so countdown
                                // goes 3→2 at once, →1 at 1 s and →0 at 2 s, when finishSplash
                                // runs, about two seconds after the image load starts.
                                countdown = 3;
                                countdownTimer = new Timer();
                                countdownTimer.schedule(new SplashActivity.CountdownTask(activity), 0, 1000);
                                GlideUtils.getGlideUtils().glideLoadToUrlNormal(splashBean.getIcon_url(), splashBg);
                            }
                        } else {
                            // A response with no parsed body (such as an HTTP error status) skips
                            // the image rather than stalling on the splash.
                            activity.finishSplash();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse failures also continue to routing, so the splash never
                        // waits on a failed request.
                        super.onError(e);
                        SplashActivity activity = (SplashActivity) weakReference.get();
                        if (activity == null || activity.isDestroyed()) return;
                        activity.finishSplash();
                    }
                });
    }

    /**
     * Runs on the Timer thread; it only posts an empty message, leaving all state changes to
     * SplashHandler.
     */
    private static class CountdownTask extends TimerTask {

        private final WeakReference<SplashActivity> activityWeakReference;

        CountdownTask(SplashActivity activity) {
            this.activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            SplashActivity activity = activityWeakReference.get();
            if (activity == null || activity.isDestroyed()) return;
            activity.handler.sendEmptyMessage(0);
        }
    }

    private static class SplashHandler extends Handler {
        private final WeakReference<SplashActivity> activityWeakReference;

        SplashHandler(SplashActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            SplashActivity activity = activityWeakReference.get();
            if (activity == null || activity.isDestroyed()) return;
            activity.countdown--;
            // Cancelling at zero stops later ticks; otherwise countdown would go negative, never
            // equal zero again, and finishSplash would still run only once.
            if (activity.countdown == 0) {
                activity.finishSplash();
                activity.countdownTimer.cancel();
            }
        }
    }

    @OnClick({R.id.splashBg, R.id.agreeBtn, R.id.disagreeBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.splashBg:
                // Taps are ignored until the config has loaded and marks the image as clickable.
                if (splashBean == null || !splashBean.isCan_click()) return;
                // Flag is set before leaving so onResume knows to route on when the user comes
                // back.
                to_web = true;
                startActivity(new Intent(SplashActivity.this, WebActivity.class).putExtra("topStr", "活动详情").putExtra("url", splashBean.getClick_url()).putExtra("to_home", true));
                break;
            case R.id.agreeBtn:
                // Stores consent so later launches skip the prompt and go straight to getSplashBg.
                PreferencesUtils.getInstance().savePreferencesBoolean(PREF_AGREE_AGREEMENT, true);
                privacyPrompt.setVisibility(View.GONE);
                getSplashBg();
                break;
            case R.id.disagreeBtn:
                finish();
                break;
        }
    }

    private void finishSplash() {
        // Token state codes from TokenUtils.isTokenOut: 0 opens the home screen, 1 refreshes the
        // access token first, and 2 or 3 send the user to login.
        switch (TokenUtils.isTokenOut()) {
            case 0://直接进入首页
                // The deep-link room is forwarded only when it parses as a number; otherwise the
                // home screen opens plainly.
                if (EmptyUtils.isNotEmpty(loadRoom) && BaseUtils.isStr2Num(loadRoom))
                    startActivity(new Intent(SplashActivity.this, MainActivity.class).putExtra("loadRoom", loadRoom));
                else startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
                break;
            case 1://刷新AccessToken
                // The activity stays open here; the refresh callback does the navigation and
                // finishes it.
                getAccessForRefresh();
                break;
            case 2://去登陆
            case 3://去登陆
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
                break;
        }
    }

    /*刷新access_token*/
    private void getAccessForRefresh() {
        // Sends the stored refresh token; the response either replaces both tokens or ends the
        // session.
        final WeakReference<Activity> weakReference = new WeakReference<>(this);
        Map<String, String> map = new HashMap<>();
        map.put("refresh_token", PreferencesUtils.getInstance().getPreferenceStr("REFRESH_TOKEN"));
        APIRequest.getRequestInterface().postRefreshToken(map).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribe(new ErrorObserver<retrofit2.Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final retrofit2.Response<JsonObject> response) {
                        SplashActivity activity = (SplashActivity) weakReference.get();
                        if (activity == null || activity.isDestroyed()) return;
                        try {
                            ResponseBody errorBody = response.errorBody();
                            JsonObject bodyJson = response.body();
                            // On success both tokens and the expiry are saved, with the current
                            // time in milliseconds recorded as the moment of refresh, then the
                            // home screen opens.
                            if (bodyJson != null) {
                                JsonObject data = bodyJson.getAsJsonObject("data");
                                PreferencesUtils.getInstance().savePreferencesStr("ACCESS_TOKEN", data.get("access_token").getAsString());
                                PreferencesUtils.getInstance().savePreferencesStr("REFRESH_TOKEN", data.get("refresh_token").getAsString());
                                PreferencesUtils.getInstance().savePreferencesInt("EXPIRES_IN", data.get("expires_in").getAsInt());
                                PreferencesUtils.getInstance().savePreferencesLong("ACCESS_TOKEN_OUT_TIME", System.currentTimeMillis());
                                startActivity(new Intent(activity, MainActivity.class));
                                finish();
                            } else if (errorBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                PreferencesUtils.getInstance().clear();
                                startActivity(new Intent(activity, LoginActivity.class));
                                finish();
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                                startActivity(new Intent(activity, MainActivity.class));
                                finish();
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
                        super.onError(e);
                        final SplashActivity activity = (SplashActivity) weakReference.get();
                        if (activity == null || activity.isDestroyed()) return;
                        // A failed refresh request logs the user out, clears preferences and opens
                        // login.
                        BaseUtils.LoginOut();
                        PreferencesUtils.getInstance().clear();
                        startActivity(new Intent(activity, LoginActivity.class));
                        activity.finish();
                    }
                });
    }
}
