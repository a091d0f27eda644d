/*
 * Lets the user link a payment account (named Alipay in the code) after proving they own the
 * stored phone number. init masks the saved phone for display and attaches text watchers whose
 * three flags drive the highlight on the submit button. sendCode starts a 60-second resend
 * countdown and asks the server to text a code of type "alipay_verify". authAlipay checks the
 * account, name and code, then PUTs them with that same type. On success it returns result 1001
 * and closes.
 */
package com.nortarex.app.live.activity.home.user.profit;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import com.nortarex.app.live.utils.RegularUtils;
import com.nortarex.app.live.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class AuthAlipayActivity extends BaseActivity {

    @BindView(R.id.userRealName)
    EditText userRealName;
    @BindView(R.id.userRealId)
    EditText userRealId;
    @BindView(R.id.phone_num)
    TextView phoneNum;
    @BindView(R.id.SendMsg)
    TextView SendMsg;
    @BindView(R.id.user_code)
    EditText userCode;
    @BindView(R.id.next_step)
    TextView nextStep;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    /**
     * Read from preferences in init, then reused for the masked label, the code request and the
     * submit map.
     */
    private String phone;

    /**
     * Each flag is set only by its own field's TextWatcher, and updateBandBt reads all three after
     * every edit.
     */
    private boolean code_length = false;
    private boolean name_length = false;
    private boolean alipay_length = false;
    /**
     * Holds the most recent countdown so onDestroy can stop it. Each send replaces the reference.
     */
    private CountDownTimer sendTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init writes to phoneNum and adds watchers to the EditTexts, so the views must already be
        // bound when it runs.
        init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_alipay;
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
        // Cancelling stops further onTick/onFinish calls, which would otherwise update SendMsg
        // after the screen is gone.
        if (sendTimer != null) {
            sendTimer.cancel();
        }
        super.onDestroy();
    }

    private void init() {
        phone = PreferencesUtils.getInstance().getPreferenceStr("USER_PHONE");
        // Keeps the first 3 and last 4 of 11 digits, e.g. "13812345678" shows as "138****5678".
        phoneNum.setText("需要验证当前手机号: " + phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2") + " 获取验证码, 请点击【发送】按钮获取验证码");

        userCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // True only at exactly 6 characters, so 5 or 7 characters both leave it false.
            @Override
            public void afterTextChanged(Editable s) {
                //发生改变
                code_length = s.toString().length() == 6;
                updateBandBt();
            }
        });

        userRealName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Checks the untrimmed text, so a name of only spaces sets the flag, but authAlipay
            // trims it and rejects it.
            @Override
            public void afterTextChanged(Editable s) {
                //发生改变
                name_length = s.toString().length() > 0;
                updateBandBt();
            }
        });

        userRealId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Any non-empty text sets the flag. The account format is checked only on submit.
            @Override
            public void afterTextChanged(Editable s) {
                //发生改变
                alipay_length = s.toString().length() > 0 ;
                updateBandBt();
            }
        });
    }

    /**
     * Only the background changes and the button stays clickable either way, which is why
     * authAlipay repeats every check.
     */
    private void updateBandBt() {
        if (code_length && name_length && alipay_length) {
            nextStep.setBackgroundResource(R.drawable.border_login_phone_btn_highlight);
        } else {
            nextStep.setBackgroundResource(R.drawable.border_login_phone_btn);
        }
    }

    /**
     * One handler for the send, submit and back views. The binder routes each click here by id.
     */
    @OnClick({R.id.SendMsg, R.id.next_step, R.id.topBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.SendMsg:
                sendCode();
                break;
            case R.id.next_step:
                authAlipay();
                break;
            case R.id.topBack:
                finish();
                break;
        }
    }

    //电话号码校验
    private boolean CheckPhone(String phone) {
        // Only emptiness and a length of 11 are checked, not whether the characters are digits.
        if (phone.equals("")) {
            ToastUtils.ToastShow(getString(R.string.phone_is_not_null));
            return false;
        } else if (phone.length() != 11) {
            ToastUtils.ToastShow(getString(R.string.phone_style_error));
            return false;
        }
        return true;
    }

    /**
     * The countdown starts before the request goes out, and the response handlers may cut it
     * short.
     */
    private void sendCode() {
        if (CheckPhone(phone)) {
            // Runs 61050 ms with 1 s ticks. At 61050 ms left the label reads 61 - 1 = "60s", and
            // at 1050 ms it reads "0s".
            CountDownTimer countDownTimer = new CountDownTimer(61050, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    SendMsg.setEnabled(false);
                    // At 1000 ms or less the label is left as it was until onFinish restores the
                    // send text.
                    if (millisUntilFinished > 1000) {
                        SendMsg.setText(millisUntilFinished / 1000 - 1 + "s");
                    }
                }

                @Override
                public void onFinish() {
                    SendMsg.setEnabled(true);
                    SendMsg.setText(getString(R.string.send));
                }
            };
            countDownTimer.start();
            sendTimer = countDownTimer;

            // The type "alipay_verify" must match the verification_type sent by authAlipay.
            APIRequest.getRequestInterface().getCodeInfo("phone", phone, "alipay_verify")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<JsonObject>>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Response<JsonObject> jsonObjectResponse) {
                            try {
                                // Any 2xx status counts as sent, and the countdown keeps running.
                                if (jsonObjectResponse.code() >= 200 && jsonObjectResponse.code() < 300) {
                                    ToastUtils.ToastShow("发送成功");
                                } else {
                                    // With an error body, the timer is cancelled and onFinish is
                                    // called by hand to re-enable sending at once. Without one,
                                    // only a toast is shown and the countdown continues.
                                    if (jsonObjectResponse.errorBody() != null) {
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(jsonObjectResponse.errorBody().string()));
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
                            // A failed request also resets the button immediately instead of
                            // waiting out the countdown.
                            countDownTimer.cancel();
                            countDownTimer.onFinish();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }

    }

    /**
     * Reads the three fields trimmed and stops at the first failed check, each with its own toast.
     */
    private void authAlipay() {
        String alipay_account = userRealId.getText().toString().trim();
        String alipay_name = userRealName.getText().toString().trim();
        String code = userCode.getText().toString().trim();
        // Accepts an email, or 11 characters that pass isInteger, e.g. "13812345678". "1381234567"
        // (10 characters) fails both and is rejected.
        if (!RegularUtils.checkEmail(alipay_account)
                && !(RegularUtils.isInteger(alipay_account) && alipay_account.length() == 11)) {
            ToastUtils.ToastShow("请输入正确的支付宝账号");
            return;
        }
        if (EmptyUtils.isEmpty(alipay_name)) {
            ToastUtils.ToastShow("姓名不能为空");
            return;
        }
        // Exactly 6 characters, the same rule as the code_length flag.
        if (code.length() != 6) {
            ToastUtils.ToastShow("请输入正确的验证码");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("alipay_account_name", alipay_name);
        map.put("alipay_account", alipay_account);
        map.put("phone", phone);
        map.put("verification_code", code);
        // Pairs this submit with the code requested in sendCode under the same type.
        map.put("verification_type", "alipay_verify");

        // Uses a plain Observer, so network errors reach the onError below and only show a generic
        // toast.
        APIRequest.getRequestInterface().putAccount("Bearer "+PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Response<JsonObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<JsonObject> jsonObjectResponse) {
                if (jsonObjectResponse.code() >= 200 && jsonObjectResponse.code() < 300) {
                    ToastUtils.ToastShow("绑定成功");
                    // Gives the caller result code 1001 before closing, so it can tell the link
                    // succeeded.
                    setResult(1001);
                    finish();
                } else {
                    try {
                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(jsonObjectResponse.errorBody().string()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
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
}
