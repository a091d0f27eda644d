/*
 * Handles real-name identity verification and shows either an entry form or a masked summary of an
 * existing verification. onCreate shows a loading dialog and fetches the account. init then shows
 * the form when isFill_in is true and the masked name and ID otherwise. sendCode requests a code
 * of type "identity_verify" with a 60-second resend countdown. makeAuth validates the name, ID,
 * phone and code and PUTs them with that type. On success it posts an "AUTH_SUCCESS" EventBus
 * event and calls init again with the returned account.
 */
package com.nortarex.app.live.activity.home.user.profit;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.bean.AccountBean;
import com.nortarex.app.live.event.MessageEvent;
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

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class AuthUserActivity extends BaseActivity {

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
    @BindView(R.id.auth_conss)
    ConstraintLayout authConss;
    @BindView(R.id.authName)
    TextView authName;
    @BindView(R.id.authId)
    TextView authId;
    @BindView(R.id.auth_complete_conss)
    ConstraintLayout authCompleteConss;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    /**
     * Replaced by both the initial fetch and a successful submit, and init renders from it each
     * time.
     */
    private AccountBean accountBean;

    private QMUITipDialog tipDialog;

    /**
     * Set only inside init, so it stays null until the account has loaded.
     */
    private String phone;

    /**
     * Latest countdown, kept so onDestroy can cancel it.
     */
    private CountDownTimer sendCodeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is built before the request because both onNext and onError cancel it.
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中")
                .create();
        tipDialog.show();
        getMyAccount();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_user;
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
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
        }
        super.onDestroy();
    }

    private void getMyAccount() {
        // The position of subscribeOn in the chain does not matter, so the call still runs on the
        // io scheduler and the callbacks run on the main thread.
        APIRequest.getRequestInterface().getUserAccounts("Bearer "+ PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<JsonObject> jsonObjectResponse) {
                // Dismissed before parsing, so the spinner closes whichever branch follows.
                tipDialog.cancel();
                try {
                    ResponseBody errorBody = jsonObjectResponse.errorBody();
                    JsonObject jsonObject = jsonObjectResponse.body();
                    // A parsed body wins. Otherwise the error body is shown, and with neither a
                    // generic network toast appears.
                    if (jsonObject != null) {
                        JsonObject data = jsonObject.getAsJsonObject("data");
                        accountBean = new Gson().fromJson(data, AccountBean.class);
                        init(accountBean);
                    }else if (errorBody != null) {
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
                super.onError(e);
                tipDialog.cancel();
            }

            @Override
            public void onComplete() {

            }
        });


    }

    private void init(AccountBean accountBean) {
        phone = PreferencesUtils.getInstance().getPreferenceStr("USER_PHONE");
        // A true isFill_in shows the entry form, and false shows the completed panel with masked
        // details.
        if (accountBean.isFill_in()) {
            authConss.setVisibility(View.VISIBLE);
            authCompleteConss.setVisibility(View.INVISIBLE);
            phoneNum.setText("需要验证当前手机号: " + phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2") + " 获取验证码, 请点击【发送】按钮获取验证码");
        } else {
            authConss.setVisibility(View.INVISIBLE);
            authCompleteConss.setVisibility(View.VISIBLE);
            authName.setText(replaceName(accountBean.getReal_name()));
            // Keeps the first 12 and the last 2 of 18 characters (the last may be X) and masks the
            // 4 in between, e.g. "110101199001011234" becomes "110101199001****34".
            authId.setText(accountBean.getId_number().replaceAll("(\\d{12})\\d{4}(\\d[\\dXx])", "$1****$2"));
        }
    }

    // Keeps the first character and masks the rest of the name
    public String replaceName(String name) {
        // Null or single-character names are shown as a single "*".
        if (name == null) {
            return "*";
        }
        if (name.length() <= 1) {
            return "*";
        }
        return name.replaceAll("([\\u4e00-\\u9fa5]{1})(.*)", "$1" + createAsterisk(name.length() - 1));
    }

    /**
     * Builds a run of length asterisks. Zero or a negative length gives "".
     */
    public String createAsterisk(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append("*");
        }
        return sb.toString();
    }

    @OnClick({R.id.SendMsg, R.id.next_step, R.id.topBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.SendMsg:
                sendCode();
                break;
            case R.id.next_step:
                makeAuth();
                break;
            case R.id.topBack:
                finish();
                break;
        }
    }

    private void makeAuth() {
        // Fields are read untrimmed, so surrounding spaces count toward the length checks.
        String real_name = userRealName.getText().toString();
        String id_number = userRealId.getText().toString();
        String verification_code = userCode.getText().toString();

        if (EmptyUtils.isEmpty(real_name)) {
            ToastUtils.ToastShow("请填写真实姓名");
            return;
        }
        // Only the length is checked, so any 17 or more characters pass.
        if (id_number.length() < 17) {
            ToastUtils.ToastShow("身份证号码错误");
            return;
        }

        // Blocks the submit until init has loaded the phone from preferences.
        if (phone == null || phone.length() < 11) {
            ToastUtils.ToastShow("手机号码错误");
            return;
        }
        // The code must be at least 6 characters, so longer input is also accepted.
        if (verification_code.length() < 6) {
            ToastUtils.ToastShow("验证码格式错误");
            return;
        }

        // The keyboard is closed before the request so the result toast is not hidden behind it.
        hideInput();

        Map<String, String> map = new HashMap<>();
        map.put("real_name", real_name);
        map.put("id_number", id_number);
        map.put("phone", phone);
        map.put("verification_code", verification_code);
        // Must match the type used by sendCode for the same code.
        map.put("verification_type", "identity_verify");

        APIRequest.getRequestInterface().putAccount("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        if (jsonObjectResponse.code() >= 200 && jsonObjectResponse.code() < 300) {
                            ToastUtils.ToastShow("认证成功");
                            // Broadcast so other screens subscribed to EventBus can react to the
                            // completed verification.
                            MessageEvent<String> messageEvent = new MessageEvent<>("AUTH_SUCCESS", "AUTH_SUCCESS");
                            EventBus.getDefault().post(messageEvent);
                            // init runs again with the returned data, switching panels according
                            // to the new isFill_in.
                            JsonObject profitObj = jsonObjectResponse.body().getAsJsonObject("data");
                            accountBean = new Gson().fromJson(profitObj, AccountBean.class);
                            init(accountBean);
                        } else {
                            try {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(jsonObjectResponse.errorBody().string()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //隐藏输入框
    private void hideInput() {
        // With no focused view there is no window token, so nothing is hidden.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void sendCode() {
        // This local value is read fresh and shadows the field, so a code can be requested before
        // the account has loaded.
        String phone = PreferencesUtils.getInstance().getPreferenceStr("USER_PHONE");
        if (CheckPhone(phone)) {
            // Same timing as the payment screen: 61050 ms counts the label down from "60s" to
            // "0s".
            CountDownTimer countDownTimer = new CountDownTimer(61050, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    SendMsg.setEnabled(false);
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
            sendCodeTimer = countDownTimer;

            APIRequest.getRequestInterface().getCodeInfo("phone", phone, "identity_verify")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<JsonObject>>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Response<JsonObject> jsonObjectResponse) {
                            try {
                                if (jsonObjectResponse.code() >= 200 && jsonObjectResponse.code() < 300) {
                                    ToastUtils.ToastShow("发送成功");
                                } else {
                                    // Only when an error body is present is the countdown cut
                                    // short and the button re-enabled.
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
                            // Cancelling and then calling onFinish directly restores the send
                            // button at once.
                            countDownTimer.cancel();
                            countDownTimer.onFinish();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }

    }

    //电话号码校验
    private boolean CheckPhone(String phone) {
        // An empty string is rejected first, and any other length except 11 is rejected next.
        if (phone.equals("")) {
            ToastUtils.ToastShow(getString(R.string.phone_is_not_null));
            return false;
        } else if (phone.length() != 11) {
            ToastUtils.ToastShow(getString(R.string.phone_style_error));
            return false;
        }
        return true;
    }
}
