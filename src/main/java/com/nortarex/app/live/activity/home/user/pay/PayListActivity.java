/*
 * Lists the user's recharge records page by page and opens PayDetailActivity for a tapped record.
 * onCreate builds the adapter over the payItemBeans list and requests the first page. A scroll
 * listener requests the next page when the list comes to rest on its last row. getPayList asks the
 * server for page * count as the offset and count as the limit, appends each parsed record,
 * toggles the empty-state views and refreshes the adapter. The fields page, loadMore and isCanLoad
 * are shared by the scroll listener and the response handler; they keep one page request in
 * flight, stop paging after a short page, and roll page back after a failure.
 */
package com.nortarex.app.live.activity.home.user.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.nortarex.app.live.adapter.PayListAdapter;
import com.nortarex.app.live.bean.PayItemBean;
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

public class PayListActivity extends BaseActivity {


    @BindView(R.id.topText)
    TextView topText;
    @BindView(R.id.topBack)
    ImageView topBack;
    @BindView(R.id.payList)
    ListView payList;
    @BindView(R.id.noGiftImg)
    ImageView noGiftImg;
    @BindView(R.id.noGift)
    TextView noGift;
    @BindView(R.id.conss)
    ConstraintLayout conss;

    /**
     * Set in onCreate before init, because the adapter, Glide calls and the detail Intent all use
     * it.
     */
    private Context context;
    /**
     * page is a zero-based page index and count is the page size, so page 2 requests records
     * starting at offset 20.
     */
    private int page = 0, count = 10;
    /**
     * loadMore is true while a next-page request is running and blocks further triggers. Once
     * isCanLoad turns false it is never set back to true, so paging stops for the rest of this
     * activity.
     */
    private boolean loadMore = false, isCanLoad = true;
    private List<PayItemBean> payItemBeans;
    private PayListAdapter payListAdapter;
    private PayListAdapter.onClickListener onClickListener = new PayListAdapter.onClickListener() {
        @Override
        public void onClick(PayItemBean item) {
            Intent intent = new Intent(context, PayDetailActivity.class);
            intent.putExtra("payItemBean", item);
            EnterInterface(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        init();
        // The first request runs immediately with page 0 and loadMore false.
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

    private void init() {
        topText.setText("充值记录");

        // getPayList appends to this list and then calls notifyDataSetChanged on the adapter built
        // from it.
        payItemBeans = new ArrayList<>();
        payListAdapter = new PayListAdapter(context, payItemBeans, onClickListener);
        payList.setAdapter(payListAdapter);
        payList.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Guards against an empty list. An empty ListView at rest reports a last visible
            // position of -1, which equals getCount() - 1 = -1 and would otherwise look like the
            // end of the list.
            private boolean hasItems = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused while the list moves and resumed when it stops. Only the
                // resting state checks whether the last row is visible.
                if (scrollState == SCROLL_STATE_IDLE) {
                    Glide.with(context).resumeRequests();
                    if (view.getLastVisiblePosition() == (view.getCount() - 1) && hasItems) {
                        // page is advanced before the call so getPayList asks for the next offset,
                        // for example from page 1 (offset 10) to page 2 (offset 20). The failure
                        // paths undo this increment.
                        if (isCanLoad && !loadMore) {
                            page++;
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
                if (totalItemCount > 0) {
                    hasItems = true;
                } else {
                    hasItems = false;
                }
            }
        });

    }

    private void getPayList() {
        // Sends the token stored under ACCESS_TOKEN as a Bearer header. The network call runs on
        // the io scheduler, and results are delivered on the main thread so onNext can update the
        // views.
        APIRequest.getRequestInterface().getRechargeList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                page * count, count)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        // Cleared before anything else so the next scroll to the bottom can
                        // trigger another load whatever happens below.
                        loadMore = false;
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject jsonObject = jsonObjectResponse.body();
                            ProDismiss();
                            if (jsonObject != null) {
                                // Expects a body shaped like {"data":{"recharge_logs":[...]}},
                                // with one JSON object per record.
                                JsonArray recharge_logs = jsonObject.get("data").getAsJsonObject().getAsJsonArray("recharge_logs");

                                // A page shorter than count marks the end. For example, 7 rows
                                // with count 10 sets isCanLoad to false. A full page of exactly 10
                                // leaves paging on, so the end is found only when a later page
                                // comes back short or empty.
                                if (recharge_logs.size() != count
                                        ||recharge_logs.size()==0) {
                                    isCanLoad = false;
                                }
                                Gson gson = new Gson();
                                for (int i = 0; i < recharge_logs.size(); i++) {
                                    PayItemBean bean = gson.fromJson(recharge_logs.get(i), PayItemBean.class);
                                    payItemBeans.add(bean);
                                }

                                // The empty-state views follow the accumulated list, not this page
                                // alone, so an empty later page keeps them hidden.
                                if (payItemBeans.size() != 0) {
                                    noGift.setVisibility(View.INVISIBLE);
                                    noGiftImg.setVisibility(View.INVISIBLE);
                                } else {
                                    noGift.setVisibility(View.VISIBLE);
                                    noGiftImg.setVisibility(View.VISIBLE);
                                }
                                payListAdapter.notifyDataSetChanged();
                            } else if (errorBody != null) {
                                if (page > 0) {
                                    page--;
                                }
                                // errorBody.string() can throw IOException, which is the exception
                                // the surrounding catch handles.
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            } else {
                                // When neither a body nor an error body arrived, the same rollback
                                // applies and a generic network message is shown.
                                if (page > 0) {
                                    page--;
                                }
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures clear the in-flight flag and undo the page increment,
                        // as the error paths in onNext do, and then pass the throwable to
                        // ErrorObserver's own onError.
                        loadMore = false;
                        if (page > 0) {
                            page--;
                        }
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @OnClick(R.id.topBack)
    public void onViewClicked() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_list;
    }


}
