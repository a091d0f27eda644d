/*
 * Shows a paged list of the users the current user follows. init builds the adapter over a shared
 * userBeans list, installs a scroll listener and loads the first page. Later pages load when the
 * list stops at its last row. loadFollowList requests offset page * count with limit count,
 * appends the parsed users and refreshes the adapter, advancing page only after a reply that has a
 * body. isLoading is cleared when the request stream ends, and isCanLoad stops loading after a
 * short page; tapping a row opens that user's detail screen.
 */
package com.nortarex.app.live.activity.home.user.userdetail;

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
import com.nortarex.app.live.activity.home.user.UserDetailActivity;
import com.nortarex.app.live.adapter.FocusAdapter;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.retrofit.RequestInterface;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class FollowActivity extends BaseActivity {
    @BindView(R.id.topBack)
    ImageView topBack;
    @BindView(R.id.topText)
    TextView topText;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.noFocusImg)
    ImageView noFocusImg;
    @BindView(R.id.noFocus)
    TextView noFocus;
    @BindView(R.id.fansListView)
    ListView fansListView;

    private Context context;
    private List<UserBean> userBeans;
    /**
     * Number of pages already received. The next request starts at page * count, for example 40
     * after two full pages of 20.
     */
    private int page = 0;
    /**
     * Page size. A reply with fewer entries than this ends paging.
     */
    private int count = 20;
    private FocusAdapter focusAdapter;
    /**
     * Cleared once a reply holds fewer than count users.
     */
    private boolean isCanLoad = true;
    /**
     * True while a request is in flight, which blocks a second load from the scroll listener.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_follow;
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
        topText.setText("关注列表");
        context = this;
        userBeans = new ArrayList<>();
        // The adapter shares userBeans, so appending to the list and then calling
        // notifyDataSetChanged updates the rows.
        focusAdapter = new FocusAdapter(context,userBeans,onClickListener);
        fansListView.setAdapter(focusAdapter);
        fansListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Tracks whether the list has any rows, so an empty list is not treated as having
            // reached its end.
            boolean hasItems = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Glide pauses image loads while the list moves and resumes them when it stops.
                if (scrollState == SCROLL_STATE_IDLE) {
                    Glide.with(context).resumeRequests();
                    // Triggers only when scrolling has stopped and the last row is visible. page
                    // is not changed here, because loadFollowList advances it on success.
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        if (hasItems && isCanLoad && !isLoading) {
                            loadFollowList();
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
        loadFollowList();
    }

    private FocusAdapter.onClickListener onClickListener = new FocusAdapter.onClickListener() {
        @Override
        public void onClick(int index, int type) {

        }

        @Override
        public void onUserClick(UserBean userBean, int position) {
            // Opens the detail screen for the tapped user, passing the id as the userId extra.
            startActivity(new Intent(context, UserDetailActivity.class).putExtra("userId", userBean.getId()));
        }
    };

    private void loadFollowList() {
        RequestInterface apiService = APIRequest.getRequestInterface();
        // The Bearer token is read fresh from preferences on each request.
        String mAuthorization = "Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN");
        isLoading = true;
        // Sends offset page * count and limit count. The call runs on the io scheduler and its
        // result is handled on the main thread.
        apiService.getFollowList(mAuthorization, page * count, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action() {
                    @Override
                    public void run() {
                        isLoading = false;
                    }
                })
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseError = jsonObjectResponse.errorBody();
                            JsonObject responseBody = jsonObjectResponse.body();
                            ProDismiss();
                            if (responseBody != null) {
                                JsonArray jsonArray = responseBody.get("data").getAsJsonObject().getAsJsonArray("following");
                                // page moves on only once a body arrives, so a failed request
                                // leaves it pointing at the same page for the next try.
                                page++;
                                // Example: with count 20, a reply of 12 users ends paging, while
                                // exactly 20 leaves it open.
                                if (jsonArray.size() < count) {
                                    isCanLoad = false;
                                }
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    UserBean userBean = new Gson().fromJson(jsonArray.get(i), UserBean.class);
                                    userBeans.add(userBean);

                                }
                                // The empty state appears only when the whole accumulated list is
                                // still empty.
                                if (userBeans.size() != 0) {
                                    noFocus.setVisibility(View.INVISIBLE);
                                    noFocusImg.setVisibility(View.INVISIBLE);
                                } else {
                                    noFocus.setVisibility(View.VISIBLE);
                                    noFocusImg.setVisibility(View.VISIBLE);
                                }
                                focusAdapter.notifyDataSetChanged();
                            } else {
                                // When there is no body, the server's error text is shown if there
                                // is one; otherwise a generic connection message is shown. Reading
                                // the error body can throw IOException, which is caught below.
                                if (responseError != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseError.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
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
     * The back arrow finishes the activity.
     */
    @OnClick(R.id.topBack)
    public void onViewClicked() {
        finish();
    }
}
