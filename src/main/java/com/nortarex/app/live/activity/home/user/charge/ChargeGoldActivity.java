/*
 * Lets the user exchange a point balance for gold through a chain of steps on the main thread. A
 * click on the exchange button checks that a pay password exists and that the entered amount is a
 * nonzero multiple of 10 no larger than the balance, then opens a PayPopupWindow for the password.
 * The entered password starts two signed requests in order: the first fetches a transaction id,
 * and the second posts the exchange with it, after which the reply's balance replaces the shown
 * one. onResume refreshes the pay-password flag from the account endpoint, and each request's
 * subscription goes into one CompositeDisposable that onDestroy clears.
 */
package com.nortarex.app.live.activity.home.user.charge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.activity.home.user.setting.SetPayPwdActivity;
import com.nortarex.app.live.activity.home.user.wallet.WalletListActivity;
import com.nortarex.app.live.bean.AccountBean;
import com.nortarex.app.live.bean.UUIDUtils;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.SignUtils;
import com.nortarex.app.live.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 充值
 */

public class ChargeGoldActivity extends BaseActivity {
    @BindView(R.id.topText)
    TextView topText;
    @BindView(R.id.topBack)
    ImageView topBack;
    @BindView(R.id.chargeGoldCount)
    EditText chargeGoldCount;
    @BindView(R.id.myCharge)
    TextView myCharge;
    @BindView(R.id.chargeGoldBt)
    TextView chargeGoldBt;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    /**
     * Set to the activity itself in onCreate and used as the Context for intents, dialogs and the
     * popup builder.
     */
    private Context context;
    /**
     * The open password popup, or null once either listener callback has dismissed it.
     */
    private PayPopupWindow payPopupWindow;
    /**
     * Holds the subscription of every request made here; clearing it in onDestroy disposes them,
     * so replies stop being delivered to a finished activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Balance used by the amount check; it starts from the launching intent's extra and is
     * replaced only by a successful exchange reply.
     */
    private double point_balance;
    /**
     * Whether a pay password exists; first read from the intent, then overwritten by each
     * successful account fetch in onResume.
     */
    private boolean pay_password;
    /**
     * The amount validated in chargeGold, which the exchange request later sends both as a signed
     * field and as an argument; it keeps that value while the popup and the requests are pending.
     */
    private int exchangePoint = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        init();
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_charge_gold;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    private void init() {
        // Missing extras default to a balance of 0 and no pay password.
        point_balance = getIntent().getDoubleExtra("point_balance", 0);
        pay_password = getIntent().getBooleanExtra("pay_password", false);
        myCharge.setText(String.valueOf(point_balance));
        topText.setText("兑换金币");
        // Keeps the button label in step with the field: typing 50 gives the charge string, then
        // 50, then the gold string, while an emptied field brings back make_charge.
        chargeGoldCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    chargeGoldBt.setText(getString(R.string.charge) + chargeGoldCount.getText().toString().trim() + getString(R.string.gold));
                } else {
                    chargeGoldBt.setText(getString(R.string.make_charge));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.topBack, R.id.chargeGoldBt, R.id.exchangeList})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topBack:
                finish();
                break;
            case R.id.exchangeList:
                // Opens the exchange record list, passing type 2 and a title for that screen.
                Intent intent = new Intent(context, WalletListActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("topStr", "兑换金币记录");
                EnterInterface(intent);

                break;
            case R.id.chargeGoldBt:
                chargeGold();
                break;
        }
    }

    /**
     * 充值金币
     */
    private void chargeGold() {
        // Without a pay password the user is sent to set one, and the popup is not opened.
        if (!pay_password) {
            ToastUtils.ToastShow("请先设置支付密码!");
            EnterInterface(SetPayPwdActivity.class);
            return;
        }
        // A result of 0 is rejected just below, so the later checks only see nonzero amounts.
        exchangePoint = BaseUtils.Str2Num(chargeGoldCount.getText().toString().trim());
        if (exchangePoint == 0) {
            ToastUtils.ToastShow("请输入要兑换的钻石数量");

            return;
        }
        // For example 25 leaves a remainder of 5 and is refused, while 30 goes on to the balance
        // check.
        if (exchangePoint % 10 != 0) {
            ToastUtils.ToastShow("请输入10的倍数");
            return;
        }
        // The int amount is compared to the double balance, so with a balance of 25.0 an entry of
        // 30 is refused and 20 is accepted.
        if (exchangePoint > point_balance) {
            ToastUtils.ToastShow("钻石余额不足,请重新输入");
            return;
        }

        showPayLayout();
    }

    private void showTip(String errorStr) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.error_layout, null);
        alertDialog.setView(view, 0, 0, 0, 0);
        ConstraintLayout conss = view.findViewById(R.id.conss);
        // The dialog content is 70% of the display width, cast down to an int, so a width of 1080
        // gives 756.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
        conss.setLayoutParams(layoutParams);
        TextView errorTip = view.findViewById(R.id.errorTip);
        TextView pwdEnter = view.findViewById(R.id.pwdEnter);
        errorTip.setText(errorStr);
        pwdEnter.setOnClickListener(v -> {
            // Unlike showError, this button leads on to setting a pay password, passing 1001 with
            // the target screen.
            EnterInterface(SetPayPwdActivity.class, 1001);
            alertDialog.dismiss();
        });
        alertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here lets a pay password set on another screen count as soon as the user
        // comes back; only pay_password is updated, not the balance.
        getMyAccount();
    }

    private void getMyAccount() {
        // Sends the stored access token as a Bearer header, and the reply's data object is parsed
        // into an AccountBean.
        APIRequest.getRequestInterface().getUserAccounts("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN")).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ErrorObserver<Response<JsonObject>>() {

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(Response<JsonObject> responseBodyResponse) {
                try {
                    ResponseBody errorBody = responseBodyResponse.errorBody();
                    JsonObject body1 = responseBodyResponse.body();
                    // A body updates the flag, an error body becomes a toast through
                    // HttPErrorUtils, and a reply with neither shows a generic network toast; an
                    // IOException from reading the error body is only printed.
                    if (null != body1) {

                        JsonObject data = body1.getAsJsonObject("data");
                        Gson gson = new Gson();
                        AccountBean accountBean = gson.fromJson(data, AccountBean.class);
                        pay_password = accountBean.isPay_password();
                    } else if (null != errorBody) {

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

    /**
     * 展示输入密码的弹窗
     */
    private void showPayLayout() {

        // Checks the flag again here, but shows a dialog rather than a toast and a redirect.
        if (!pay_password) {
            showTip("请先设置支付密码");

            return;
        }

        // Both callbacks restore full window opacity, then dismiss and clear the popup; only
        // showPwdEnter goes on to start the exchange with the entered password.
        payPopupWindow = new PayPopupWindow.Builder(context).setPopupWindowListener(new PayPopupWindow.Builder.PopupWindowListener() {
            @Override
            public void showPwdEnter(String pwd) {
                setBackgroundAlpha(1f);
                if (null != payPopupWindow) {
                    payPopupWindow.dismiss();
                    payPopupWindow = null;
                }
                payAccountFirst(pwd);
            }

            @Override
            public void cancel() {
                setBackgroundAlpha(1f);

                if (null != payPopupWindow) {
                    payPopupWindow.dismiss();
                    payPopupWindow = null;
                }
            }
        }).build();

        // Dims the activity window to half opacity behind the popup; the listener callbacks above
        // undo this.
        setBackgroundAlpha(0.5f);
        payPopupWindow.showAtLocation(conss, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置窗口的背景透明度
     *
     * @param bgAlpha 0.0~1.0
     */
    @Override
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 兑换金币后先获取流水ID
     *
     * @param pwd 支付密码
     */
    private void payAccountFirst(String pwd) {
        // The progress dialog is closed from onError or onNext of this request, or by the exchange
        // request once it replies.
        ShowProDialog(3, "兑换中");
        // A fresh UUID serves as the nonce, and it is both signed and sent as its own argument.
        String uuid = UUIDUtils.generateUUID();
        // TreeMap keeps its keys sorted, so SignUtils sees nonce before transaction_type whatever
        // the insertion order.
        Map<String, String> signMap = new TreeMap<>();

        signMap.put("transaction_type", "exchange");
        signMap.put("nonce", uuid);
        String signStr = SignUtils.getSignStr(signMap);

        // On success this passes the transaction id to the two-argument chargeGold and leaves the
        // progress dialog open for that call to close.
        APIRequest.getRequestInterface().getPaiId("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "exchange", uuid, signStr).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<Response<JsonObject>>() {


            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(Response<JsonObject> jsonObjectResponse) {
                try {
                    ResponseBody errorBody = jsonObjectResponse.errorBody();
                    JsonObject body = jsonObjectResponse.body();
                    if (null != body) {

                        JsonObject data = body.get("data").getAsJsonObject();
                        String transaction_id = data.get("transaction_id").getAsString();
                        chargeGold(transaction_id, pwd);

                    } else if (null != errorBody) {

                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                        // Each failure branch closes the progress dialog itself, because no
                        // exchange request follows.
                        ProDismiss();
                    } else {
                        ToastUtils.ToastShow("网络连接错误,请重试");
                        ProDismiss();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    ProDismiss();
                }

            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Transport errors end the flow, so the dialog is closed after ErrorObserver's own
                // handling.
                ProDismiss();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 兑换金币
     *
     * @param transactionId 流水id
     * @param pwd           支付密码
     */
    private void chargeGold(String transactionId, String pwd) {
        String uuid = UUIDUtils.generateUUID();
        // Signs transaction_id, nonce, points and pay_password, which the sorted map orders as
        // nonce, pay_password, points, transaction_id.
        Map<String, String> signMap = new TreeMap<>();
        signMap.put("transaction_id", transactionId);
        signMap.put("nonce", uuid);
        signMap.put("points", String.valueOf(exchangePoint));
        signMap.put("pay_password", pwd);
        String signStr = SignUtils.getSignStr(signMap);

        // The same values also go out as separate arguments, with the amount as an int and the
        // nonce as the UUID.
        APIRequest.getRequestInterface().postExchange("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), transactionId, signStr, exchangePoint, uuid, pwd).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<Response<JsonObject>>() {


            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(Response<JsonObject> jsonObjectResponse) {
                // Closes the progress dialog from payAccountFirst first, whichever branch follows.
                ProDismiss();
                try {
                    ResponseBody errorBody = jsonObjectResponse.errorBody();
                    JsonObject body = jsonObjectResponse.body();
                    if (null != body) {

                        JsonObject data = body.getAsJsonObject("data");
                        Gson gson = new Gson();
                        AccountBean accountBean = gson.fromJson(data, AccountBean.class);
                        // The new balance comes from the reply and is kept in point_balance.
                        point_balance = accountBean.getPoint_balance();
                        myCharge.setText(String.valueOf(accountBean.getPoint_balance()));
                        ToastUtils.ToastShow("兑换成功");
                    } else if (null != errorBody) {
                        // Server errors are shown in a dialog whose button only closes it, not as
                        // a toast.
                        showError(HttPErrorUtils.getHttpErrorStr(jsonObjectResponse.errorBody().string()));


                    } else {
                        ToastUtils.ToastShow("网络连接错误,请重试");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }


            @Override
            public void onError(Throwable e) {
                // Closes the dialog on transport errors as well.
                super.onError(e);
                ProDismiss();
            }

            @Override
            public void onComplete() {


            }
        });
    }

    /**
     * Builds the same 70%-wide dialog as showTip, but its button only dismisses it.
     */
    private void showError(String errorStr) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.error_layout, null);
        alertDialog.setView(view, 0, 0, 0, 0);
        ConstraintLayout conss = view.findViewById(R.id.conss);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
        conss.setLayoutParams(layoutParams);
        TextView errorTip = view.findViewById(R.id.errorTip);
        TextView pwdEnter = view.findViewById(R.id.pwdEnter);
        errorTip.setText(errorStr);
        pwdEnter.setOnClickListener(v -> {

            alertDialog.dismiss();
        });
        alertDialog.show();
    }
}
