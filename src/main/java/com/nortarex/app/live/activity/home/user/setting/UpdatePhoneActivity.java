/*
 * Runs a two-step phone-number change. In step 1 it shows a masked form of the stored number,
 * requests a code for that number through SendCode, and, once six characters are typed, keeps that
 * code and advances. In step 2 it takes the new number and its own code from SendCodeNew, and save
 * sends both codes with the new number to updateUserInfo. The step field decides which panel
 * initView shows; back navigation lowers it, and zero closes the screen. Each code request starts
 * a 60-second countdown on its send button, which is reset early when the request fails.
 */
package com.nortarex.app.live.activity.home.user.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.nortarex.app.live.utils.StatusBarUtil;
import com.nortarex.app.live.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class UpdatePhoneActivity extends BaseActivity {

    @BindView(R.id.messageTopText)
    TextView messageTopText;

    @BindView(R.id.SendMsg)
    TextView SendMsg;

    @BindView(R.id.registerGetCode)
    TextView registerGetCode;

    @BindView(R.id.register_tip)
    TextView registerTip;

    @BindView(R.id.room_pwd_code)
    EditText roomPwdCode;

    @BindView(R.id.stepOneNextStep)
    TextView stepOneNextStep;

    @BindView(R.id.set_pwd_code_cons)
    ConstraintLayout conss2;

    @BindView(R.id.pwd1)
    EditText pwd1;

    @BindView(R.id.user_code)
    EditText userCode;

    @BindView(R.id.set_pwd_conss)
    ConstraintLayout conss3;

    @BindView(R.id.updatePwdIv)
    TextView updatePwdIv;

    @BindView(R.id.conss)
    ConstraintLayout conss;

    /**
     * Current step: 1 shows the old-number panel and 2 the new-number panel. Going back from step
     * 1 makes it 0, which closes the activity.
     */
    private int step = 1;

    /**
     * Holds the code typed for the old number. It is captured when leaving step 1 and sent as
     * old_phone_code by save.
     */
    private String code = "";

    private String newCode = "";

    /**
     * Stored number read in init; only its first three and last four characters are shown in the
     * tip.
     */
    private String phone;

    /**
     * Read from pwd1 both when its code is requested and again in save, so the saved value is
     * whatever the field holds at submit time.
     */
    private String newPhone;

    /**
     * Latest countdown for the old-number code button, kept so onDestroy can cancel it.
     */
    private CountDownTimer codeTimer;

    /**
     * Latest countdown for the new-number code button, cancelled in onDestroy likewise.
     */
    private CountDownTimer newCodeTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_phone;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StatusBarUtil.setTranslucentStatus(this);
        init();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating views of a destroyed activity.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        if (newCodeTimer != null) {
            newCodeTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    private void init() {
        phone = PreferencesUtils.getInstance().getPreferenceStr("USER_PHONE");
        // Hides characters 3 to 6, so an 11-digit number shows as its first three digits, ****,
        // then its last four. substring needs at least 11 characters or it throws.
        registerTip.setText("发送验证码至 " + phone.substring(0, 3)
                + "****" + phone.substring(7, 11));

        roomPwdCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Length is the only check made on the code before advancing is allowed.
                stepOneNextStep.setEnabled(editable.length() == 6);
            }
        });

        // One watcher is shared by both step-2 fields, so an edit to either one re-checks both
        // lengths: an 11-character number and a 6-character code.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updatePwdIv.setEnabled(pwd1.getText().length() == 11 && userCode.getText().length() == 6);
            }
        };

        pwd1.addTextChangedListener(watcher);
        userCode.addTextChangedListener(watcher);

        // Applies the step 1 layout once the listeners are attached.
        initView();
    }

    /**
     * Nothing is sent if CheckPhone rejects the number. Otherwise the countdown on SendMsg starts
     * before the request returns.
     */
    private void SendCodeNew() {
        newPhone = pwd1.getText().toString().trim();
        if (CheckPhone(newPhone)) {
            //验证通过，发送请求
            CountDownTimer countDownTimer = new CountDownTimer(61050, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Disabled on every tick, so repeat requests stay blocked for the whole
                    // countdown.
                    SendMsg.setEnabled(false);
                    // With 61050 ms and 1000 ms ticks, the first label is 61050/1000 - 1 = 60s and
                    // a tick near 2050 ms shows 1s. Ticks at or under 1000 ms leave the label as
                    // it is until onFinish restores it.
                    if (millisUntilFinished > 1000) {
                        SendMsg.setText((millisUntilFinished / 1000 - 1) + "s");
                    }
                }

                @Override
                public void onFinish() {
                    SendMsg.setEnabled(true);
                    SendMsg.setText(getString(R.string.send));
                }
            }.start();
            // Stored for onDestroy; the callbacks below use the local reference.
            newCodeTimer = countDownTimer;
            // Asks getCodeInfo for a change_phone code for newPhone. Results are observed on the
            // main thread so the callbacks can touch views.
            APIRequest.getRequestInterface().getCodeInfo("phone", newPhone, "change_phone")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JsonObject> bodyResponse) {
                            try {
                                // This local code is the HTTP status and shadows the field of the
                                // same name.
                                int code = bodyResponse.code();
                                // Any 2xx reply counts as sent, and the countdown keeps running.
                                if (code >= 200 && code < 300) {
                                    ToastUtils.ToastShow("发送成功");
                                    return;
                                }

                                if (bodyResponse.errorBody() != null) {
                                    // Reading the error body can throw IOException. That is caught
                                    // below and only printed, which leaves the timer running.
                                    String errorJson = bodyResponse.errorBody().string();
                                    String errorStr = HttPErrorUtils.getHttpErrorStr(errorJson);
                                    ToastUtils.ToastShow(errorStr);
                                    // cancel stops further ticks, and the direct onFinish call
                                    // re-enables the button at once so the user can retry.
                                    countDownTimer.cancel();
                                    countDownTimer.onFinish();
                                    return;
                                }
                                // A non-2xx reply with no error body only shows a toast; the
                                // countdown continues.
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void onError(Throwable e) {
                            // After the base handling, the countdown is reset the same way as for
                            // an error body.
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

    /**
     * Single click entry for five views; ButterKnife maps the ids to these calls in the binding
     * class.
     */
    @OnClick({R.id.settingBack, R.id.registerGetCode, R.id.stepOneNextStep, R.id.updatePwdIv, R.id.SendMsg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.settingBack:
                stepBack();
                break;
            case R.id.SendMsg:
                SendCodeNew();
                break;
            case R.id.registerGetCode:
                SendCode();
                break;
            case R.id.stepOneNextStep:
                // keep the code sent to the old phone for the final request
                code = roomPwdCode.getText().toString().trim();
                // The old-number code first reaches the server when save sends it; this click only
                // moves to the second panel.
                step++;
                initView();
                break;
            case R.id.updatePwdIv:
                save();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the step logic, so from step 2 it returns to step 1, and only from
        // step 1 does it leave the screen.
        stepBack();
    }

    /**
     * Submits the new number with both codes. The request is authorized with the stored
     * ACCESS_TOKEN as a Bearer token and addressed by the stored USER_ID.
     */
    private void save() {
        Map<String, String> map = new HashMap<>();
        String newPhoneCode = userCode.getText().toString().trim();
        newPhone = pwd1.getText().toString().trim();

        if (EmptyUtils.isEmpty(newPhoneCode, newPhone)) {
            ToastUtils.ToastShow("手机号码和验证码不能为空");
            return;
        }

        map.put("phone", newPhone);
        map.put("new_phone_code", newPhoneCode);
        // Sends the step-1 code captured in onViewClicked.
        map.put("old_phone_code", code);

        APIRequest.getRequestInterface().updateUserInfo("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), PreferencesUtils.getInstance().getPreferenceStr("USER_ID"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> bodyResponse) {
                        try {
                            ResponseBody errorBody = bodyResponse.errorBody();
                            // Retrofit fills body only for successful responses, so a non-null
                            // body is treated as success; otherwise errorBody carries the failure
                            // text.
                            JsonObject json = bodyResponse.body();
                            // Runs before the branch, so ProDismiss happens for every response
                            // that reaches onNext.
                            ProDismiss();
                            if (json != null) {
                                // Updates the stored number so that init's masked tip shows the
                                // new one next time.
                                PreferencesUtils.getInstance().savePreferencesStr("USER_PHONE", newPhone);
                                ToastUtils.ToastShow("修改成功");
                                // Reports the change to the caller with result code 1001 before
                                // closing.
                                setResult(1001);
                                finish();
                            } else if (errorBody != null) {
                                // string() may throw IOException, which is caught below and
                                // printed with no toast.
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

    private void stepBack() {
        // From step 2 this shows step 1; from step 1 it reaches 0 and initView closes the
        // activity.
        step--;
        initView();
    }

    private void initView() {
        // Step values other than 0, 1 and 2 leave the panels unchanged.
        if (step == 0) {
            finish();
        } else if (step == 1) {
            conss2.setVisibility(View.VISIBLE);
            conss3.setVisibility(View.GONE);
            // The title reads as the update_phone string followed by (1/2).
            messageTopText.setText(String.format(Locale.getDefault(), "%s (%d/%d)", getString(R.string.update_phone), 1, 2));
        } else if (step == 2) {
            conss2.setVisibility(View.GONE);
            conss3.setVisibility(View.VISIBLE);
            messageTopText.setText(String.format(Locale.getDefault(), "%s (%d/%d)", getString(R.string.update_phone), 2, 2));
        }
    }

    private void showInput(boolean show) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.hideSoftInputFromWindow(roomPwdCode.getWindowToken(), 0);
            roomPwdCode.clearFocus();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen as well when a screen it started for request 1001 returns result
        // 1001.
        if (requestCode == 1001 && resultCode == 1001) {
            finish();
        }
    }

    /**
     * An empty value gives one toast, and anything that is not exactly 11 digits starting with 1
     * then 3 to 9 gives another. Only the first failure is shown, and phone must be non-null
     * because equals is called on it.
     */
    private boolean CheckPhone(String phone) {
        //判断手机号码为空
        if (phone.equals("")) {
            ToastUtils.ToastShow(getString(R.string.phone_is_not_null));
            return false;
        }

        // Pattern.matches needs the whole string to match, so extra characters or spaces fail;
        // SendCodeNew trims its input first.
        if (!Pattern.matches("1[3-9][0-9]{9}", phone)) {
            ToastUtils.ToastShow(getString(R.string.phone_style_error));
            return false;
        }

        return true;

    }

    /**
     * Requests a code for the stored number after re-checking it with CheckPhone. The countdown on
     * registerGetCode mirrors SendCodeNew, with the label prefixed by the re_get string.
     */
    private void SendCode() {
        String Phone = PreferencesUtils.getInstance().getPreferenceStr("USER_PHONE");

        if (CheckPhone(Phone)) {
            //验证通过，发送请求
            CountDownTimer countDownTimer = new CountDownTimer(61050, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    registerGetCode.setEnabled(false);
                    if (millisUntilFinished > 1000) {
                        registerGetCode.setText(getString(R.string.re_get) + (millisUntilFinished / 1000 - 1) + "s");
                    }
                }

                @Override
                public void onFinish() {
                    registerGetCode.setEnabled(true);
                    registerGetCode.setText(getString(R.string.re_get));
                }
            }.start();
            // Stored so onDestroy can cancel it.
            codeTimer = countDownTimer;
            APIRequest.getRequestInterface().getCodeInfo("phone", Phone, "change_phone")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Response<JsonObject> bodyResponse) {
                            try {
                                int code = bodyResponse.code();
                                if (code >= 200 && code < 300) {
                                    ToastUtils.ToastShow("发送成功");
                                    return;
                                }

                                if (bodyResponse.errorBody() != null) {
                                    String errorJson = bodyResponse.errorBody().string();
                                    String errorStr = HttPErrorUtils.getHttpErrorStr(errorJson);
                                    ToastUtils.ToastShow(errorStr);
                                    // As in SendCodeNew, a failure with an error body resets the
                                    // button at once.
                                    countDownTimer.cancel();
                                    countDownTimer.onFinish();
                                    return;
                                }
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void onError(Throwable e) {
                            // Network and other errors also reset the countdown after the base
                            // handling.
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
}
