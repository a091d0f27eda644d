/*
 * Shows a room's blacklist as a paged list of users and lets the user remove entries. getBlackList
 * fetches up to 100 rows at an offset chosen by loadMore and page. A fresh load replaces the list
 * and a load-more appends to it. Pull-to-refresh resets to the first page, and scrolling to the
 * last row while idle fetches more until a short page clears isCanLoad. Tapping a row opens an
 * action sheet whose single option calls unBlackList, which removes that user locally on a 2xx
 * reply.
 */
package com.nortarex.app.live.activity.home.room.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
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

public class RoomBlackListActivity extends BaseActivity {


    @BindView(R.id.settingBack)
    ImageView settingBack;
    @BindView(R.id.messageTopText)
    TextView messageTopText;
    @BindView(R.id.noGiftImg)
    ImageView noGiftImg;
    @BindView(R.id.noGift)
    TextView noGift;
    @BindView(R.id.blackList)
    ListView blackList;
    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout swipeLy;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    private Context context;
    /**
     * Displays userBeans; every change to that list is followed by notifyDataSetChanged.
     */
    private BlackAdapter blackAdapter;
    /**
     * Rows in display order; item clicks index this list by position.
     */
    private List<UserBean> userBeans;
    /**
     * Room whose blacklist is shown; it is 0 if the intent had no roomId.
     */
    private int roomId;

    /**
     * Page index. A fresh load asks from offset page * count; a load-more asks from the number of
     * rows already held.
     */
    private int page = 0;
    /**
     * True from the start of a fetch until onComplete or onError. Only the scroll-triggered
     * load-more checks it.
     */
    private boolean isLoading = false;
    /**
     * Page size sent with each request; a reply shorter than this marks the end of the data.
     */
    private int count = 100;
    /**
     * When true, the reply is appended and the offset comes from the row count; when false, the
     * reply replaces the rows and the offset comes from page.
     */
    private boolean loadMore = false;
    /**
     * Cleared once a page comes back short, and set again on pull-to-refresh.
     */
    private boolean isCanLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomId = getIntent().getIntExtra("roomId", 0);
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

    /**
     * Sets up the adapter, the refresh and scroll listeners and the item handler, then starts the
     * first fetch. It reads bound views, so the bindings must exist when onCreate calls it.
     */
    private void init(){
        context = this;
        userBeans = new ArrayList<>();
        blackAdapter = new BlackAdapter(context,userBeans);
        blackList.setAdapter(blackAdapter);

        swipeLy.setOnRefreshListener(() -> {
            // A refresh starts over at offset 0, allows more pages again and makes the reply
            // replace the current rows.
            page = 0;
            isCanLoad = true;
            loadMore = false;
            getBlackList();
        });
        blackList.setOnScrollListener(new AbsListView.OnScrollListener() {
            boolean hasItems = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
                    // Image loads pause while the list moves and resume once it settles.
                    Glide.with(context).resumeRequests();
                    // Loads more only when the list is idle, the last row is visible and the list
                    // has rows. hasItems is true whenever the adapter holds at least one
                    // item.
                    if (view.getLastVisiblePosition( ) == view.getCount( ) - 1 && hasItems) {
                        // Stops at the end of the data or while a fetch is running, so repeated
                        // scrolls cannot stack requests.
                        if ( !isCanLoad || isLoading ){
                            return;
                        }
                        // page advances before the request; the offset comes from the rows held.
                        page++;
                        loadMore = true;
                        getBlackList();
                    }
                } else {
                    Glide.with(context).pauseRequests();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Updated on every scroll callback and read when scrolling stops.
                hasItems = totalItemCount > 0;
            }
        });

        blackList.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes userBeans directly.
            UserBean userBean = userBeans.get(position);
            showOptionManager(userBean.getId(),position);
        });
        getBlackList();
    }

    /**
     * position is passed through, but removal in unBlackList matches rows by userId.
     */
    private void showOptionManager(int userId,int position){
        String[] items = {"取消黑名单"};
        new AlertView.Builder()
                .setContext(context)
                .setStyle(AlertView.Style.ActionSheet)
                .setCancelText("取消")
                .setTitle("黑名单操作")
                .setOthers(items)
                .setOnItemClickListener((o, position1) -> {
                    // Only an index inside items, here just 0, triggers removal; any other
                    // reported position is ignored.
                    if (position1 >= 0 && position1 < items.length){
                        unBlackList(userId,position);
                    }
                })
                .build()
                .setCancelable(true)
                .show();
    }

    /**
     * On a 2xx reply the user's row is dropped locally without reloading.
     */
    private void unBlackList(int userId,int position){
        // The user id travels in the request map, while the room id is a separate string argument.
        Map<String,String> map = new HashMap<>();
        map.put("user_id",userId + "");
        APIRequest.getRequestInterface().unPushRoomBlackList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),roomId + "",map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        int code = responseBodyResponse.code();
                        // Any 2xx code counts as success. The loop removes the first row with this
                        // user id and then stops.
                        if (code >= 200 && code < 300){
                            for (int i = 0; i < userBeans.size(); i++) {
                                if (userBeans.get(i).getId() == userId) {
                                    userBeans.remove(i);
                                    break;
                                }
                            }
                            blackAdapter.notifyDataSetChanged();
                            ToastUtils.ToastShow("取消成功");
                        }else {
                            try {
                                // On failure the error body's message is shown; reading it can
                                // throw IOException, which is only logged.
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBodyResponse.errorBody().string()));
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
     * Offset example: a fresh load at page 0 asks for rows 0 to 99, and with 100 rows held a
     * load-more asks from 100 whatever page is. The rows are read from data.blacklist.
     */
    private void getBlackList(){
        // Set before the call; onComplete or onError clears it and stops the refresh spinner.
        isLoading = true;
        APIRequest.getRequestInterface().getRoomBlackList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),roomId + "",loadMore ? userBeans.size() : page * count,count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject response = jsonObjectResponse.body();
                            if (response != null) {
                                JsonObject object = response.get("data").getAsJsonObject();
                                JsonArray jsonArray = object.getAsJsonArray("blacklist");
                                // A fresh load drops old rows only after the reply arrives, so a
                                // failed refresh keeps the previous list.
                                if (!loadMore){
                                    userBeans.clear();
                                }
                                // Example: 100 rows returned keeps loading enabled, while 37 rows
                                // or an empty page disables it.
                                if (jsonArray.size() < count){
                                    isCanLoad = false;
                                }
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    // Gson maps each array element to a UserBean.
                                    UserBean bean = new Gson().fromJson(jsonArray.get(i), UserBean.class);
                                    userBeans.add(bean);
                                }
                                // The empty-state image and text show only when no rows remain
                                // after this reply.
                                if (userBeans.size() == 0) {
                                    noGift.setVisibility(View.VISIBLE);
                                    noGiftImg.setVisibility(View.VISIBLE);
                                } else {
                                    noGift.setVisibility(View.INVISIBLE);
                                    noGiftImg.setVisibility(View.INVISIBLE);
                                }
                                blackAdapter.notifyDataSetChanged();
                            } else {
                                if (responseBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));
                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Both terminal paths clear isLoading so later scrolls can load again, and
                        // both end the refresh spinner.
                        isLoading = false;
                        refresh();
                    }

                    @Override
                    public void onComplete() {
                        isLoading = false;
                        refresh();
                    }
                });
    }

    /**
     * Hides the pull-to-refresh spinner if it is showing; it is called after each fetch ends.
     */
    private void refresh() {
        if (EmptyUtils.isNotEmpty(swipeLy) && swipeLy.isRefreshing()) {
            swipeLy.setRefreshing(false);
        }
    }

    @OnClick(R.id.settingBack)
    public void onViewClicked() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_room_black_list;
    }
}
