/*
 * Lets the user pick a recharge package and pay for it with WeChat. On create it loads the
 * recharge channels and keeps only the packages of the open "wechat" channel; on each resume it
 * reloads the credit balance. Paying runs three steps in order: a signed request for a transaction
 * id, a signed recharge order for the selected cash amount, and a WeChat PayReq built from that
 * order's fields. The transaction id is kept in Common, where payResult reads it. Every call goes
 * through request, which unwraps "data" and toasts errors.
 */
package com.nortarex.app.live.activity.home.user.pay;

import android.os.Bundle;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.adapter.MoneyListAdapter;
import com.nortarex.app.live.bean.AccountBean;
import com.nortarex.app.live.bean.PayDetailItemBean;
import com.nortarex.app.live.bean.PayGoldMoneyItemBean;
import com.nortarex.app.live.bean.UUIDUtils;
import com.nortarex.app.live.common.Common;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.SignUtils;
import com.nortarex.app.live.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit2.Response;

/**
 * 充值: recharge packages from the server; an order is created and handed to WeChat pay
 */
public class PayActivity extends BaseActivity {
    /**
     * The one recharge channel used: it picks the channel out of the list and is sent as
     * recharge_channel.
     */
    private static final String CHANNEL = "wechat";
    private ConstraintLayout conss;
    private TextView payGold;
    /**
     * Shared with the adapter, so it is cleared and refilled in place and the adapter is notified
     * afterwards.
     */
    private final List<PayGoldMoneyItemBean> moneyList = new ArrayList<>();
    private MoneyListAdapter adapter;
    /**
     * Set by the adapter's click callback from the tapped position; null until a package is
     * tapped, which pay checks.
     */
    private PayGoldMoneyItemBean selected;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    public void initBind() {
        conss = findViewById(R.id.conss);
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.screensTitle)).setText("充值");
        findViewById(R.id.screensBack).setOnClickListener(v -> finish());
        payGold = findViewById(R.id.payGold);
        RecyclerView list = findViewById(R.id.payMoneyList);
        adapter = new MoneyListAdapter(moneyList, position -> selected = moneyList.get(position));
        list.setAdapter(adapter);
        findViewById(R.id.payBt).setOnClickListener(v -> pay());
        getRechargeList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume, so the balance is current after returning from payment.
        request(APIRequest.getRequestInterface().getUserAccounts(token()), data -> {
            AccountBean accountBean = new Gson().fromJson(data, AccountBean.class);
            payGold.setText("我的金币：" + accountBean.getCredit_balance());
        });
    }

    private static String token() {
        return "Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN");
    }

    private void getRechargeList() {
        request(APIRequest.getRequestInterface().getRechargeList(token()), data -> {
            JsonArray channels = data.getAsJsonArray("recharge_list");
            moneyList.clear();
            // Stops at the first open wechat channel, skipping closed or other channels; with no
            // match the list stays empty and a toast is shown.
            for (int i = 0; i < channels.size(); i++) {
                PayDetailItemBean channel = new Gson().fromJson(channels.get(i), PayDetailItemBean.class);
                if (channel.is_open() && CHANNEL.equals(channel.getName())) {
                    moneyList.addAll(channel.getList());
                    break;
                }
            }
            if (moneyList.isEmpty()) ToastUtils.ToastShow("暂无可用的充值方式");
            adapter.notifyDataSetChanged();
        });
    }

    private void pay() {
        if (selected == null) {
            ToastUtils.ToastShow("请选择充值金额");
            return;
        }
        // The dialog stays up through both requests; it closes when the order arrives, or inside
        // request on an error.
        ShowProDialog(3, "正在创建订单");
        String uuid = UUIDUtils.generateUUID();
        // TreeMap keeps keys sorted, so the signature input has a fixed key order whatever the
        // insertion order.
        Map<String, String> signMap = new TreeMap<>();
        signMap.put("transaction_type", "recharge");
        signMap.put("nonce", uuid);
        request(APIRequest.getRequestInterface().getPaiId(token(), "recharge", uuid, SignUtils.getSignStr(signMap)), data -> {
            // Stored in Common.transaction_id, which the order below and payResult both read.
            Common.transaction_id = data.get("transaction_id").getAsString();
            // The package's cash value as text; the same string is signed and sent, so the two
            // always match.
            String amount = String.valueOf(selected.getCash());
            Map<String, String> map = new TreeMap<>();
            map.put("transaction_id", Common.transaction_id);
            map.put("amount", amount);
            map.put("recharge_channel", CHANNEL);
            // Nested so that the order is created only after the transaction id has arrived.
            request(APIRequest.getRequestInterface().postRecharge(token(), Common.transaction_id, SignUtils.getSignStr(map), amount, CHANNEL), order -> {
                ProDismiss();
                wxPay(order);
            });
        });
    }

    private void wxPay(JsonObject order) {
        // If WeChat is not installed, the order is reported to the server as "fail" at once and no
        // request is sent.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, Common.APP_ID);
        wxapi.registerApp(Common.APP_ID);
        if (!wxapi.isWXAppInstalled()) {
            ToastUtils.ToastShow("没有安装微信,请先安装微信!");
            payResult("fail");
            return;
        }
        PayReq req = new PayReq();
        // Every PayReq field is copied from the server's order object under its lower-case key.
        req.appId = order.get("appid").getAsString();
        req.partnerId = order.get("partnerid").getAsString();
        req.prepayId = order.get("prepayid").getAsString();
        req.nonceStr = order.get("noncestr").getAsString();
        req.timeStamp = order.get("timestamp").getAsString();
        req.packageValue = order.get("package").getAsString();
        req.sign = order.get("sign").getAsString();
        wxapi.sendReq(req);
    }

    /**
     * Tells the server how the order ended; only errors are shown
     */
    private void payResult(String status) {
        // Signed the same way as the other requests, over the sorted status and transaction id.
        Map<String, String> map = new TreeMap<>();
        map.put("status", status);
        map.put("transaction_id", Common.transaction_id);
        // The success callback is empty, so only errors surface, as toasts from request.
        request(APIRequest.getRequestInterface().postRechargeOk(token(), Common.transaction_id, SignUtils.getSignStr(map), status), data -> {
        });
    }

    private interface OnData {
        void onData(JsonObject data);
    }

    /**
     * Runs the call; a body hands its "data" object on, an error body is toasted
     */
    private void request(Observable<Response<JsonObject>> call, OnData onData) {
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<Response<JsonObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Response<JsonObject> response) {
                try {
                    JsonObject body = response.body();
                    if (body != null) {
                        // A data value that is not an object, such as JSON null or an array, is
                        // replaced by an empty JsonObject before the callback runs.
                        onData.onData(body.get("data").isJsonObject() ? body.getAsJsonObject("data") : new JsonObject());
                        return;
                    }
                    // Any response without a body closes the pending dialog before the error
                    // toast.
                    ProDismiss();
                    if (response.errorBody() != null)
                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(response.errorBody().string()));
                    else
                        ToastUtils.ToastShow("网络连接错误,请重试");
                } catch (IOException e) {
                    // Reading the error body can throw IOException, which is only printed, with no
                    // toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network failures also close the dialog after the base observer's own handling.
                super.onError(e);
                ProDismiss();
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
