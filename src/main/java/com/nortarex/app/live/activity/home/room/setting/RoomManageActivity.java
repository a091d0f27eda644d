/*
 * Shows the managers of one room, fetched from the server in pages, and lets the user revoke a
 * manager's rights through an action sheet. onCreate reads roomId from the intent. init then
 * connects the adapter, pull-to-refresh, row taps and load-on-scroll-end before the first fetch.
 * page, loadMore, isCanLoad and isLoading are shared by the refresh listener, the scroll listener
 * and the request callbacks. userBeans is the same list the adapter draws, so it is always changed
 * in place and then followed by notifyDataSetChanged.
 */
package com.nortarex.app.live.activity.home.room.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.nortarex.app.live.adapter.ManagerAdapter;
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

public class RoomManageActivity extends BaseActivity {
    @BindView(R.id.messageTopText)
    TextView messageTopText;
    @BindView(R.id.settingBack)
    ImageView settingBack;
    @BindView(R.id.blackList)
    ListView blackList;
    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout swipeLy;
    @BindView(R.id.noGiftImg)
    ImageView noGiftImg;
    @BindView(R.id.noGift)
    TextView noGift;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    /**
     * page is zero-based. A fresh load asks from offset page * count; a load-more asks from the
     * number of rows already held.
     */
    private int page = 0;
    /**
     * The same instance is passed to ManagerAdapter in init and is never reassigned, so clearing,
     * adding and removing here is exactly what the list shows.
     */
    private List<UserBean> userBeans;
    /**
     * The page size. A reply with fewer rows than this is taken to mean there are no more pages.
     */
    private int count = 100;
    /**
     * True while the current request should append rows. False makes the reply replace the list.
     */
    private boolean loadMore = false;
    /**
     * Cleared once a short page arrives. Only pull-to-refresh sets it back to true.
     */
    private boolean isCanLoad = true;
    /**
     * Set while a request is running, so that reaching the list's end cannot start a second one.
     * The refresh listener does not check it.
     */
    private boolean isLoading = false;
    private ManagerAdapter managerAdapter;
    private Context context;
    private int roomId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_room_manage;
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the caller passed no roomId. Both requests send the value as a
        // string.
        roomId = getIntent().getIntExtra("roomId", 0);
        init();
    }

    private void init() {
        context = this;
        userBeans = new ArrayList<>();
        managerAdapter = new ManagerAdapter(context, userBeans);
        blackList.setAdapter(managerAdapter);
        // Pull-to-refresh resets paging so that the next reply replaces the list: page becomes 0,
        // loading is allowed again and loadMore is false.
        swipeLy.setOnRefreshListener(() -> {
            page = 0;
            isCanLoad=true;
            loadMore = false;
            getManagerList();
        });
        blackList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes userBeans directly, which holds only because the adapter shows
                // this same list. The revoke reply later finds the row by id.
                showOptionManager(userBeans.get(position).getId(), position);
            }
        });
        blackList.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Updated by onScroll. It keeps an empty list from counting as scrolled to its last
            // row and starting a load-more.
            boolean hasItems = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                if (scrollState == SCROLL_STATE_IDLE) {
                    // 加载更多功能的代码
                    Glide.with(context).resumeRequests();
                    // A load-more starts only when the very last row is on screen after scrolling
                    // stops.
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && hasItems) {
                        if (isCanLoad && !isLoading) {
                            // The offset for a load-more comes from userBeans.size(), not from
                            // page. page is only stepped here so that onError can step it back.
                            page++;
                            loadMore = true;
                            getManagerList();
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
        getManagerList();
    }

    private void showOptionManager(int userId, int position) {
        // There is a single action, so any valid index means revoke.
        String[] options = {"取消管理权限"};
        new AlertView.Builder()
                .setContext(context)
                .setStyle(AlertView.Style.ActionSheet)
                .setCancelText("取消")
                .setTitle("管理员操作")
                .setOthers(options)
                .setOnItemClickListener((o, p) -> {
                    // Only an index inside options triggers the request. Any other value the sheet
                    // reports, such as a cancel, is ignored.
                    if (p >= 0 && p < options.length) {
                        unManagerList(userId, position);
                    }
                }).build().setCancelable(true).
                show();
    }

    private void unManagerList(int userId, int position) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId + "");
        // The access token is sent as a Bearer header, the room id as a path value and the user id
        // in a form map.
        APIRequest.getRequestInterface().deleteRoomManage("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), roomId + "", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        // Any 2xx status counts as success. The server body is not read.
                        if (responseBodyResponse.code() >= 200 && responseBodyResponse.code() < 300) {
                            ToastUtils.ToastShow("取消成功");
                            // Removes only the first row with this id, and then stops. If no row
                            // matches, the list is left as it was.
                            for (int i = 0; i < userBeans.size(); i++) {
                                if (userBeans.get(i).getId() == userId) {
                                    userBeans.remove(i);
                                    break;
                                }
                            }
                            // When the last manager is removed, the empty-state text and image
                            // show again.
                            if (userBeans.size()!=0){
                               noGift.setVisibility(View.INVISIBLE);
                                noGiftImg.setVisibility(View.INVISIBLE);
                            }else {
                                noGift.setVisibility(View.VISIBLE);
                                noGiftImg.setVisibility(View.VISIBLE);
                            }
                            managerAdapter.notifyDataSetChanged();
                        } else {
                            try {
                                // On a non-2xx reply, the text of the error body is turned into a
                                // message by HttPErrorUtils. Failing to read the body is only
                                // logged.
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBodyResponse.errorBody().string()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @OnClick(R.id.settingBack)
    public void onViewClicked() {
        this.finish();
    }

    private void refresh() {
        // Only stops the spinner that pull-to-refresh started. A load started by scrolling leaves
        // it alone.
        if (EmptyUtils.isNotEmpty(swipeLy)) {
            if (swipeLy.isRefreshing()) {
                swipeLy.setRefreshing(false);
            }
        }
    }

    /**
     * Fetches one page of count managers (see page for the offset). loadMore decides whether the
     * rows are appended or replace the list.
     */
    private void getManagerList() {
        // Cleared only in onError or onComplete. Until then, scroll-end loads are held back.
        isLoading = true;
        // The offset is page * count on a fresh load, which is 0 after a refresh. On a load-more
        // it is the number of rows already held, so holding 100 rows asks for rows 100 to 199.
        APIRequest.getRequestInterface().getRoomManage("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), roomId + "", loadMore ? userBeans.size() : page * count, count).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            // Retrofit leaves body() null for a non-2xx reply. The server's
                            // message is then in errorBody.
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject jsonObject = jsonObjectResponse.body();
                            if (jsonObject != null) {
                                // The rows are expected under data.managers in the JSON object.
                                JsonArray jsonArray = jsonObject.get("data").getAsJsonObject().getAsJsonArray("managers");
                                // A fresh load clears only after a body has arrived. If the
                                // request fails, the old rows stay on screen.
                                if (!loadMore) {
                                    userBeans.clear();
                                }
                                // For example, a reply with 37 rows is below count (100), so
                                // isCanLoad turns false and scrolling to the end asks for nothing
                                // more.
                                if (jsonArray.size() < count) {
                                    isCanLoad = false;
                                }
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    UserBean userBean = new Gson().fromJson(jsonArray.get(i), UserBean.class);
                                    userBeans.add(userBean);
                                }
                                // This path only hides the empty-state views. An empty result
                                // leaves them as they were.
                                if (userBeans.size()!=0){
                                    noGift.setVisibility(View.INVISIBLE);
                                    noGiftImg.setVisibility(View.INVISIBLE);
                                }
                                managerAdapter.notifyDataSetChanged();
                            } else if (responseBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                            } else {
                                // Neither a body nor an error body is present.
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // isLoading is released on failure too, so a later scroll can try again.
                        isLoading = false;
                        if (loadMore) {
                            // Steps back the page++ done by the scroll listener, so page matches
                            // the pages actually loaded.
                            page--;
                        }
                        refresh();
                    }

                    @Override
                    public void onComplete() {
                        // Runs after a successful onNext. It frees the next load and stops the
                        // refresh spinner.
                        isLoading = false;
                        refresh();
                    }
                });
    }
}
