/*
 * Shows the user's blacklist as a paged list with pull-to-refresh and load-on-scroll, and lets the
 * user remove an entry through an action sheet. getBlackList fetches one slice using the stored
 * access token, then replaces or extends userBeans, which the adapter displays. The refresh and
 * scroll listeners set the shared paging state (page, loadMore, isCanLoad, isLoading) before each
 * request. unBlackList sends a user id and, on a 2xx reply, drops the matching row locally.
 */
package com.nortarex.app.live.activity.home.user.setting;

import android.content.Context;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.adapter.BlackAdapter;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.view.BottomAlert.AlertView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 黑名单
 */
public class BlackListActivity extends BaseActivity {
    @BindView(R.id.messageTopText)
    TextView messageTopText;
    @BindView(R.id.settingBack)
    ImageView settingBack;
    @BindView(R.id.blackList)
    ListView blackList;
    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout swipeLy;
    @BindView(R.id.conss)
    ConstraintLayout conss;

    private Context context;
    /**
     * This is the same list the adapter displays, so edits show up after notifyDataSetChanged; a
     * fresh load clears it and a load-more appends to it.
     */
    private List<UserBean> userBeans;
    private BlackAdapter blackAdapter;
    /**
     * page is zero-based and each request asks for count rows. A fresh load asks from offset
     * page * count; a load-more asks from the number of rows already held.
     */
    private int page = 0;
    /**
     * This is the page size; a reply with fewer rows than this ends paging.
     */
    private int count = 20;
    /**
     * When true, the next request appends rows instead of replacing them, and a failure then
     * undoes the page increment.
     */
    private boolean loadMore = false;
    /**
     * Set to false once a short or empty page arrives, and set back to true only by
     * pull-to-refresh.
     */
    private boolean isCanLoad = true;
    /**
     * Set when a request starts and cleared in onComplete or onError, so scrolling cannot start a
     * second load that overlaps the first.
     */
    private boolean isLoading = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_black_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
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
        context = this;
        userBeans = new ArrayList<>();

        // The adapter is attached before the first getBlackList, so rows that arrive later have a
        // view to appear in.
        blackAdapter = new BlackAdapter(context, userBeans);
        blackList.setAdapter(blackAdapter);
        swipeLy.setOnRefreshListener(()-> {
            // Refreshing resets paging, so the request asks from offset 0, replaces all rows and
            // re-enables load-more.
            page = 0;
            isCanLoad = true;
            loadMore = false;
            getBlackList();
        });
        blackList.setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean hasItems = false;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused while the list moves and resumed when it stops.
                if (scrollState == SCROLL_STATE_IDLE) {
                    Glide.with(context).resumeRequests();
                    // The next page is requested only when scrolling stops with the last row
                    // visible. hasItems is true whenever the list has any items.
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && hasItems) {
                        if (isCanLoad && !isLoading) {
                            // The load-more offset comes from the number of rows held, not from
                            // page; page is kept in step only so it can be rolled back. Example:
                            // 20 rows held, page goes from 0 to 1, and the request asks from
                            // offset 20.
                            page++;
                            loadMore = true;
                            getBlackList();
                        }
                    }
                } else {
                    Glide.with(context).pauseRequests();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                hasItems = totalItemCount > 0;
            }
        });
        // Removal later matches the row by user id, not by this position.
        blackList.setOnItemClickListener((parent, view, position, id) -> showOptionManager(userBeans.get(position).getId(), position));
        getBlackList();
    }

    private void showOptionManager(int userId, int position) {
        final String[] strings = new String[1];
        strings[0] = "取消黑名单";
        new AlertView.Builder().setContext(context)
                .setStyle(AlertView.Style.ActionSheet)
                .setCancelText("取消")
                .setTitle("黑名单操作")
                .setOthers(strings)
                .setOnItemClickListener((o, index) -> {
                    // Only an index inside strings (the single unblock entry) triggers the
                    // request; any other index does nothing.
                    if (index >= 0 && index < strings.length) {
                        unBlackList(userId, position);
                    }
                }).build().setCancelable(true).show();
    }

    private void unBlackList(int userId, int position) {
        Map<String, String> map = new HashMap<>();
        // The id is sent as a string form field, with the stored token sent as a Bearer
        // authorization value.
        map.put("user_id", "" + userId);
        APIRequest.getRequestInterface().unPushBlackList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> value) {
                        if (value.code() >= 200 && value.code() < 300) {
                            // Removes the user's row, then redraws the list.
                            for (int i = 0; i < userBeans.size(); i++) {
                                if (userBeans.get(i).getId() == userId) {
                                    userBeans.remove(i);
                                    break;
                                }
                            }
                            blackAdapter.notifyDataSetChanged();
                            ToastUtils.ToastShow("取消成功");
                        } else {
                            // For a non-2xx reply, the server's error text is parsed from the
                            // error body and shown; if reading the body fails, the error is only
                            // logged.
                            try {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(value.errorBody().string()));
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
     * The spinner is hidden only if it is showing; this runs at the end of every load, whether it
     * ended in completion or error.
     */
    private void stopRefreshing() {
        if (EmptyUtils.isNotEmpty(swipeLy)) {
            if (swipeLy.isRefreshing()) {
                swipeLy.setRefreshing(false);
            }
        }
    }

    /**
     * 获取黑名单
     */
    private void getBlackList() {
        isLoading = true;
        // The offset is the number of rows held for load-more, or page * count otherwise. Example:
        // a refresh with page 0 and count 20 asks for 20 rows from offset 0.
        APIRequest.getRequestInterface()
                .getBlackList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), loadMore ? userBeans.size() : page * count, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> value) {
                        try {
                            ResponseBody error = value.errorBody();
                            JsonObject json = value.body();
                            // A null body means an error reply: its text is shown (or a generic
                            // network message), and a load-more's page increment is undone so the
                            // next scroll retries the same slice.
                            if (json == null) {
                                if (error != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                                if (loadMore) {
                                    page--;
                                }
                                return;
                            }
                            // The reply is expected to hold the rows in the "blacklist" array
                            // inside "data"; only IOException is caught in this block.
                            JsonArray jsonArray = json.get("data").getAsJsonObject().getAsJsonArray("blacklist");
                            if (!loadMore) {
                                userBeans.clear();
                            }
                            // A short page means the server has no more rows. Example: 20 asked
                            // for and 13 returned stops paging; a full page of 20 keeps it on, so
                            // an exact multiple needs one more empty reply to stop.
                            if (jsonArray.size() != count || jsonArray.size() == 0) {
                                isCanLoad = false;
                            }
                            for (int j = 0; j < jsonArray.size(); j++) {
                                UserBean bean = new Gson().fromJson(jsonArray.get(j), UserBean.class);
                                userBeans.add(bean);
                            }
                            blackAdapter.notifyDataSetChanged();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure, a load-more's page increment is rolled back, and the loading
                        // flag and spinner are cleared just as on completion.
                        super.onError(e);
                        if (loadMore) {
                            page--;
                        }
                        isLoading = false;
                        stopRefreshing();
                    }

                    @Override
                    public void onComplete() {
                        isLoading = false;
                        stopRefreshing();
                    }
                });
    }

    @OnClick(R.id.settingBack)
    public void onViewClicked() {
        finish();
    }
}
