/*
 * Shows one of four gift or record lists, chosen by the "type" intent extra, with the header text
 * from the "topStr" extra. init creates an empty list shared with PaeceLogAdapter, and getListData
 * starts one request for the chosen type. getGiftList and sendGiftList call the same gift endpoint
 * with the flag 1 or 0, and getPaeceList passes 2 to its own endpoint. Each callback reads "data"
 * as a top-level JSON array and appends one bean per element to the list before refreshing the
 * adapter. Rows have no click handling, since the adapter gets no listener.
 */
package com.nortarex.app.live.activity.home.user.wallet;

import android.content.Context;
import android.os.Bundle;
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
import com.nortarex.app.live.adapter.PaeceLogAdapter;
import com.nortarex.app.live.bean.ChaegeGiftBean;
import com.nortarex.app.live.bean.ChaegePaeceItemBean;
import com.nortarex.app.live.bean.GetGiftBean;
import com.nortarex.app.live.bean.SendGiftBean;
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

public class WalletPaeceActivity extends BaseActivity {
    @BindView(R.id.payListTop)
    TextView payListTop;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.listView)
    ListView listView;

    /**
     * list is shared by reference with paeceLogAdapter, so appending to it and calling
     * notifyDataSetChanged is what updates the screen.
     */
    private Context context;
    private List<Object> list;
    private PaeceLogAdapter paeceLogAdapter;
    /**
     * page stays 0 in this class, so each request asks for offset 0 * 50 = 0 and at most 50
     * entries.
     */
    private int page = 0;
    private int count = 50;

    /**
     * Values of the "type" extra read in init; a value outside 1 to 4 matches no case in
     * getListData, so nothing is requested.
     */
    private final static int GET_GIFT_LIST = 1;
    private final static int  SEND_GIFT_LIST= 2;
    private final static int GET_PAECE_LIST = 3;
    private final static int CHARGE_PAECE_LIST = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        init();
    }

    private void init() {
        // Without a "type" extra the received-gift list is loaded.
        int type=getIntent().getIntExtra("type",GET_GIFT_LIST);
        String topStr=getIntent().getStringExtra("topStr");
        payListTop.setText(topStr);
        list = new ArrayList<>();
        paeceLogAdapter = new PaeceLogAdapter(context, list);
        listView.setAdapter(paeceLogAdapter);
        getListData(type);
    }

    private void getListData(int type) {
        switch (type) {
            case GET_GIFT_LIST:
                getGiftList();
                break;
            case SEND_GIFT_LIST:
                sendGiftList();
                break;
            case GET_PAECE_LIST:
                getPaeceList();
                break;
            case CHARGE_PAECE_LIST:
                chargePaeceList();
                break;
        }
    }

    private void chargePaeceList() {
        // Requests with offset page * count and limit count, sending the stored access token with
        // a "Bearer " prefix.
        APIRequest.getRequestInterface().chargePaeceList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), page * count, count)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ErrorObserver<Response<JsonObject>>() {
            @Override
            public void onNext(Response<JsonObject> response) {
                try {
                    ResponseBody errorBody = response.errorBody();
                    JsonObject body = response.body();
                    // When the status is successful, "data" is expected to be an array whose
                    // elements map onto ChaegeGiftBean; otherwise body is null and the error
                    // branch runs.
                    if (body != null) {
                        JsonArray jsonArray = body.get("data").getAsJsonArray();
                        // Rows are appended without clearing, so they follow whatever the list
                        // already holds; only one request runs per screen, so the list starts
                        // empty.
                        for (int i = 0; i < jsonArray.size(); i++) {
                            ChaegeGiftBean chaegeGiftBean = new Gson().fromJson(jsonArray.get(i), ChaegeGiftBean.class);
                            list.add(chaegeGiftBean);
                        }
                        paeceLogAdapter.notifyDataSetChanged();
                    } else {
                        // errorBody.string() may throw IOException, which is what the surrounding
                        // try/catch handles.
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

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void getPaeceList() {
        // Passes 2 as the last argument of getPaeceList and parses the array into
        // ChaegePaeceItemBean rows.
        APIRequest.getRequestInterface().getPaeceList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), page * count, count, 2)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ErrorObserver<Response<JsonObject>>() {
            @Override
            public void onNext(Response<JsonObject> response) {
                try {
                    ResponseBody errorBody = response.errorBody();
                    JsonObject body = response.body();
                    if (body != null) {
                        JsonArray jsonArray = body.get("data").getAsJsonArray();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            ChaegePaeceItemBean chaegePaeceItemBean = new Gson().fromJson(jsonArray.get(i), ChaegePaeceItemBean.class);
                            list.add(chaegePaeceItemBean);
                        }
                        paeceLogAdapter.notifyDataSetChanged();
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

            }

            @Override
            public void onComplete() {

            }
        });
    }

    //获取送出的赠送
    private void sendGiftList() {
        // Calls the same endpoint as getGiftList, differing only in the last argument, 0 here
        // versus 1 there, and parses the rows as SendGiftBean.
        APIRequest.getRequestInterface().getGiftList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), page * count, count, 0)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ErrorObserver<Response<JsonObject>>() {
            @Override
            public void onNext(Response<JsonObject> response) {
                try {
                    ResponseBody errorBody = response.errorBody();
                    JsonObject body = response.body();
                    if (body != null) {
                        JsonArray jsonArray = body.get("data").getAsJsonArray();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            SendGiftBean sendGiftBean = new Gson().fromJson(jsonArray.get(i), SendGiftBean.class);
                            list.add(sendGiftBean);
                        }
                        paeceLogAdapter.notifyDataSetChanged();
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
            }

            @Override
            public void onComplete() {
            }
        });
    }

    //获取收到的赠送
    private void getGiftList() {
        // The last argument 1 selects the records that become GetGiftBean rows.
        APIRequest.getRequestInterface().getGiftList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), page * count, count, 1)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ErrorObserver<Response<JsonObject>>() {
            @Override
            public void onNext(Response<JsonObject> response) {
                try {
                    ResponseBody errorBody = response.errorBody();
                    JsonObject body = response.body();
                    if (body != null) {
                        JsonArray jsonArray = body.get("data").getAsJsonArray();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            GetGiftBean getGiftBean = new Gson().fromJson(jsonArray.get(i), GetGiftBean.class);
                            list.add(getGiftBean);
                        }
                        paeceLogAdapter.notifyDataSetChanged();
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
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @OnClick(R.id.backFinish)
    public void onViewClicked() {
        // Closes the screen; the binding calls this without passing the clicked view.
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_charge_list2;
    }
}
