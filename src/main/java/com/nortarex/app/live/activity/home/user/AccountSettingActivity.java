/*
 * Runs the account-and-security screen. On creation it reads the stored user from preferences to
 * show a masked phone number, then fetches the account record over the network into accountBean.
 * Each click on the six bound views closes the screen, opens another settings screen through
 * EnterInterface, or handles the real-name item. The real-name item reads the fetched accountBean
 * to choose between calling getCloudAuthToken and showing a completed toast, so it does nothing
 * until that fetch has succeeded.
 */
package com.nortarex.app.live.activity.home.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.activity.home.user.profit.AuthAlipayActivity;
import com.nortarex.app.live.activity.home.user.setting.SetPayPwdActivity;
import com.nortarex.app.live.activity.home.user.setting.UpdatePhoneActivity;
import com.nortarex.app.live.activity.home.user.setting.UpdatePwdActivity;
import com.nortarex.app.live.bean.AccountBean;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.StatusBarUtil;
import com.nortarex.app.live.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 账号与安全
 */
public class AccountSettingActivity extends BaseActivity {

    //手机号
    @BindView(R.id.phoneNumber)
    TextView phoneNumber;

    //账号与安全
    @BindView(R.id.conss)
    ConstraintLayout conss;

    /**
     * Loaded from preferences in init and only used there to build the masked phone number.
     */
    private UserBean userBean;
    /**
     * Stays null until onNext parses a non-null response body, and the authUser click checks for
     * that null.
     */
    private AccountBean accountBean;

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init writes to phoneNumber, so the views must already be bound once super.onCreate
        // returns.
        StatusBarUtil.setTranslucentStatus(this);
        init();
        getMyAccount();
    }

    private void init() {
        userBean = PreferencesUtils.getInstance().getPreferenceUserBean();
        if (EmptyUtils.isNotEmpty(userBean)) {
            // Keeps the first three and the digits from index 7 on, so "13812345678" becomes "138"
            // + "****" + "5678". The phone must be non-null and at least 7 characters long, or
            // substring throws.
            phoneNumber.setText(userBean.getPhone().substring(0, 3) + "****" + userBean.getPhone().substring(7));
        }
    }

    @OnClick({R.id.settingBack, R.id.updatePhone, R.id.authUser, R.id.bindAlipay, R.id.updatePwd, R.id.updatePayPwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.settingBack:
                finish();
                break;
            case R.id.updatePhone:
                EnterInterface(UpdatePhoneActivity.class);
                break;
            case R.id.authUser:

                // A tap made before the fetch succeeds, or after it fails, is silently ignored.
                if (accountBean != null) {
                    // A true flag starts the token request, and a false one only tells the user
                    // verification is already done.
                    if (accountBean.isFill_in()) {
                        getCloudAuthToken();
                    } else {
                        ToastUtils.ToastShow("实名认证已完成");
                    }
                }

                break;
            case R.id.bindAlipay:
                EnterInterface(AuthAlipayActivity.class);
                break;
            case R.id.updatePayPwd:
                EnterInterface(SetPayPwdActivity.class);
                break;
            case R.id.updatePwd:
                EnterInterface(UpdatePwdActivity.class);
                break;
        }
    }

    private void getMyAccount() {
        // The observer holds the activity only weakly, so a slow request does not keep a closed
        // screen in memory.
        WeakReference<AccountSettingActivity> activityWeakReference = new WeakReference<>(this);
        // The stored access token is sent as a Bearer header; the request runs on the io scheduler
        // and results are delivered on the main thread.
        APIRequest.getRequestInterface().getUserAccounts("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new ErrorObserver<Response<JsonObject>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<JsonObject> response) {
                AccountSettingActivity activity = activityWeakReference.get();
                // Results that arrive after the activity is gone or destroyed are dropped without
                // touching views or toasts.
                if (activity != null && !activity.isDestroyed()) {
                    try {
                        ResponseBody errorBody = response.errorBody();
                        JsonObject jsonObject = response.body();
                        // A parsed body means success, and only its "data" member is mapped to
                        // AccountBean; otherwise the server's error body is turned into a message,
                        // and with neither a generic network error is shown.
                        if (jsonObject != null) {
                            JsonObject jsonObject1 = jsonObject.getAsJsonObject("data");
                            accountBean = new Gson().fromJson(jsonObject1, AccountBean.class);
                        } else if (errorBody != null) {
                            // Reading the error body with string() can throw IOException, which
                            // the catch below only prints.
                            ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                        } else {
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Error handling is left entirely to ErrorObserver.
                super.onError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
