/*
 * Shows a paged list of withdrawal records, and opens a detail screen for a tapped record. init
 * sets up the adapter and scroll listener. getPayList fetches count records at offset page *
 * count, and coming to rest on the last row advances page and fetches again. Unlike the
 * gold-exchange list, there is no in-flight flag and every request's subscription goes into one
 * composite. page is also rolled back inside the observer on each failure path.
 */
package com.nortarex.app.live.activity.home.user.charge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.adapter.WithdrawListAdapter;
import com.nortarex.app.live.bean.WithdrawItemBean;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ChargeListActivity extends BaseActivity {

    @BindView(R.id.topText)
    TextView topText;
    @BindView(R.id.topBack)
    ImageView topBack;
    @BindView(R.id.payList)
    ListView payList;
    @BindView(R.id.conss)
    ConstraintLayout conss;

    private Context context;
    private List<WithdrawItemBean> withdrawItemBeans;
    private WithdrawListAdapter withdrawListAdapter;

    private int page = 0;
    /**
     * Page size and offset step, so page 3 starts at record 30.
     */
    private int count = 10;
    /**
     * Set on the first scroll-triggered load and never cleared, so afterwards every failure path
     * rolls page back.
     */
    private boolean loadMore = false;
    /**
     * Cleared when a page is not exactly full, which stops further scroll-triggered loads.
     */
    private boolean isCanLoad = true;
    /**
     * Collects the subscription of every request, so onDestroy disposes all of them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        init();
        getPayList();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @OnClick(R.id.topBack)
    public void onViewClicked() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_charge_list;
    }

    private void init() {
        topText.setText("提现记录");
        withdrawItemBeans = new ArrayList<>();
        withdrawListAdapter = new WithdrawListAdapter(context, withdrawItemBeans, onClickListener);
        payList.setAdapter(withdrawListAdapter);
        payList.setOnScrollListener(new AbsListView.OnScrollListener() {
            // On an empty list the last visible position and getCount() - 1 can both be -1. This
            // flag keeps that case from counting as the bottom.
            boolean hasItems = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    Glide.with(context).resumeRequests();
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && hasItems) {
                        // Only isCanLoad is checked here, so each idle event at the bottom starts
                        // a new request for the next page.
                        if (isCanLoad) {
                            page+=1;//加载更多功能的代码
                            loadMore = true;
                            getPayList();
                        }
                    }
                } else {
                    Glide.with(context).pauseRequests();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 在滑动 ListView 的时候一直触发此回调（由于是ListView平滑滚动，所以会多次触发）.
                if (totalItemCount > 0) {
                    hasItems = true;
                } else {
                    hasItems = false;
                }

            }
        });

    }

    private void getPayList() {
        // Sends the stored token as a bearer header. The work runs on the io scheduler, and the
        // callbacks run on the main thread because of observeOn.
        APIRequest.getRequestInterface().getWithDrawList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), page * count, count)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject jsonObject = jsonObjectResponse.body();
                            ProDismiss();
                            if (jsonObject != null) {
                                // Records are read from the withdraw_logs array inside the data
                                // object.
                                JsonArray jsonArray = jsonObject.get("data").getAsJsonObject().getAsJsonArray("withdraw_logs");
                                // Loading continues only after a page of exactly count records.
                                // With count 10, a page of 10 keeps going, while 7 or 0 marks the
                                // end.
                                if (jsonArray.size() != count || jsonArray.size() == 0) {
                                    isCanLoad = false;//不能加载更多
                                }
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    WithdrawItemBean withdrawItemBean = new Gson().fromJson(jsonArray.get(i), WithdrawItemBean.class);
                                    withdrawItemBeans.add(withdrawItemBean);
                                }
                                // The adapter holds the same list that was just appended to, so
                                // notifying it shows the new rows.
                                withdrawListAdapter.notifyDataSetChanged();

                            } else if (errorBody != null) {
                                // A bodiless response undoes the page increment, so the next
                                // bottom scroll asks for the same offset.
                                if (loadMore) page -= 1;
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            } else {
                                if (loadMore) page -= 1;
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Keeps ErrorObserver's own handling first, then undoes the page increment
                        // for a failed load-more.
                        super.onError(e);
                        if (loadMore) page -= 1;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private WithdrawListAdapter.OnClickListener onClickListener = new WithdrawListAdapter.OnClickListener() {
        @Override
        public void onClick(WithdrawItemBean withdrawItemBean) {
            // Passes the tapped record to the withdrawal detail screen as an extra under the key
            // withdrawItemBean.
            startActivity(new Intent(context, ChargeMoneyDetailActivity.class).putExtra("withdrawItemBean", withdrawItemBean));
        }
    };
}
