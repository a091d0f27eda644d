/*
 * Shows a paged ranking of users and the gifts they won, loaded from the rank endpoint with the
 * fixed arguments "lucky" and "day". The pull-to-refresh layout drives every load. A refresh calls
 * getData(false), which rebuilds the list from offset 0, and a load-more calls getData(true),
 * which appends using the current list size as the offset. Parsed LuckyRankBean entries go into
 * the records list that RecordAdapter holds by reference, so each change is followed by
 * notifyDataSetChanged. onFinishInflate must run before show or any load, because it looks up the
 * refresh layout they use.
 */
package com.nortarex.app.live.activity.home.room.room.bottom;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.LuckyRankBean;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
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
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class RoomLuckyBoxLuckyRankView extends RoomLuckyBottomBaseView {
    private SmartRefreshLayout refreshLayout;
    /**
     * The same list instance the adapter reads; it is changed in place and never reassigned, or
     * the adapter would keep drawing a stale list.
     */
    private List<LuckyRankBean> records;
    private RecordAdapter adapter;
    private String hammerType;

    public RoomLuckyBoxLuckyRankView(Context context) {
        super(context);
        init(null, 0);
    }

    public RoomLuckyBoxLuckyRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public RoomLuckyBoxLuckyRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * Runs from every constructor, so records and adapter exist before onFinishInflate attaches
     * the adapter; attrs and defStyleAttr are not read.
     */
    private void init(AttributeSet attrs, int defStyleAttr) {
        records = new ArrayList<>();
        adapter = new RecordAdapter(records);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        refreshLayout = findViewById(R.id.luckyRankRefreshLayout);
        refreshLayout.setEnableNestedScroll(true);
        // Load-more stays enabled but never fires automatically at the list end; the user has to
        // drag the footer to trigger onLoadMore.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(false);
        // Only onLoadMore and onRefresh act; the other callbacks are required by OnMultiListener
        // and left empty.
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
                // Load-more is switched back on before page one is fetched again; onNext also
                // calls resetNoMoreData for the same refresh.
                refreshLayout.setEnableLoadMore(true);
                getData(false);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.luckyRankRecyclerView);
        // setHasFixedSize below tells RecyclerView that adapter changes do not alter its own size,
        // so notifyDataSetChanged does not force a relayout of the parent.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void show() {
        super.show();
        // Only an empty list triggers a load, so reopening keeps the pages already fetched;
        // autoRefresh ends up in onRefresh and so in getData(false).
        if (records.size() == 0) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Requests 20 rows at offset records.size() for load-more or 0 for refresh; with 40 rows
     * loaded, a load-more asks for rows 40 to 59. Callbacks reach the view through the weak
     * reference and return early if it has been cleared.
     */
    private void getData(boolean isMore) {
        WeakReference<RoomLuckyBoxLuckyRankView> weakReference = new WeakReference<>(this);
        APIRequest.getRequestInterface()
                .getRankList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "lucky", "day", isMore ? records.size() : 0, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JSONObject> jsonObjectResponse) {
                        RoomLuckyBoxLuckyRankView v = weakReference.get();
                        if (v == null) {
                            return;
                        }

                        // The list is cleared before the body is checked, so a refresh that gets
                        // an error response leaves the list empty rather than showing old rows.
                        if (!isMore) {
                            v.records.clear();
                            v.adapter.notifyDataSetChanged();
                            v.refreshLayout.resetNoMoreData();
                        }

                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JSONObject result = jsonObjectResponse.body();

                            if (result != null) {
                                // Expects "data" to be a JSON array whose elements are maps; each
                                // map is wrapped in a JSONObject and converted to LuckyRankBean by
                                // fastjson.
                                List info = (List) result.get("data");
                                for (Object m_info : info) {
                                    JSONObject tag = new JSONObject((Map) m_info);
                                    v.records.add(JSONObject.toJavaObject(tag, LuckyRankBean.class));
                                }
                                v.adapter.notifyDataSetChanged();

                                // Stops paging on a short page or at 100 rows: after five full
                                // pages of 20 the list holds 100, so the footer shows no more data
                                // even if the server has more.
                                if (info.size() < 20 || v.records.size() >= 100) {
                                    v.refreshLayout.setNoMoreData(true);
                                }

                            } else if (errorBody != null) {
                                // errorBody.string() reads the response stream and may throw
                                // IOException, which is caught below and only printed.
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            } else {
                                // Neither a body nor an error body was present, so a fixed
                                // network-error message is shown instead.
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        RoomLuckyBoxLuckyRankView v = weakReference.get();
                        if (v == null) {
                            return;
                        }
                        // Whichever animation this request started is ended with success set to
                        // false.
                        if (isMore) {
                            v.refreshLayout.finishLoadMore(false);
                        } else {
                            v.refreshLayout.finishRefresh(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        RoomLuckyBoxLuckyRankView v = weakReference.get();
                        if (v == null) {
                            return;
                        }

                        // Ends the refresh or load-more animation that this request started;
                        // isMore is the value captured when getData was called.
                        if (isMore) {
                            v.refreshLayout.finishLoadMore();
                        } else {
                            v.refreshLayout.finishRefresh();
                        }
                    }
                });
    }

    private static class VH extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView text;
        ImageView prizeIcon;

        /**
         * The inflated item root must be a FrameLayout, because onCreateViewHolder casts it before
         * passing it here.
         */
        VH(ViewGroup itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            text = itemView.findViewById(R.id.text);
            prizeIcon = itemView.findViewById(R.id.prizeIcon);
        }
    }

    private static class RecordAdapter extends RecyclerView.Adapter<VH> {
        private List<LuckyRankBean> records;

        /**
         * Keeps the caller's list rather than a copy, so rows added by getData appear after
         * notifyDataSetChanged.
         */
        RecordAdapter(List<LuckyRankBean> records) {
            this.records = records;
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH((FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.room_lucky_box_lucky_rank_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            LuckyRankBean record = records.get(position);
            // Binding assumes user_info and the nested lucky_info.prize.gift are non-null; any
            // missing level throws while binding.
            Glide.with(holder.itemView.getContext()).load(record.getUser_info().getAvatar()).into(holder.avatar);
            Glide.with(holder.itemView.getContext()).load(record.getLucky_info().getPrize().getGift().getIcon()).into(holder.prizeIcon);
            SpannableString spanText = new SpannableString(record.getUser_info().getName() + "获得了" + record.getLucky_info().getPrize().getGift().getName() + "礼物");
            // Colours only the gift name: it starts after the user name plus the three-character
            // connector and stops before the two-character suffix. For the name "Ann" and gift
            // "Rose" the text has length 3+3+4+2 = 12, and the span 6 to 10 covers "Rose".
            spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#FA3175")), record.getUser_info().getName().length() + 3, spanText.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.text.setText(spanText);
        }
    }
}
