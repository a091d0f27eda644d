/*
 * Lists win records from the lucky log endpoint in pages of 20, sending hammerType as a request
 * parameter. Pull-to-refresh calls getData(false), which reloads from offset 0, and load-more
 * calls getData(true), which appends from the current list size. RecordAdapter renders the same
 * records list that getData fills. Every show starts a refresh, and setHammerType empties the list
 * when the type changes so rows from another type are not shown. hammerType is read when getData
 * builds the request, so it should be set before a refresh starts, because until then it is null.
 */
package com.nortarex.app.live.activity.home.room.room.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.WinRecordBean;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.GlideUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class RoomLuckyRecordView extends RoomLuckyBottomBaseView {
    private SmartRefreshLayout refreshLayout;
    /**
     * Shared by reference with RecordAdapter; it is only mutated in place and never replaced.
     */
    private List<WinRecordBean> records;
    private RecordAdapter adapter;
    private String hammerType;

    public RoomLuckyRecordView(Context context) {
        super(context);
        init(null, 0);
    }

    public RoomLuckyRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public RoomLuckyRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * Called by every constructor, so the list and adapter exist before onFinishInflate attaches
     * the adapter; attrs and defStyleAttr are unused.
     */
    private void init(AttributeSet attrs, int defStyleAttr) {
        records = new ArrayList<>();
        adapter = new RecordAdapter(records);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        refreshLayout = findViewById(R.id.recordRefreshLayout);
        refreshLayout.setEnableNestedScroll(true);
        // Load-more stays on but only fires when the user pulls the footer, because auto load-more
        // is disabled on the next line.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(false);
        // Only onLoadMore and onRefresh do work; the other overrides are empty because the
        // interface requires them.
        refreshLayout.setOnMultiListener(new OnMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Re-enables load-more before fetching page one, so paging can resume after an
                // earlier page reached the end.
                refreshLayout.setEnableLoadMore(true);
                getData(false);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recordRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void show() {
        super.show();
        // Reloads page one on every show, even when records are already present.
        refreshLayout.autoRefresh();
    }

    /**
     * The argument must be non-null, because equals is called on it. The first non-null call
     * always differs from the initial null and clears the list; setting the same type again keeps
     * the loaded rows.
     */
    public void setHammerType(String hammerType) {
        if (!hammerType.equals(this.hammerType)) {
            records.clear();
            adapter.notifyDataSetChanged();
        }
        this.hammerType = hammerType;
    }

    private void getData(boolean isMore) {
        WeakReference<RoomLuckyRecordView> weakReference = new WeakReference<>(this);
        // Sends the offset (records.size() for load-more, otherwise 0), a page size of 20,
        // hammerType and a trailing null. Each callback fetches the view from weakReference and
        // does nothing if it has been cleared.
        APIRequest.getRequestInterface()
                .getLuckyLogList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), isMore ? records.size() : 0, 20, hammerType, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        RoomLuckyRecordView v = weakReference.get();
                        if (v == null) {
                            return;
                        }

                        // Clearing happens before the response is examined, so an error on refresh
                        // leaves an empty list and the no-more-data flag reset.
                        if (!isMore) {
                            v.records.clear();
                            v.adapter.notifyDataSetChanged();
                            v.refreshLayout.resetNoMoreData();
                        }

                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject result = jsonObjectResponse.body();

                            if (result != null) {
                                // Records are read from data.get_lucky_logs, and each array
                                // element is mapped to WinRecordBean with Gson; a missing key or a
                                // non-object value throws here.
                                JsonArray info = result.get("data").getAsJsonObject().get("get_lucky_logs").getAsJsonArray();
                                for (JsonElement m_info : info) {
                                    WinRecordBean record = new Gson().fromJson(m_info, WinRecordBean.class);
                                    v.records.add(record);
                                }
                                v.adapter.notifyDataSetChanged();

                                // Paging ends when a page has fewer than 20 rows or the list
                                // reaches 100. For example, 60 loaded rows plus a page of 12 gives
                                // 72 and stops on the short page.
                                if (info.size() < 20 || v.records.size() >= 100) {
                                    v.refreshLayout.setNoMoreData(true);
                                }

                            } else if (errorBody != null) {
                                // string() consumes the error stream and may throw IOException,
                                // which the catch below only prints.
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            } else {
                                // No body and no error body, so a fixed network-error message is
                                // shown.
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors reuse onComplete so the header or footer stops spinning; the
                        // finish is reported without a failure flag.
                        onComplete();
                    }

                    @Override
                    public void onComplete() {
                        RoomLuckyRecordView v = weakReference.get();
                        if (v == null) {
                            return;
                        }

                        // isMore is the value captured for this request, so only the animation it
                        // started is finished.
                        if (isMore) {
                            v.refreshLayout.finishLoadMore();
                        } else {
                            v.refreshLayout.finishRefresh();
                        }
                    }
                });
    }


    private static class VH extends RecyclerView.ViewHolder {
        ImageView prizeIcon;
        TextView prizeName;
        TextView time;

        /**
         * The cast in onCreateViewHolder requires the item layout's root to be a FrameLayout.
         */
        VH(ViewGroup itemView) {
            super(itemView);
            prizeIcon = itemView.findViewById(R.id.prizeIcon);
            prizeName = itemView.findViewById(R.id.prizeName);
            time = itemView.findViewById(R.id.time);
        }
    }

    private static class RecordAdapter extends RecyclerView.Adapter<VH> {
        private List<WinRecordBean> records;

        RecordAdapter(List<WinRecordBean> records) {
            this.records = records;
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH((FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.room_lucky_record_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            WinRecordBean record = records.get(position);
            // Icon loading goes through GlideUtils rather than Glide directly; prize and gift must
            // be non-null.
            GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(record.getPrize().getGift().getIcon(), holder.prizeIcon);
            // Produces the gift name followed by " x" and the count, for example "Rose x3";
            // get_count must be an integer type for %d.
            holder.prizeName.setText(String.format(Locale.getDefault(), "%s x%d", record.getPrize().getGift().getName(), record.getGet_count()));
            // Keeps characters 0 to 9 and 11 to 15 of created_at, dropping index 10 and everything
            // after the minutes, so "YYYY-MM-DDTHH:MM:SS" becomes "YYYY-MM-DD HH:MM". A string
            // shorter than 16 characters throws StringIndexOutOfBoundsException.
            holder.time.setText(record.getCreated_at().substring(0, 10) + " " + record.getCreated_at().substring(11, 16));
        }
    }
}
