/*
 * Runs one screen for two flows, account registration and password reset, chosen by the
 * REGISTER_ACTIVITY_MODE extra that startForResult sets. Text watchers keep the confirm button
 * enabled only while the four inputs have plausible lengths. The get-code button validates the
 * phone, starts a countdown and requests an SMS code, cutting the countdown short if the request
 * fails. Confirm re-validates everything, posts phone, password and code to the mode's endpoint,
 * and on success returns them with result code 1001. Network callbacks reach the activity through
 * a WeakReference and skip work once it is destroyed.
 */
package com.nortarex.app.live.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.activity.home.room.WebActivity;
import com.nortarex.app.live.common.Common;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.StatusBarUtil;
import com.nortarex.app.live.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class RegisterActivity extends BaseActivity {
    /**
     * Intent extra key carrying MODE_REGISTER or MODE_RESET_PW. A missing extra falls back to
     * MODE_REGISTER in onCreate.
     */
    public static final String REGISTER_ACTIVITY_MODE = "REGISTER_ACTIVITY_MODE";
    public static final int MODE_REGISTER = 0;
    public static final int MODE_RESET_PW = 1;

    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.topTitle)
    TextView topTitleView;
    @BindView(R.id.registerPhone)
    EditText registerPhone;
    /**
     * Bound to R.id.room_pwd_code; this is the SMS code input whose length must be exactly 6 in
     * both the button check and registerForPwd.
     */
    @BindView(R.id.room_pwd_code)
    EditText registerSmsCode;
    @BindView(R.id.registerGetCode)
    TextView registerGetCode;
    @BindView(R.id.registerPwd)
    EditText registerPwd;
    @BindView(R.id.registerPwd2)
    EditText registerPwd2;
    @BindView(R.id.registerComplete)
    TextView registerComplete;
    @BindView(R.id.agreeCheck)
    ImageView agreeCheck;
    @BindView(R.id.conss)
    ConstraintLayout conss;

    /**
     * Selects the submit endpoint, the purpose string sent with the code request and the success
     * toast. It is only rewritten in onCreate from the intent.
     */
    private int registerMode = MODE_REGISTER;

    /**
     * The countdown from the latest SendCode call, kept so onDestroy can stop it. It stays null
     * until the first valid code request.
     */
    private CountDownTimer codeTimer;

    /**
     * resetPwd true opens reset mode, false opens register mode. On success the caller gets result
     * code 1001 with phone and password extras for the given requestCode.
     */
    public static void startForResult(Activity activity, boolean resetPwd, int requestCode) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra(REGISTER_ACTIVITY_MODE, resetPwd ? MODE_RESET_PW : MODE_REGISTER);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views are used right after this call, so they must already be bound when
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);

        // Each of the four watchers only re-evaluates the confirm button once an edit is done; the
        // other two callbacks are left empty.
        registerPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmButtonStatus();
            }
        });

        registerSmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmButtonStatus();
            }
        });

        registerPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmButtonStatus();
            }
        });

        registerPwd2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmButtonStatus();
            }
        });

        // In reset mode only the two titles and the first password hint change. The inputs, checks
        // and request fields stay the same.
        registerMode = getIntent().getIntExtra(REGISTER_ACTIVITY_MODE, MODE_REGISTER);
        if (registerMode == MODE_RESET_PW) {
            titleView.setText("找回密码");
            topTitleView.setText("找回密码");
            registerPwd.setHint("请输入新密码");
        }
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks so the countdown no longer updates the code button after the screen
        // is gone.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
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
     * All six clickable views arrive here through the binding's listeners and are told apart by
     * id.
     */
    @OnClick({R.id.returnButton, R.id.registerGetCode, R.id.registerComplete, R.id.agreeCheck, R.id.tppAgreement, R.id.tppPrivacy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.returnButton:
                finish();
                break;
            case R.id.registerGetCode:
                SendCode();
                break;
            case R.id.registerComplete:
                registerForPwd();
                break;
            case R.id.agreeCheck:
                // The agreement checkbox is just this view's selected state, which registerForPwd
                // requires before submitting.
                agreeCheck.setSelected(!agreeCheck.isSelected());
                break;
            case R.id.tppAgreement:
                // Both agreement links open WebActivity with a title and a page under
                // Common.getWebUrlCommon(); only the path suffix differs.
                startActivity(new Intent(this, WebActivity.class).putExtra("topStr", "用户协议").putExtra("url", Common.getWebUrlCommon() + "/protocol/"));
                break;
            case R.id.tppPrivacy:
                startActivity(new Intent(this, WebActivity.class).putExtra("topStr", "隐私协议").putExtra("url", Common.getWebUrlCommon() + "/private-protocol/"));
                break;
        }
    }

    private void showInput(boolean show) {
        InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        if (show) {
            manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            manager.hideSoftInputFromWindow(registerSmsCode.getWindowToken(), 0);
            registerSmsCode.clearFocus();
        }
    }

    /**
     * Only lengths are tested, so the button can enable for input that registerForPwd still
     * rejects. For example, phone 13800138000, code 123456 and two different eight-character
     * passwords enable it, yet submitting fails the equality check. Password lengths here are
     * counted before trimming.
     */
    private void updateConfirmButtonStatus() {
        boolean isEnable =  registerPhone.getText().length() == 11 && registerSmsCode.getText().length() == 6
                && registerPwd.getText().length() >= 8 && registerPwd2.getText().length() >= 8;
        registerComplete.setEnabled(isEnable);
    }

    private void registerForPwd() {
        String phone = registerPhone.getText().toString();
        String code = registerSmsCode.getText().toString();
        String pwd = registerPwd.getText().toString().trim();
        String pwd2 = registerPwd2.getText().toString().trim();
        // Pattern.matches must cover the whole string: a 1, a digit from 3 to 9, then nine more
        // digits, 11 in all. For example, 12800138000 fails on its second digit.
        if (!Pattern.matches("1[3-9][0-9]{9}", phone)) {
            ToastUtils.ToastShow(getString(R.string.please_input_phone_detail));
            return;
        }

        // Checks run in order and return at the first failure with its own toast, so one tap
        // reports only one problem.
        if (code.length() != 6) {
            ToastUtils.ToastShow(getString(R.string.please_input_code_detail));
            return;
        }

        // pwd is trimmed, so seven spaces followed by one letter pass the button's length check
        // with 8 characters but fail here with length 1.
        if (pwd.length() < 8) {
            ToastUtils.ToastShow(getString(R.string.please_input_pwd_detail));
            return;
        }

        // Both values are trimmed first, so passwords that differ only in leading or trailing
        // spaces count as equal.
        if (!pwd2.equals(pwd)) {
            ToastUtils.ToastShow(getString(R.string.please_check_two_paddword));
            return;
        }

        // The agreement check comes last, after all input checks have passed.
        if (!agreeCheck.isSelected()) {
            ToastUtils.ToastShow("请阅读并同意用户协议和隐私政策");
            return;
        }
        // The progress dialog opens before the request. Both onNext and onError close it whenever
        // the activity is still alive.
        ShowProDialog(3, getString(R.string.register_waiting));

        Map<String, String> map = new HashMap<>();
        map.put("phone_number", phone);
        map.put("password", pwd);
        map.put("verification_code", code);

        // The same three fields go to postRegister in register mode and to postForgetPwd
        // otherwise.
        Observable<Response<ResponseBody>> observable = (registerMode == MODE_REGISTER)
                ? APIRequest.getRequestInterface().postRegister(map)
                : APIRequest.getRequestInterface().postForgetPwd(map);

        // The subscription keeps only a weak reference, so a pending request does not hold the
        // activity in memory. Each callback checks that the activity still exists and is not
        // destroyed.
        final WeakReference<RegisterActivity> activityWeakReference = new WeakReference<>(this);
        // The request runs on the io scheduler and its callbacks on the main thread, where views,
        // dialogs and toasts may be touched.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        RegisterActivity activity = activityWeakReference.get();
                        if (null == activity || activity.isDestroyed()) {
                            return;
                        }
                        try {
                            ResponseBody error = responseBodyResponse.errorBody();
                            ResponseBody body = responseBodyResponse.body();
                            // Dismissed before the error body is read, so the dialog closes even
                            // when error.string() throws.
                            activity.ProDismiss();
                            // Retrofit fills body() for a 2xx response and errorBody() otherwise,
                            // so a non-null body counts as success. The error branch shows the
                            // message HttPErrorUtils extracts from the server's error text.
                            if (null != body) {
                                ToastUtils.ToastShow(activity.registerMode == MODE_REGISTER ? "注册成功" : "密码重置成功");
                                // The phone and trimmed password travel back under "phone" and
                                // "password" with result code 1001 before the screen closes.
                                activity.setResult(1001, new Intent().putExtra("phone", phone).putExtra("password", pwd));
                                activity.finish();
                            } else if (null != error) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接失败");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ErrorObserver's own onError runs first; afterwards only the progress
                        // dialog is closed, and only while the activity is alive.
                        super.onError(e);
                        RegisterActivity activity = activityWeakReference.get();
                        if (null != activity && !activity.isDestroyed()) {
                            activity.ProDismiss();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void SendCode() {
        String num = registerPhone.getText().toString();
        // An invalid number stops here, before any countdown or request starts.
        if (!Pattern.matches("1[3-9][0-9]{9}", num)) {
            ToastUtils.ToastShow(getString(R.string.please_input_phone_detail));
            return;
        }

        final WeakReference<RegisterActivity> activityWeakReference = new WeakReference<>(this);
        // 61050 ms with a 1000 ms interval: the first tick, at about 61050 ms left, shows 61050 /
        // 1000 - 1 = 60s, and a tick at 1500 ms shows 0s. Ticks at 1000 ms or less leave the text
        // unchanged. The timer starts before the request, so the button is locked while the
        // request is in flight.
        final CountDownTimer countDownTimer = new CountDownTimer(61050, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                RegisterActivity activity = activityWeakReference.get();
                if (null == activity || activity.isDestroyed()) {
                    return;
                }
                // Disabling on every tick keeps the button off for the whole countdown, which
                // blocks repeat requests.
                registerGetCode.setEnabled(false);
                if (millisUntilFinished > 1000) {
                    registerGetCode.setText((millisUntilFinished / 1000 - 1) + "s");
                }
            }

            @Override
            public void onFinish() {
                RegisterActivity activity = activityWeakReference.get();
                if (null == activity || activity.isDestroyed()) {
                    return;
                }
                // Re-enables the button and shows the re-get text. The failure paths below also
                // call it directly after cancel() to end the wait at once.
                registerGetCode.setEnabled(true);
                registerGetCode.setText(getString(R.string.re_get));
            }
        }.start();
        // Stored so onDestroy can cancel it.
        codeTimer = countDownTimer;

        // Passed as the third argument to getCodeInfo with "phone" as the first, so the code
        // request names the flow matching the mode.
        String codeStr = registerMode == MODE_REGISTER ? "register" : "forget_password";

        APIRequest.getRequestInterface().getCodeInfo("phone", num, codeStr).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<Response<JsonObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<JsonObject> responseBodyResponse) {
                try {
                    int code = responseBodyResponse.code();
                    // Any status outside 200 to 299 counts as a failure. With an error body, the
                    // server message is shown and the countdown is cut short. Without one, only a
                    // toast appears and the countdown keeps running until it ends.
                    if (code < 200 || code >= 300) {
                        if (responseBodyResponse.errorBody() != null) {
                            ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBodyResponse.errorBody().string()));
                            countDownTimer.cancel();
                            countDownTimer.onFinish();
                        } else {
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        }
                    } else {
                        // On success the countdown is left running, so the user must wait it out
                        // before requesting another code.
                        ToastUtils.ToastShow("发送成功");
                    }
                } catch (IOException e) {
                    // Reading the error body failed, so this is handled like a failed send and the
                    // button is unlocked.
                    e.printStackTrace();
                    ToastUtils.ToastShow("网络连接错误,请重试");
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport failures also end the countdown at once, so the user can retry
                // immediately.
                super.onError(e);
                countDownTimer.cancel();
                countDownTimer.onFinish();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
