/*
 * Password change screen that verifies the user with a code sent to the phone stored under
 * USER_PHONE. A shared text watcher enables the submit view only when the code has 6 characters
 * and all three password fields have at least 8. The send-code view starts a countdown that locks
 * it, and the countdown is reset when the code request fails. updatePwd validates the passwords
 * and posts the old password, new password and code with the stored bearer token. A 2xx response
 * closes the screen.
 */
package com.nortarex.app.live.activity.home.user.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class UpdatePwdActivity extends BaseActivity {

    @BindView(R.id.pwd1)
    EditText pwd1;
    @BindView(R.id.pwd2)
    EditText pwd2;
    @BindView(R.id.pwd3)
    EditText pwd3;
    @BindView(R.id.updatePwdIv)
    TextView updatePwdIv;
    @BindView(R.id.register_tip)
    TextView registerTip;
    @BindView(R.id.room_pwd_code)
    EditText roomPwdCode;
    @BindView(R.id.registerGetCode)
    TextView registerGetCode;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    /**
     * Destination for verification codes, loaded once in onCreate.
     */
    private String phone;
    private CountDownTimer codeTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // phone.length() is called directly, so this relies on getPreferenceStr returning a
        // non-null string.
        phone = PreferencesUtils.getInstance().getPreferenceStr("USER_PHONE");
        // Masks an 11-character number by keeping the first 3 and the last 4 characters:
        // "abcdefghijk" becomes "abc****hijk". Other lengths are shown in full.
        if (phone.length() == 11)
            registerTip.setText("发送验证码至 " + phone.substring(0, 3) + "****" + phone.substring(7));
        else
            registerTip.setText("发送验证码至 " + phone);
        // One watcher is shared by all four inputs, so any edit re-evaluates the submit button
        // from every field.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: a 5-character code, or any password field with 7 characters, disables
                // submit. The watcher fires only on edits, so the enabled state before the first
                // edit comes from the layout.
                updatePwdIv.setEnabled(
                        roomPwdCode.getText().length() == 6
                                && pwd1.getText().length() >= 8
                                && pwd2.getText().length() >= 8 && pwd3.getText().length() >= 8);
            }
        };
        roomPwdCode.addTextChangedListener(textWatcher);
        pwd1.addTextChangedListener(textWatcher);
        pwd2.addTextChangedListener(textWatcher);
        pwd3.addTextChangedListener(textWatcher);

    }


    /**
     * true toggles the soft keyboard with HIDE_NOT_ALWAYS. false hides it using roomPwdCode's
     * window token and removes that field's focus.
     */
    private void showInput(boolean isShown) {
        InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShown) {
            inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            inputMgr.hideSoftInputFromWindow(roomPwdCode.getWindowToken(), 0);
            roomPwdCode.clearFocus();
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_update_pwd;
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }
    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it cannot update registerGetCode after destruction.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }
    @OnClick({R.id.settingBack,R.id.registerGetCode,R.id.updatePwdIv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.settingBack:
                finish();
                break;
            case R.id.registerGetCode:
                getRegisterCode();
                break;
            case R.id.updatePwdIv:
                 updatePwd();
                break;
        }
    }

    private void getRegisterCode() {
        // Starts a send only while the view is enabled. onTick disables it and onFinish re-enables
        // it.
        if (registerGetCode.isEnabled()){
            SendCode();
        }
    }

    private void SendCode() {
        // Same timing as the phone screen: the first tick shows 61050/1000 - 1 = "60s", and the
        // text counts down once per second.
        CountDownTimer countDownTimer =   new CountDownTimer(61050L, 1000L) {

            @Override
            public void onTick(long l) {
                registerGetCode.setEnabled(false);
                if (l > 1000L) {
                    registerGetCode.setText((l / 1000L - 1) + "s");
                }
            }

            @Override
            public void onFinish() {
                registerGetCode.setEnabled(true);
                registerGetCode.setText(getString(R.string.get_code));

            }
        }.start();
        // Kept only so onDestroy can cancel it.
        codeTimer = countDownTimer;
        // Requests a code to the stored phone with purpose "modify_password".
        APIRequest.getRequestInterface().getCodeInfo("phone", phone,"modify_password")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        try {
                            if (response.code() >= 200 && response.code() < 300) {
                                ToastUtils.ToastShow("发送成功");
                            } else {
                                if (response.errorBody() != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(response.errorBody().string()));
                                    // Calls onFinish by hand after cancel() so the button unlocks
                                    // immediately. Without an error body, the countdown keeps
                                    // running.
                                    countDownTimer.cancel();
                                    countDownTimer.onFinish();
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
                        // Transport failures also unlock the button straight away.
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //开始修改密码
    private void updatePwd() {
        // All three passwords are trimmed before the checks and before sending.
        String oldPwd = pwd1.getText().toString().trim();
        String newPwd1 = pwd2.getText().toString().trim();
        String newPwd2 = pwd3.getText().toString().trim();
        if (EmptyUtils.isEmpty(oldPwd,newPwd1,newPwd2)){
            ToastUtils.ToastShow("密码不能为空");
            return;
        }
        // The checks run in this order: empty, then length, then match. Only newPwd1 and oldPwd
        // are length-checked, and newPwd2 must then equal newPwd1. For example, a 7-character old
        // password stops here.
        if (newPwd1.length() <8||oldPwd.length() <8){
            ToastUtils.ToastShow("密码至少为8位数字、英文字母");
            return;
        }
        if (!newPwd1.equals(newPwd2)){
            ToastUtils.ToastShow("两次新密码不一样");
            return;
        }
        // Opens BaseActivity's progress dialog, which ProDismiss closes in both onNext and
        // onError.
        ShowProDialog(3,"修改中");
        // The verification code is sent untrimmed, unlike the passwords.
        APIRequest.getRequestInterface()
                .postUpdatePwd("Bearer " + PreferencesUtils.getInstance()
                .getPreferenceStr("ACCESS_TOKEN"), oldPwd, newPwd1,   roomPwdCode.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        ProDismiss();

                        // Any 2xx closes the screen. Otherwise Retrofit supplies an error body
                        // whose message is shown, and an IOException while reading it is only
                        // logged.
                        if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {
                            ToastUtils.ToastShow("修改成功");
                            finish();
                        } else {
                            try {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBodyResponse.errorBody().string()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Closes the dialog when the request itself fails.
                        ProDismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
