/*
 * Shows a web page in an activity whose title, header colours, optional right-hand button and
 * target URL come from Intent extras. init reads those extras and clears the app's cache
 * directory. It then appends the stored user's id to the URL as a query parameter and loads it in
 * a JavaScript-enabled WebView driven by MyWebClient. MyWebClient switches between the page and a
 * failure view through the shared loadError flag, and tapping the failure view reloads the same
 * url. Leaving through the back arrow or back key either just finishes or, when to_home is set,
 * routes by token state to the main or login screen, refreshing the token on one of those states.
 */
package com.nortarex.app.live.activity.home.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.activity.home.MainActivity;
import com.nortarex.app.live.activity.login.LoginActivity;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.LogUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.utils.TokenUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class WebActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.topText)
    TextView topText;
    @BindView(R.id.topBack)
    ImageView topBack;
    @BindView(R.id.webViewLoadFail)
    LinearLayout webViewLoadFail;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.topRight)
    TextView topRight;
    private Context context;
    /**
     * Set only by onReceivedError for main-frame failures and reset before each manual retry;
     * onPageFinished reads it to decide whether to reveal the page.
     */
    private boolean loadError = false;
    /**
     * Holds the URL after user_id is appended; the retry click reloads exactly this value.
     */
    private String url;
    /**
     * Comes from the to_home extra and is false when that extra is absent.
     */
    private boolean to_home;
    private String topColor;
    /**
     * Title and URL for a second WebActivity opened by the topRight button.
     */
    private String topRightStr;
    private String topRightUrl;
    private String topRightColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // init dereferences the bound views, so binding must already have happened inside
        // super.onCreate.
        init();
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
     * 删除缓存
     */
    public void deleteFile(File file) {
        // Removes a file or a whole tree depth-first. Children go first because File.delete fails
        // on a non-empty directory. The final delete then removes the emptied directory, or just
        // returns false for a plain file already gone. The results of the delete calls are
        // ignored.
        LogUtils.Loge("TAG", "delete file path=" + file.getAbsolutePath());
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            LogUtils.Loge("TAG", "delete file no exists " + file.getAbsolutePath());
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        Intent intent = getIntent();
        String topStr = intent.getStringExtra("topStr");
        topColor = intent.getStringExtra("topColor");
        topRightStr = intent.getStringExtra("topRightStr");
        topRightUrl = intent.getStringExtra("topRightUrl");
        topRightColor = intent.getStringExtra("topRightColor");
        if (EmptyUtils.isNotEmpty(topColor)) {
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // otherwise. The catch keeps a bad colour from crashing the screen, but the back icon
            // set just before stays changed.
            try {
                topBack.setImageResource(R.mipmap.back_finish);
                topText.setBackgroundColor(Color.parseColor(topColor));
                topText.setTextColor(getResources().getColor(R.color.colorWhite));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The button is made visible only when a label was passed; nothing here hides it
        // otherwise.
        if (EmptyUtils.isNotEmpty(topRightStr)) {
            topRight.setVisibility(View.VISIBLE);
        }

        if (EmptyUtils.isNotEmpty(topRightColor)) {
            try {
                topRight.setTextColor(Color.parseColor(topRightColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A missing topStr extra yields null, which TextView shows as empty text.
        topText.setText(topStr);
        url = intent.getStringExtra("url");
        to_home = intent.getBooleanExtra("to_home", false);

        LogUtils.Loge(url);
        //清理缓存
        deleteFile(getApplicationContext().getCacheDir().getAbsoluteFile());

        UserBean userBean = PreferencesUtils.getInstance().getPreferenceUserBean();
        // With a stored user, "page?a=1" becomes "page?a=1&user_id=7" and "page" becomes
        // "page?user_id=7". The contains check needs the url extra to be non-null whenever a user
        // is stored.
        if (userBean != null) {
            if (url.contains("?")) {
                url += "&user_id=" + userBean.getId();
            } else {
                url += "?user_id=" + userBean.getId();
            }
        }

        webView.loadUrl(url);

        // Wide viewport together with overview mode lets the page's viewport settings decide its
        // width and fits it to the screen.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new MyWebClient());

    }

    /**
     * One handler serves the three clickable views and dispatches on view id.
     */
    @OnClick({R.id.topBack, R.id.webViewLoadFail, R.id.topRight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topBack:
                endWebView();
                break;
            case R.id.webViewLoadFail:
                // The flag is cleared before reloading so onPageFinished can reveal the page again
                // if this attempt succeeds.
                loadError = false;
                webView.loadUrl(url);
                break;
            case R.id.topRight:
                // The new screen gets no to_home or colour extras, so its back action just
                // finishes and its header styling branch is skipped.
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("topStr", topRightStr);
                intent.putExtra("url", topRightUrl);
                EnterInterface(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Going through endWebView makes the back key behave like the back arrow.
        endWebView();
    }

    private void endWebView() {
        if (to_home) {
            // A code of 0 opens MainActivity, and 1 defers to getAccess, whose response picks the
            // screen. Codes 2 and 3 both open LoginActivity. Any other value leaves this activity
            // open.
            switch (TokenUtils.isTokenOut()) {
                case 0:
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                    break;
                case 1:
                    getAccess();
                    break;
                case 2:
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                    break;
                case 3:
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                    break;
            }
        } else {
            finish();
        }

    }

    /**
     * 刷新token
     */
    private void getAccess() {
        LogUtils.Loge("刷新token");
        Map<String, String> params = new HashMap<>();
        params.put("refresh_token", PreferencesUtils.getInstance().getPreferenceStr("REFRESH_TOKEN"));
        // The request runs on an IO thread and its result is handled on the main thread, because
        // onNext starts activities and shows toasts.
        APIRequest.getRequestInterface()
                .postRefreshToken(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> value) {
                        try {
                            // Retrofit fills body() for a successful HTTP status and errorBody()
                            // otherwise, and that choice selects one of the three branches below.
                            ResponseBody errorBody = value.errorBody();
                            JsonObject body = value.body();
                            if (body != null) {
                                // The data object must carry access_token, refresh_token and
                                // expires_in; the current epoch milliseconds are stored alongside
                                // them.
                                JsonObject asJsonObject = body.getAsJsonObject("data");
                                PreferencesUtils.getInstance().savePreferencesStr("ACCESS_TOKEN", asJsonObject.get("access_token").getAsString());
                                PreferencesUtils.getInstance().savePreferencesStr("REFRESH_TOKEN", asJsonObject.get("refresh_token").getAsString());
                                PreferencesUtils.getInstance().savePreferencesInt("EXPIRES_IN", asJsonObject.get("expires_in").getAsInt());
                                PreferencesUtils.getInstance().savePreferencesLong("ACCESS_TOKEN_OUT_TIME", System.currentTimeMillis());

                                startActivity(new Intent(context, MainActivity.class));
                                finish();
                            } else if (errorBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                // When the server rejects the refresh, all stored preferences are
                                // cleared before the login screen opens.
                                PreferencesUtils.getInstance().clear();
                                startActivity(new Intent(context, LoginActivity.class));
                                finish();
                            } else {
                                // When neither body is present, a retry message is shown and the
                                // main screen opens anyway.
                                ToastUtils.ToastShow("网络连接错误,请重试");
                                startActivity(new Intent(context, MainActivity.class));
                                finish();
                            }
                        } catch (IOException e) {
                            // errorBody().string() can throw IOException; in that case no screen
                            // is opened and this activity stays.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    private class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links containing "alipay.com" go to the system as an intent URI instead of loading
            // here. BROWSABLE plus the cleared component and selector limit the target to
            // activities that accept browser-launched intents. Any parse or launch failure, such
            // as no matching app, is swallowed.
            if (url.contains("alipay.com")) {
                try {
                    Intent intent;
                    Uri.parse(url);
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception ignored) {
                }
            } else {
                view.loadUrl(url);
            }
            // Returning true for every URL means the WebView never navigates by itself; other
            // links are loaded explicitly into the same view.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // onPageFinished also fires after a failed load, so the flag stops it from hiding the
            // failure view that onReceivedError just showed.
            if (!loadError) {
                webViewLoadFail.setVisibility(View.INVISIBLE);
                webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Errors from sub-resources such as images are ignored; only a main-page failure
            // switches to the failure view.
            if (!request.isForMainFrame()) {
                return;
            }
            loadError = true;
            webView.setVisibility(View.INVISIBLE);
            webViewLoadFail.setVisibility(View.VISIBLE);
        }

    }

}
