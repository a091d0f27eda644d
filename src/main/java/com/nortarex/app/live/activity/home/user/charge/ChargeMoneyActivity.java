/*
 * Runs the screen for withdrawing a diamond balance to a bound Alipay account. onResume loads the
 * account from the server into accountBean, and setAccountBean shows the balance and the binding
 * state. Typing an amount updates point and a cash preview. Tapping the withdraw button checks the
 * binding, the payment password, the balance and the multiple-of-100 rule, then opens a password
 * popup. The entered password runs two requests in order: payAccountFirst gets a transaction_id,
 * then chargeMoney posts the withdrawal and re-renders the returned balance. A progress dialog
 * covers both requests.
 */
package com.nortarex.app.live.activity.home.user.charge;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.activity.home.room.WebActivity;
import com.nortarex.app.live.activity.home.user.profit.AuthAlipayActivity;
import com.nortarex.app.live.activity.home.user.setting.SetPayPwdActivity;
import com.nortarex.app.live.activity.home.user.wallet.WalletListActivity;
import com.nortarex.app.live.bean.AccountBean;
import com.nortarex.app.live.bean.UUIDUtils;
import com.nortarex.app.live.common.Common;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.SignUtils;
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.utils.UMengEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 提现到支付宝的界面
 */
public class ChargeMoneyActivity extends BaseActivity {
    @BindView(R.id.myPoint)
    TextView myPoint;
    @BindView(R.id.authAlipay)
    TextView authAlipay;
    @BindView(R.id.agreement)
    TextView agreement;
    @BindView(R.id.chargeMoney)
    TextView chargeMoney;
    @BindView(R.id.pointInput)
    EditText pointInput;
    @BindView(R.id.cashAmount)
    TextView cashAmount;
    /**
     * Root layout of the screen; getLayout returns it and showPayLayout anchors the password popup
     * to its bottom.
     */
    @BindView(R.id.conss)
    ConstraintLayout conss;

    /**
     * Latest account data from the server. It stays null until the first getMyAccount response
     * arrives, and showPayLayout treats null the same as an unbound Alipay account.
     */
    private AccountBean accountBean;

    /**
     * Diamond amount typed by the user, 0 while the input is empty. showPayLayout validates it and
     * chargeMoney sends it.
     */
    private long point;
    /**
     * Set only while the password popup is on screen; both popup callbacks dismiss it and reset it
     * to null.
     */
    private PayPopupWindow payPopupWindow;

    /**
     * onCreate reads pointInput right after super.onCreate, so the bound fields must already be
     * set by that point.
     */
    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //输入提现钻石数量
        pointInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the input resets point to 0, hides the preview and disables the
                // withdraw button, so an empty amount can never be submitted.
                if (s.length() == 0) {
                    point = 0;
                    cashAmount.setVisibility(View.INVISIBLE);
                    chargeMoney.setEnabled(false);
                } else {
                    // The field is parsed as a whole number of diamonds; the cash preview shows it
                    // multiplied by 0.097.
                    point = Long.parseLong(s.toString());
                    cashAmount.setVisibility(View.VISIBLE);
                    // The pattern "###.##" keeps at most two decimals and drops trailing zeros.
                    // For example, 1000 gives 97.0 and shows "￥97", while 150 gives 14.55 and
                    // shows "￥14.55".
                    DecimalFormat df = new DecimalFormat("###.##");
                    cashAmount.setText(String.format(Locale.getDefault(), "￥%s", df.format(point * 0.097)));
                    chargeMoney.setEnabled(true);
                }
            }
        });
        //提现规则
        SpannableString spannableString = new SpannableString("已阅读并同意《提现规则》");
        // The string "已阅读并同意《提现规则》" has 12 characters, and the bracketed rule title occupies
        // indices 6 to 11. The span from 6 to the exclusive end 12 therefore colours only that
        // title.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6236FF")),
                6, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreement.setText(spannableString);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_charge_money;
    }

    @Override
    protected void onResume() {
        // The account is reloaded each time the screen comes to the front, so the balance and
        // binding shown are refreshed after returning from any other screen.
        super.onResume();
        //获取用户余额
        getMyAccount();
    }

    /**
     * 设置钻石余额和绑定支付宝账号
     *
     * @param accountBean 账户信息
     */
    public void setAccountBean(AccountBean accountBean) {
        this.accountBean = accountBean;
        // The binding state is judged by the account holder name. A non-empty name shows the
        // account and name in dark text; otherwise a purple "bind" prompt is shown.
        if (!EmptyUtils.isEmpty(accountBean.getAlipay_account_name())) {
            authAlipay.setText("支付宝账号:" + accountBean.getAlipay_account() + "\n" + "账户姓名:" + accountBean.getAlipay_account_name());
            authAlipay.setTextColor(Color.parseColor("#272727"));
        } else {
            authAlipay.setText("绑定支付宝账号 >");
            authAlipay.setTextColor(Color.parseColor("#8664FF"));
        }
        // The balance is a double shown with exactly two decimals, e.g. 1234.5 becomes "1234.50".
        myPoint.setText(String.format(Locale.getDefault(), "%.2f", accountBean.getPoint_balance()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Alipay binding and password screens are both started with request code 1001. The
        // account is reloaded only when the result code is also 1001.
        if (requestCode == 1001 && resultCode == 1001) {
            getMyAccount();
        }
    }

    @OnClick({R.id.topRight, R.id.topBack, R.id.authAlipay, R.id.agreement, R.id.chargeMoney})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topBack:
                finish();
                break;
            case R.id.topRight:
                // Opens the list screen with type 3 and a title of withdrawal records.
                Intent intent = new Intent(ChargeMoneyActivity.this, WalletListActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("topStr", "提现记录");
                EnterInterface(intent);
                break;
            case R.id.authAlipay:
                // Tapping the binding text always opens the binding screen, even when an account
                // is already bound.
                startActivityForResult(new Intent(ChargeMoneyActivity.this, AuthAlipayActivity.class),
                        1001);
                break;
            case R.id.agreement:
                // Opens the withdrawal rules as a web page at the common web base URL plus
                // "/tixian/".
                startActivity(new Intent(ChargeMoneyActivity.this, WebActivity.class)
                        .putExtra("topStr", "提现规则").putExtra("url", Common.getWebUrlCommon() + "/tixian/"));
                break;
            case R.id.chargeMoney:
                //弹出密码输入的布局
                showPayLayout();
                break;
        }
    }

    /**
     * 提示框
     *
     * @param tip  提示内容
     * @param type 识别跳转到那个界面
     */
    private void showTip(String tip, int type) {
        // Builds a one-button dialog from error_layout. The type argument decides which screen the
        // button opens before the dialog closes.
        AlertDialog.Builder builder = new AlertDialog.Builder(ChargeMoneyActivity.this);
        AlertDialog alertDialog = builder.create();
        View view = View.inflate(ChargeMoneyActivity.this, R.layout.error_layout, null);
        alertDialog.setView(view, 0, 0, 0, 0);
        ConstraintLayout conss = view.findViewById(R.id.conss);
        // The dialog content is sized to 70% of the display width, e.g. 1080 px gives 756 px.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
        conss.setLayoutParams(layoutParams);
        TextView errorTip = view.findViewById(R.id.errorTip);
        TextView pwdEnter = view.findViewById(R.id.pwdEnter);
        errorTip.setText(tip);
        // Type 0 opens Alipay binding and type 1 opens payment password setup, both with request
        // code 1001 so onActivityResult reloads the account. Any other type only closes the
        // dialog.
        pwdEnter.setOnClickListener(v -> {
            if (type == 0) {
                startActivityForResult(new Intent(ChargeMoneyActivity.this, AuthAlipayActivity.class), 1001);
            } else if (type == 1) {
                startActivityForResult(new Intent(ChargeMoneyActivity.this, SetPayPwdActivity.class), 1001);
            }
            alertDialog.dismiss();
        });
        alertDialog.show();
    }

    /**
     * 弹出支付密码的对话框
     */
    private void showPayLayout() {
        // The checks run in a fixed order: Alipay account, payment password, balance, then
        // multiple of 100. The first failing check stops the flow, and the popup opens only when
        // all of them pass.
        if (accountBean != null && !EmptyUtils.isEmpty(accountBean.getAlipay_account())) {
            if (!accountBean.isPay_password()) {
                showTip("请先设置支付密码", 1);
            } else {
                // The whole-number point is compared with the double balance. For example, 500
                // against 499.5 is rejected.
                if (point > accountBean.getPoint_balance()) {
                    ToastUtils.ToastShow("钻石余额不足");
                    return;
                }

                // Amounts must be exact multiples of 100. For example, 250 % 100 = 50 is rejected,
                // while 300 passes.
                if (point % 100 > 0) {
                    ToastUtils.ToastShow("提现钻石数量应为100的整数倍");
                    return;
                }

                // The password popup reports either a finished password or a cancel. Both paths
                // restore the window alpha and release the popup.
                payPopupWindow = new PayPopupWindow.Builder(ChargeMoneyActivity.this)
                        .setPopupWindowListener(new PayPopupWindow.Builder.PopupWindowListener() {
                            @Override
                            public void showPwdEnter(String pwd) {
                                setBackgroundAlpha(1.0f);
                                if (payPopupWindow != null) {
                                    payPopupWindow.dismiss();
                                    payPopupWindow = null;
                                }
                                // The popup is closed before the first request starts, so the
                                // progress dialog is not covered by it.
                                payAccountFirst(pwd);
                            }

                            @Override
                            public void cancel() {
                                setBackgroundAlpha(1.0f);
                                if (payPopupWindow != null) {
                                    payPopupWindow.dismiss();
                                    payPopupWindow = null;
                                }
                            }
                        }).build();
                // The window is dimmed while the popup is shown; each popup callback restores it
                // to 1.0.
                setBackgroundAlpha(0.5f);
                payPopupWindow.showAtLocation(conss, Gravity.BOTTOM, 0, 0);
            }
        } else {
            showTip("请先绑定支付宝账号", 0);
        }
    }

    /**
     * 背景变暗
     *
     * @param bgAlpha 透明度
     */
    @Override
    public void setBackgroundAlpha(float bgAlpha) {
        // The activity window's alpha is changed, so the whole screen behind the popup fades from
        // 1.0 (opaque) down to lower values.
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 从服务器获取用户账户的信息
     */
    private void getMyAccount() {
        // The request holds only a weak reference, so a pending call does not keep a closed
        // activity in memory. The callback skips its work once the activity is gone or destroyed.
        WeakReference<ChargeMoneyActivity> activityWeakReference = new WeakReference<>(this);
        APIRequest.getRequestInterface().getUserAccounts("Bearer " + PreferencesUtils.getInstance().
                getPreferenceStr("ACCESS_TOKEN"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        ChargeMoneyActivity activity = activityWeakReference.get();
                        if (activity != null && !activity.isDestroyed()) {
                            try {
                                ResponseBody errorBody = response.errorBody();
                                JsonObject jsonObject = response.body();
                                // A null body means the request did not succeed. The server's
                                // error text is shown when there is one, otherwise a generic
                                // network message.
                                if (jsonObject != null) {
                                    JsonObject data = jsonObject.getAsJsonObject("data");
                                    activity.setAccountBean(new Gson().fromJson(data, AccountBean.class));
                                } else {
                                    if (errorBody != null) {
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                    } else {
                                        ToastUtils.ToastShow("网络连接错误,请重试");
                                    }
                                }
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

    /**
     * 在真正提现前发送服务器准备提现
     *
     * @param pwd 密码的字符串
     */
    private void payAccountFirst(String pwd) {
        // The progress dialog stays up through both requests. It is closed here only on failure;
        // on success, chargeMoney's onComplete or onError closes it.
        ShowProDialog(3, "提现中");
        String randStr = UUIDUtils.generateUUID();
        // TreeMap iterates in ascending key order, so SignUtils receives the entries sorted by
        // key. The same nonce goes into both the signed map and the request.
        Map<String, String> treeMap = new TreeMap<>();
        treeMap.put("transaction_type", "withdraw");
        treeMap.put("nonce", randStr);
        String signStr = SignUtils.getSignStr(treeMap);
        WeakReference<ChargeMoneyActivity> activityWeakReference = new WeakReference<>(this);
        APIRequest.getRequestInterface().getPaiId("Bearer " + PreferencesUtils.getInstance().
                getPreferenceStr("ACCESS_TOKEN"), "withdraw",
                randStr, signStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        ChargeMoneyActivity activity = activityWeakReference.get();
                        if (activity != null && !activity.isDestroyed()) {
                            try {
                                ResponseBody errorBody = response.errorBody();
                                JsonObject jsonObject = response.body();
                                if (jsonObject != null) {
                                    // The transaction_id from this response is handed straight to
                                    // chargeMoney with the password. The progress dialog
                                    // deliberately stays open here.
                                    JsonObject data = jsonObject.get("data").getAsJsonObject();
                                    String transaction_id = data.get("transaction_id").getAsString();
                                    activity.chargeMoney(transaction_id, pwd);
                                } else {
                                    // On failure the dialog must be closed here, because no second
                                    // request will run to close it.
                                    activity.ProDismiss();
                                    if (errorBody != null) {
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                    } else {
                                        ToastUtils.ToastShow("网络连接错误,请重试");
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A failure while reading the error body also closes the dialog,
                                // so the screen does not stay blocked.
                                activity.ProDismiss();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ChargeMoneyActivity activity = activityWeakReference.get();
                        if (activity != null && !activity.isDestroyed()) {
                            // A transport error ends the flow here, so the dialog is closed.
                            activity.ProDismiss();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 进行提现操作
     *
     * @param transactionId 流水号ID
     * @param pwd           支付密码
     */
    private void chargeMoney(String transactionId, String pwd) {
        // A fresh nonce is used for this request. The signed fields match the values passed to
        // postWithdraw: transaction id, channel "alipay", point and the password.
        String randStr = UUIDUtils.generateUUID();
        Map<String, String> treeMap = new TreeMap<>();
        treeMap.put("nonce", randStr);
        treeMap.put("transaction_id", transactionId);
        treeMap.put("withdraw_channel", "alipay");
        // point is read at call time, so the amount sent is whatever the input holds when the
        // transaction id arrives.
        treeMap.put("points", String.valueOf(point));
        treeMap.put("pay_password", pwd);
        String signStr = SignUtils.getSignStr(treeMap);
        WeakReference<ChargeMoneyActivity> activityWeakReference = new WeakReference<>(this);
        APIRequest.getRequestInterface().postWithdraw("Bearer " + PreferencesUtils.getInstance().
                        getPreferenceStr("ACCESS_TOKEN"),
                transactionId, signStr, point, "alipay", randStr,
                pwd).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        ChargeMoneyActivity activity = activityWeakReference.get();
                        if (activity != null && !activity.isDestroyed()) {
                            try {
                                ResponseBody errorBody = response.errorBody();
                                JsonObject jsonObject = response.body();
                                if (jsonObject != null) {
                                    JsonObject data = jsonObject.getAsJsonObject("data");
                                    // Only the balance from the response is copied into the
                                    // existing accountBean. This bean is non-null, because
                                    // showPayLayout refused to start without it; setAccountBean
                                    // then re-renders the screen.
                                    AccountBean accountBean = activity.accountBean;
                                    accountBean.setPoint_balance(data.get("point_balance").getAsDouble());
                                    activity.setAccountBean(accountBean);
                                    // Records the successful withdrawal with the stored user id
                                    // and the diamond amount.
                                    UMengEvent.getUMentEvent().chargeMoneyUmeng(String.valueOf(PreferencesUtils.getInstance().
                                            getPreferenceStr("USER_ID")), point);//提现成功统计
                                    ToastUtils.ToastShow("提现成功");
                                } else {
                                    if (errorBody != null) {
                                        // A server-side rejection is shown in a blocking dialog
                                        // rather than a toast.
                                        activity.showError(HttPErrorUtils.getHttpErrorStr(response.errorBody().string()));
                                    } else {
                                        ToastUtils.ToastShow("网络连接错误,请重试");
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ChargeMoneyActivity activity = activityWeakReference.get();
                        if (activity != null && !activity.isDestroyed()) {
                            activity.ProDismiss();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Closing the dialog on completion covers both the success and the
                        // error-body branches of onNext.
                        ChargeMoneyActivity activity = activityWeakReference.get();
                        if (activity != null && !activity.isDestroyed()) {
                            activity.ProDismiss();
                        }
                    }
                });
    }

    /**
     * 提现失败显示的弹窗
     *
     * @param error 错误的原因
     */
    private void showError(String error) {
        // Uses the same layout and 70% width as showTip, but its button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog alertDialog = builder.create();
        View view = View.inflate(ChargeMoneyActivity.this, R.layout.error_layout, null);
        alertDialog.setView(view, 0, 0, 0, 0);
        ConstraintLayout conss = view.findViewById(R.id.conss);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
        conss.setLayoutParams(layoutParams);
        TextView errorTip = view.findViewById(R.id.errorTip);
        TextView pwdEnter = view.findViewById(R.id.pwdEnter);
        errorTip.setText(error);
        pwdEnter.setOnClickListener(v -> alertDialog.dismiss());
        alertDialog.show();
    }
}
