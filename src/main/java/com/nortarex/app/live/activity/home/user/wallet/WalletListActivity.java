/*
 * Shows one of three wallet log lists, for recharge, exchange or withdraw records, chosen by the
 * "type" intent extra, with the header text taken from the "topStr" extra. init creates an empty
 * list shared with the adapter, then getListData starts exactly one request for the chosen type.
 * Each request runs on the io scheduler and is delivered on the main thread. There the JSON array
 * is parsed into beans, the list's contents are replaced and the adapter is refreshed. The latest
 * subscription is kept so onDestroy can cancel it, and tapping a row opens a detail screen picked
 * by the row bean's class.
 */
package com.nortarex.app.live.activity.home.user.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.activity.home.user.charge.ChargeGoldDetailActivity;
import com.nortarex.app.live.activity.home.user.charge.ChargeMoneyDetailActivity;
import com.nortarex.app.live.activity.home.user.pay.PayDetailActivity;
import com.nortarex.app.live.adapter.WalletLogAdapter;
import com.nortarex.app.live.bean.ExchangeItemBean;
import com.nortarex.app.live.bean.PayItemBean;
import com.nortarex.app.live.bean.WithdrawItemBean;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class WalletListActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.payListTop)
    TextView payListTop;

    /**
     * Values of the "type" extra that getListData dispatches on; 1 loads recharge logs, 2 exchange
     * logs and 3 withdraw logs, while any other value starts no request and leaves the list empty.
     */
    private static final int MONEY_LIST=3;
    private static final int CHARGE_LIST=2;
    private static final int PAY_LIST=1;
    private static final int MAX_PAGER_COUNT=3;

    private Context context;
    /**
     * The same instance is handed to walletLogAdapter, so the request callbacks mutate it in place
     * and then notify the adapter; assigning a new list here would leave the adapter showing the
     * old one.
     */
    private List<Object> list;
    private WalletLogAdapter walletLogAdapter;
    /**
     * page is not changed anywhere in this class, so every request sends offset page * count = 0 *
     * 40 = 0 and a limit of 40, loading only the first 40 records.
     */
    private int page = 0;
    private int count = 40;
    /**
     * Holds the subscription of the single request this screen starts, set in onSubscribe, so
     * onDestroy can cancel a response still in flight.
     */
    private Disposable disposable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        init();
    }

    @Override
    protected void onDestroy() {
        // Null when no request was subscribed, for example when "type" matched no constant in
        // getListData.
        if (disposable != null) {
            disposable.dispose();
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

    private void  init(){
        // A missing "type" extra falls back to PAY_LIST, so the recharge list is shown by default.
        int type=getIntent().getIntExtra("type",PAY_LIST);
        String topStr=getIntent().getStringExtra("topStr");
        payListTop.setText(topStr);
       list=new ArrayList<>();
       // onClickListener is a field initializer and already exists when init runs from onCreate,
       // so the adapter never receives null here.
       walletLogAdapter=new WalletLogAdapter(context,list,onClickListener);
       listView.setAdapter(walletLogAdapter);
       getListData(type);
    }


    //点击事件接口回调
    private WalletLogAdapter.OnClickListener onClickListener=(object)->{
        // Dispatches on the runtime class of the tapped row and passes the bean as an extra under
        // a key matching its class; a row of any other class is ignored.
        if(object instanceof WithdrawItemBean){
            startActivity(new Intent(context, ChargeMoneyDetailActivity.class).putExtra("withdrawItemBean", (WithdrawItemBean) object));
        }else if(object instanceof ExchangeItemBean){
            startActivity(new Intent(context, ChargeGoldDetailActivity.class).putExtra("exchangeItemBean", (ExchangeItemBean) object));
        }else if(object instanceof PayItemBean){
            startActivity(new Intent(context, PayDetailActivity.class).putExtra("payItemBean", (PayItemBean) object));
        }
    };
    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_list;
    }

    @OnClick(R.id.backFinish)
    public void onViewClicked(View view) {
        // backFinish is the only id bound to this method, so any click that reaches it closes the
        // screen.
        switch (view.getId()) {
            case R.id.backFinish:
                finish();
                break;
        }
    }

    private void getListData(int type){
        switch (type){
            case PAY_LIST:getPayList();
                break;
            case CHARGE_LIST:getChargeList();
                break;
            case MONEY_LIST:getMoneyList();
                break;
        }
    }

    private void getPayList() {
        // subscribeOn(io) runs the network call off the main thread, and observeOn(mainThread)
        // delivers onNext on the main thread, where the list and adapter have to be updated.
        APIRequest.getRequestInterface().getRechargeList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), page * count, count)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ErrorObserver<Response<JsonObject>>() {
            @Override
            public void onNext(Response<JsonObject> response) {
                try {
                    // For a non-successful HTTP status body() is null and errorBody() carries the
                    // server's message, so both are read before choosing a branch.
                    ResponseBody errorBody = response.errorBody();
                    JsonObject body = response.body();
                    // Called before the branch so it runs for a successful response and an error
                    // response alike.
                    ProDismiss();
                    if (body != null) {
                        // Expects a response shaped {"data": {"recharge_logs": [...]}}, each
                        // element mapping onto PayItemBean.
                        JsonArray jsonArray = body.get("data").getAsJsonObject().getAsJsonArray("recharge_logs");
                        // Clearing before filling makes the list hold exactly this response's
                        // records rather than appending to earlier ones.
                        list.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            PayItemBean payItemBean=new Gson().fromJson(jsonArray.get(i), PayItemBean.class);
                            list.add(payItemBean);
                        }
                        walletLogAdapter.notifyDataSetChanged();
                    } else {
                        // errorBody.string() reads the error stream and may throw IOException,
                        // which is the only exception this try block catches; with no error body a
                        // generic network-error toast is shown instead.
                        if (errorBody != null)
                            ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                        else
                            ToastUtils.ToastShow("网络连接错误,请重试");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Stores the handle that onDestroy disposes.
                disposable = d;
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void getChargeList() {
        APIRequest.getRequestInterface().getExchangeList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), page * count, count)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ErrorObserver<Response<JsonObject>>() {
            @Override
            public void onNext(Response<JsonObject> response) {
                try {
                    ResponseBody errorBody = response.errorBody();
                    JsonObject body = response.body();
                    ProDismiss();
                    if (body != null) {
                        // Same flow as getPayList, but the array is read from "exchange_logs" and
                        // becomes ExchangeItemBean rows.
                        JsonArray jsonArray = body.get("data").getAsJsonObject().getAsJsonArray("exchange_logs");
                        list.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            ExchangeItemBean exchangeItemBean=new Gson().fromJson(jsonArray.get(i), ExchangeItemBean.class);
                            list.add(exchangeItemBean);
                        }
                        walletLogAdapter.notifyDataSetChanged();
                    } else {
                        if (errorBody != null)
                            ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                        else
                            ToastUtils.ToastShow("网络连接错误,请重试");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void getMoneyList() {
        APIRequest.getRequestInterface().getWithDrawList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), page * count, count)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ErrorObserver<Response<JsonObject>>() {
            @Override
            public void onNext(Response<JsonObject> response) {
                try {
                    ResponseBody errorBody = response.errorBody();
                    JsonObject body = response.body();
                    ProDismiss();
                    if (body != null) {
                        // Same flow again, reading "withdraw_logs" into WithdrawItemBean rows,
                        // which open ChargeMoneyDetailActivity when tapped.
                        JsonArray jsonArray = body.get("data").getAsJsonObject().getAsJsonArray("withdraw_logs");
                        list.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            WithdrawItemBean withdrawItemBean=new Gson().fromJson(jsonArray.get(i), WithdrawItemBean.class);
                            list.add(withdrawItemBean);
                        }
                        walletLogAdapter.notifyDataSetChanged();
                    } else {
                        if (errorBody != null)
                            ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                        else
                            ToastUtils.ToastShow("网络连接错误,请重试");
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
