/*
 * Shows a paged list of the users the signed-in account follows, with pull-to-refresh and
 * load-more hooks inherited from RefreshRecyclerFragment. refresh resets to page 0 and cancels a
 * running request, and loadMore moves to the next page; both go through getData, which lets only
 * one request run at a time and asks for offset page*PAGE_LIMIT. Results arrive on the main thread
 * through a weak reference and are ignored once onDestroy has run. Page 0 replaces the list, later
 * pages append to it, and a short page ends paging. The adapter reads the same userBeans list, and
 * tapping a row opens the user's detail screen.
 */
package com.nortarex.app.live.activity.home.room.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.user.UserDetailActivity;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.GlideUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class RoomChatListFollowingFragment extends RefreshRecyclerFragment {

    /**
     * Set in onDestroy; the response callbacks and row clicks check it so they stop touching views
     * once the fragment is gone.
     */
    private boolean isDestroyed = false;
    /**
     * Zero-based index of the last requested page, e.g. page 2 asks for offset 40 with limit 20; a
     * failed request rolls it back by one.
     */
    private int page = 0;
    private final static int PAGE_LIMIT = 20;
    /**
     * Cleared when a page returns fewer than PAGE_LIMIT users; only refresh sets it back to true.
     */
    private boolean canLoadMore = true;
    private boolean isGettingData = false;
    /**
     * Stored by onSubscribe so refresh can cancel the request that is running.
     */
    private Disposable disposable;
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private final ArrayList<UserBean> userBeans = new ArrayList<>();
    private final Adapter adapter = new Adapter(userBeans, this);

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loads only while the list is empty, so coming back to the fragment keeps rows already
        // loaded.
        if(userBeans.size() == 0){
            refreshLayout.setRefreshing(true);
            refresh();
        }
    }

    @Override
    public void setupViews(){
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setColorSchemeColors(Color.parseColor("#6236FF"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }

    @Override
    public void refresh() {
        canLoadMore = true;
        page = 0;
        // A running load-more is dropped so its page is not added after the reset.
        if(isGettingData && disposable != null){
            disposable.dispose();
            isGettingData = false;
        }
        getData(page);
    }

    @Override
    public void loadMore() {
        // Ignored while a request runs or after the last page has arrived.
        if(!canLoadMore || isGettingData) return;
        // Advanced before the request; onNext and onError step it back if the page fails.
        ++page;
        getData(page);
    }

    private void getData(final int page){
        // At most one request in flight. The flag is cleared when the request ends or is replaced by a refresh.
        if(isGettingData) return;
        isGettingData = true;
        // The request holds only a weak reference, so a pending call does not keep the fragment
        // alive.
        final WeakReference<RoomChatListFollowingFragment> weakReference = new WeakReference<>(this);
        APIRequest.getRequestInterface().getFollowList(
                "Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                page * PAGE_LIMIT,
                PAGE_LIMIT
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>(){
                    @Override
                    public void onNext(@NonNull Response<JsonObject> jsonObjectResponse) {
                        // Reads the fragment again because it may have been collected or destroyed
                        // while the call ran.
                        final RoomChatListFollowingFragment fragment = weakReference.get();
                        if(fragment == null || fragment.isDestroyed){
                            return;
                        }
                        try{
                            ResponseBody errBody = jsonObjectResponse.errorBody();
                            JsonObject data = jsonObjectResponse.body();
                            // Retrofit gives a null body for a non-success HTTP response, so that
                            // case takes the error branch.
                            if(data != null){
                                JsonObject dataJson = data.get("data").getAsJsonObject();
                                JsonArray jsonArray = dataJson.getAsJsonArray("following");
                                // Uses the captured parameter, not the field: only a page-0
                                // response clears old rows.
                                if(0 == page){
                                    fragment.userBeans.clear();
                                }
                                for (int index = 0; index < jsonArray.size(); index++) {
                                    UserBean userBean = new Gson().fromJson(jsonArray.get(index), UserBean.class);
                                    fragment.userBeans.add(userBean);
                                }
                                //是否分页完毕
                                if(jsonArray.size() < PAGE_LIMIT){
                                    fragment.canLoadMore = false;
                                }
                                // The empty view appears only when no user has been loaded at all.
                                fragment.emptyView.setVisibility(fragment.userBeans.size() == 0 ? View.VISIBLE : View.GONE);
                                fragment.refreshLayout.setRefreshing(false);
                                fragment.adapter.notifyDataSetChanged();
                            }else {
                                fragment.refreshLayout.setRefreshing(false);
                                // Stepping back lets the next loadMore ask for the same page
                                // again, e.g. a failed page 3 leaves the field at 2.
                                if(page > 0){
                                    fragment.page = page - 1;
                                }
                                if(errBody != null){
                                    // Reading the error body can throw IOException, which the
                                    // catch below takes.
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errBody.string()));
                                }else{
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        }catch (IOException e2){
                            e2.printStackTrace();
                        }
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        final RoomChatListFollowingFragment fragment = weakReference.get();
                        if(fragment != null){
                            fragment.disposable = d;
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        final RoomChatListFollowingFragment fragment = weakReference.get();
                        if(fragment == null || fragment.isDestroyed){
                            return;
                        }
                        // After an error onComplete is not called, so the in-flight flag has to be
                        // cleared here as well.
                        fragment.isGettingData = false;
                        fragment.refreshLayout.setRefreshing(false);
                        if(page > 0){
                            fragment.page = page - 1;
                        }
                    }

                    @Override
                    public void onComplete() {
                        final RoomChatListFollowingFragment fragment = weakReference.get();
                        if(fragment == null || fragment.isDestroyed){
                            return;
                        }
                        // Clears the flag on a normal end, which allows the next loadMore or
                        // refresh to request.
                        fragment.isGettingData = false;
                    }
                });
    }

    /**
     * Static with a weak reference to the fragment; one listener object serves all rows, and each
     * view's tag carries its row position.
     */
    private static class Adapter extends RecyclerView.Adapter<VH> implements View.OnClickListener {
        private final List<UserBean> userBeans;
        private final WeakReference<RoomChatListFollowingFragment> weakReference;

        Adapter(List<UserBean> userBeans, RoomChatListFollowingFragment fragment){
            this.userBeans = userBeans;
            this.weakReference = new WeakReference<>(fragment);
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final VH vh = new VH(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.room_chat_list_following_item, parent, false)
            );
            // Listeners are set once per holder; onBindViewHolder updates the position in the
            // tags.
            vh.layout.setOnClickListener(this);
            vh.followBtn.setOnClickListener(this);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            // Holders are recycled, so the tags are rewritten on each bind to match the current
            // row.
            holder.layout.setTag(position);
            holder.followBtn.setTag(position);
            UserBean userBean = userBeans.get(position);
            Context context = holder.itemView.getContext();
            GlideUtils.getGlideUtils().glideLoadToImg(context, userBean.getAvatar(), holder.avatarIv);
            holder.nameTv.setText(userBean.getName());
            GlideUtils.getGlideUtils().glideLoadToCharm(
                    userBean.getProfile().getCurrent_charm_class(),
                    userBean.getGender(),
                    holder.charmIV
            );
            GlideUtils.getGlideUtils().glideLoadToWealth(
                    userBean.getProfile().getCurrent_wealth_class(),
                    holder.wealthIv
            );
            holder.signatureTv.setText(userBean.getSignature());
        }

        @Override
        public int getItemCount() {
            return userBeans.size();
        }

        @Override
        public void onClick(View v) {
            final RoomChatListFollowingFragment fragment = weakReference.get();
            if(null == fragment || fragment.isDestroyed){
                return;
            }
            // Reads the position stored at bind; a tap on the row layout opens UserDetailActivity
            // with that user's id.
            int position = (int) v.getTag();
            switch (v.getId()){
                case R.id.conss:
                    UserBean userBean = userBeans.get(position);
                    Intent intent = new Intent(fragment.getContext(), UserDetailActivity.class);
                    intent.putExtra("userId", userBean.getId());
                    fragment.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Caches the row's views once so binding avoids repeated findViewById lookups.
     */
    private static class VH extends RecyclerView.ViewHolder{
        ViewGroup layout;
        ImageView avatarIv;
        TextView nameTv;
        ImageView charmIV;
        ImageView wealthIv;
        TextView signatureTv;
        Button followBtn;

        VH(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.conss);
            avatarIv = itemView.findViewById(R.id.avatar);
            nameTv = itemView.findViewById(R.id.name);
            charmIV = itemView.findViewById(R.id.charm);
            wealthIv = itemView.findViewById(R.id.wealth);
            signatureTv = itemView.findViewById(R.id.signature);
            followBtn = itemView.findViewById(R.id.follow);
        }
    }
}
