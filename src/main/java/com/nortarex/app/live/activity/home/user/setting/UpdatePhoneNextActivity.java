/*
 * Second step of changing the account phone number. It takes the old-phone verification code from
 * the launching intent, lets the user request a code for a new number, and submits the new number,
 * the new code and the old code to updateUserInfo. It authenticates with the stored access token
 * and user id. Requesting a code starts a countdown that locks the send button, and the countdown
 * is reset early when the request fails. On success the new number is saved under USER_PHONE,
 * result 1001 is set, and the screen closes.
 */
package com.nortarex.app.live.activity.home.user.setting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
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
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class UpdatePhoneNextActivity extends BaseActivity {
    @BindView(R.id.settingBack)
    ImageView settingBack;
    @BindView(R.id.InputPhone)
    EditText InputPhone;
    @BindView(R.id.PhoneInfo)
    EditText PhoneInfo;
    @BindView(R.id.SendMsg)
    TextView SendMsg;
    @BindView(R.id.messageTopText)
    TextView messageTopText;
    @BindView(R.id.updatePhoneNext)
    TextView updatePhoneNext;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    /**
     * Old-phone verification code from the intent extra "code". save sends it unchanged as
     * old_phone_code.
     */
    private String code;
    /**
     * Written by both SendCode and save. The success branch of save stores this field, not a local
     * copy, so it holds whatever InputPhone text was read last.
     */
    private String phone;
    /**
     * Latest countdown started by SendCode, kept only so onDestroy can cancel it.
     */
    private CountDownTimer sendCodeTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null when the extra is absent, and that null would then be put
        // into the request map as old_phone_code.
        code = this.getIntent().getStringExtra("code");
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_update_phone_next;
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
        // Cancelling stops onTick/onFinish from touching the button after the activity is
        // destroyed.
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
        }
        super.onDestroy();
    }
    @OnClick({R.id.SendMsg, R.id.settingBack,R.id.updatePhoneNext})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.SendMsg:
                SendCode();
                break;
            case R.id.settingBack:
                finish();
                break;
            case R.id.updatePhoneNext:
                save();
                break;
        }
    }

    private void save() {
        // Raw map whose keys become the fields of the updateUserInfo request.
        Map map = new HashMap();
        String newPhoneCode = PhoneInfo.getText().toString().trim();
        phone = InputPhone.getText().toString().trim();
        // The toast is shown and no request is sent when EmptyUtils rejects either trimmed value.
        if (EmptyUtils.isEmpty(newPhoneCode, phone)) {
            ToastUtils.ToastShow("手机号码和验证码不能为空");
            return;
        }
        map.put("phone", phone);
        map.put("new_phone_code", newPhoneCode);
        map.put("old_phone_code", this.code);
        // The header value is "Bearer " followed by the stored ACCESS_TOKEN, and the stored
        // USER_ID selects which user is updated.
        APIRequest.getRequestInterface().updateUserInfo("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                PreferencesUtils.getInstance().getPreferenceStr("USER_ID"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            // In Retrofit, body() is non-null for a successful response and
                            // errorBody() for an unsuccessful one, which is what the branches
                            // below test.
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject result = jsonObjectResponse.body();
                            // Called before branching so every outcome handled in onNext closes
                            // BaseActivity's progress dialog.
                            ProDismiss();
                            if (result != null) {
                                // Saving the number keeps USER_PHONE current for screens such as
                                // UpdatePwdActivity, which reads it to decide where codes are
                                // sent.
                                PreferencesUtils.getInstance().savePreferencesStr("USER_PHONE", phone);
                                ToastUtils.ToastShow("修改成功");
                                // Result code 1001 tells the calling screen the phone was changed.
                                setResult(1001);
                                finish();
                            } else if (errorBody != null) {
                                // errorBody().string() can throw IOException, which is only logged
                                // by the catch below.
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

    //判断手机号码
    private boolean CheckPhone(String phone) {
        // Only emptiness and a length of exactly 11 are checked. A 10-character input fails the
        // length test, and an 11-character input passes whatever its characters are.
        if (phone.equals("")) {
            ToastUtils.ToastShow(getString(R.string.phone_is_not_null));
            return false;
        } else if (phone.length() != 11) {
            ToastUtils.ToastShow(getString(R.string.phone_style_error));
            return false;
        } else
            return true;
    }

    //获取验证码
    private void SendCode() {
        // Re-reads the field so the code goes to the number currently typed.
        phone = InputPhone.getText().toString().trim();
        if (CheckPhone(phone)) {
           // 61050 ms with 1000 ms ticks. The first tick sees about 61050, so 61050/1000 - 1 = 60
           // shows "60s". A tick near 1050 shows "0s", and ticks at or below 1000 keep the
           // previous text.
           CountDownTimer countDownTimer =  new CountDownTimer(61050, 1000) {

                @Override
                public void onTick(long l) {
                    // Disabling is reapplied on each tick so the button stays locked for the whole
                    // countdown.
                    SendMsg.setEnabled(false);
                    SendMsg.setEnabled(false);
                    if (l > 1000) {
                        SendMsg.setText((l / 1000 - 1) + "s");
                    }
                    // Colour and background are set on each tick, and onFinish does not change
                    // them back.
                    SendMsg.setTextColor(getResources().getColor(R.color.colorWhite));
                    SendMsg.setBackgroundResource(R.mipmap.btn_code);

                }

                @Override
                public void onFinish() {
                    // Unlocks the button so the user can request another code.
                    SendMsg.setEnabled(true);
                    SendMsg.setText(getString(R.string.re_get));
                }
            }.start();
            // Stored so onDestroy can cancel this timer.
            sendCodeTimer = countDownTimer;

            // Asks for a code sent by phone to the typed number, with purpose "change_phone".
            APIRequest.getRequestInterface().getCodeInfo("phone", phone, "change_phone")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JsonObject> jsonObjectResponse) {
                            try {
                                int code = jsonObjectResponse.code();
                                if (code >= 200 && code < 300) {
                                    ToastUtils.ToastShow("发送成功");
                                } else {
                                    if (jsonObjectResponse.errorBody() != null) {
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(jsonObjectResponse.errorBody().string()));
                                        // cancel() alone stops the ticks without calling onFinish,
                                        // so onFinish is called by hand to unlock the button at
                                        // once. When there is no error body, the countdown keeps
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
                            // A failed request also unlocks the button at once rather than waiting
                            // out the countdown.
                            countDownTimer.cancel();
                            countDownTimer.onFinish();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
