/*
 * Shows a paged list of the signed-in user's gold-exchange records, and opens a detail screen when
 * an entry is tapped. onCreate builds the adapter and scroll listener in init, then getPayList
 * fetches the first page. Each later page is requested from the scroll listener once the list
 * comes to rest on its last row. The fields page, loadMore, isCanLoad and isLoading are shared
 * between the listener and the request callbacks. Together they decide whether another page may be
 * fetched and at which offset.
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
import com.nortarex.app.live.adapter.ExchangeListAdapter;
import com.nortarex.app.live.bean.ExchangeItemBean;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ChargeGoldListActivity extends BaseActivity {


    @BindView(R.id.topText)
    TextView topText;
    @BindView(R.id.topBack)
    ImageView topBack;
    @BindView(R.id.chargeGoldList)
    ListView chargeGoldList;
    @BindView(R.id.conss)
    ConstraintLayout conss;

    /**
     * Set to the activity itself in onCreate before init runs, because the adapter, Glide and the
     * click listener all read it.
     */
    private Context context;
    private List<ExchangeItemBean> exchangeItemBeans;
    private ExchangeListAdapter exchangeListAdapter;

    /**
     * Zero-based page index. The request offset is page * count, so page 2 with count 10 asks for
     * records 20 to 29.
     */
    private int page = 0;
    private int count = 10;
    /**
     * Becomes true on the first scroll-triggered load and is never reset, so from then on every
     * failed or bodiless response rolls page back by one.
     */
    private boolean loadMore = false;
    /**
     * Cleared once a page comes back short. After that the scroll listener stops asking for more.
     */
    private boolean isCanLoad = true;
    /**
     * Set when a request starts and cleared when it terminates, so a second idle event at the
     * bottom cannot start another request while one is running.
     */
    private boolean isLoading = false;
    /**
     * Holds only the subscription of the most recent request, and onDestroy disposes that one.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        // init must run before the first fetch, because onNext appends into the list and adapter
        // that init creates.
        init();
        getPayList();
    }

    @Override
    protected void onDestroy() {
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

    @OnClick(R.id.topBack)
    public void onViewClicked() {
        finish();
    }

    private void init() {
        topText.setText("兑换金币记录");
        exchangeItemBeans = new ArrayList<>();
        // The adapter reads the same list object that onNext appends to, so notifyDataSetChanged
        // is enough to show new rows.
        exchangeListAdapter = new ExchangeListAdapter(context, exchangeItemBeans, onClickListener);
        chargeGoldList.setAdapter(exchangeListAdapter);
        chargeGoldList.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Tracks whether the list has any rows. On an empty list getLastVisiblePosition and
            // getCount() - 1 can both be -1, and this flag keeps that from counting as reaching
            // the bottom.
            boolean hasItems = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loads are paused while the list moves and resumed when it settles, and the
                // bottom check is made only at rest.
                if (scrollState == SCROLL_STATE_IDLE) {
                    Glide.with(context).resumeRequests();
                    // For example, with 10 rows the last visible position must be 9.
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && hasItems) {
                        if (isCanLoad && !isLoading) {
                            // page is advanced before getPayList is called, because the request
                            // computes its offset from page.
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_charge_gold_list;
    }

    private void getPayList() {
        isLoading = true;
        // Sends the stored access token as a bearer header. The work runs on the io scheduler,
        // while onNext, doOnError and doOnTerminate run on the main thread because they sit after
        // observeOn.
        APIRequest.getRequestInterface().getExchangeList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), page * count, count)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A stream error undoes the page increment made by the scroll listener, so
                        // the next bottom scroll asks for the same offset again.
                        if (loadMore) {
                            page -= 1;
                        }
                    }
                })
                .doOnTerminate(new Action() {
                    @Override
                    public void run() {
                        // Runs after both completion and error, which lets the listener start the
                        // next page.
                        isLoading = false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject jsonObject = jsonObjectResponse.body();
                            ProDismiss();
                            // A response without a body also rolls back the page, so the same page
                            // is requested next time.
                            if (jsonObject == null && loadMore) {
                                page -= 1;
                            }
                            if (jsonObject != null) {
                                // Records are read from the exchange_logs array inside the data
                                // object.
                                JsonArray jsonArray = jsonObject.get("data").getAsJsonObject().getAsJsonArray("exchange_logs");
                                // A short page, such as 7 records when count is 10, is taken as
                                // the last one.
                                if (jsonArray.size() < count) {
                                    isCanLoad = false;//不能加载更多
                                }
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    ExchangeItemBean exchangeItemBean = new Gson().fromJson(jsonArray.get(i), ExchangeItemBean.class);
                                    exchangeItemBeans.add(exchangeItemBean);
                                }
                                exchangeListAdapter.notifyDataSetChanged();

                            } else if (errorBody != null) {
                                // Neither this branch nor the generic one below changes page; the
                                // rollback for a missing body already happened above.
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

    private ExchangeListAdapter.OnClickListener onClickListener = new ExchangeListAdapter.OnClickListener() {
        @Override
        public void onClick(ExchangeItemBean exchangeItemBean) {
            // Passes the tapped record to the detail screen as an extra under the key
            // exchangeItemBean.
            startActivity(new Intent(context, ChargeGoldDetailActivity.class).putExtra("exchangeItemBean", exchangeItemBean));
        }
    };
}
