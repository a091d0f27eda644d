/*
 * Shows a popup listing a room's wealth or charm rankings for a day, week or total period, fetched
 * 20 rows at a time from the rank API. The Builder inflates the layout, wires the tab taps and
 * scroll paging, and owns all ranking state: the selected tab pair, the page, the append flag, the
 * paging gate and the row list shared with the adapter. The outer class only wraps that layout in
 * a PopupWindow. A first fetch runs when the Builder is constructed, and another page-0 refresh
 * runs each time the window is shown. Responses for a tab pair that is no longer selected are
 * dropped, and the first row also fills the header view. ShareListener receives dismissal, taps on
 * users, and the first page of total wealth rankings.
 */
package com.nortarex.app.live.activity.home.room.room.top;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nortarex.app.live.R;
import com.nortarex.app.live.adapter.RankAdapter;
import com.nortarex.app.live.adapter.RoomRankAdapter;
import com.nortarex.app.live.bean.CharmRankBean;
import com.nortarex.app.live.bean.WealthRankBean;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.DpUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.LogUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ContributionPopupWindow
{
    private PopupWindow mPopupWindow;
    private Builder mBuilder;


    /**
     * 构造方法
     */
    private ContributionPopupWindow(Builder builder)
    {
        this.mBuilder = builder;

        View contentView = builder.mPopupLayout;
        // The height is 70% of the display height, truncated by the cast; a 2000 px tall display
        // gives 1400 px.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (BaseUtils.getDisplayHeight() * 0.7), true);// 宽 高 可获取焦点
        // 将视图与popupWindow关联
        mPopupWindow.setContentView(contentView);
        // 设置点击窗口其他地方可以关闭
        mPopupWindow.setOutsideTouchable(true);
        // 点击空白处时，隐藏掉pop窗口
        mPopupWindow.setFocusable(true);
        // 动画
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);

        // 背景不能设为 null，否则点击外部不会被关闭
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // This runs on every dismissal, whether from an outside touch or from dismiss(). The
        // listener is read from the builder when the lambda runs, so a listener set after build()
        // is still notified.
        mPopupWindow.setOnDismissListener(() -> {
            if(null!=builder.shareListener)
                builder.shareListener.shareCancel();
        });
        mPopupWindow.update();
    }


    /**
     * 关闭弹窗
     */
    public void dismiss()
    {
        // Calling this when the window is not showing does nothing.
        if (mPopupWindow != null && mPopupWindow.isShowing())
            mPopupWindow.dismiss();
    }


    /**
     * 点击Activity上面出现PopupWindow
     */
    public void showAtLocation(View parent, int gravity, int x, int y)
    {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
        // Each show starts again at page 0 and replaces the list. Paging stays blocked until that
        // response arrives.
        mBuilder.getRankListRefresh();
    }


    public static class Builder
    {
        private TextView charmRank;
        private TextView wealthRank;
        private TextView dayRank;
        private TextView weekRank;
        private TextView allRank;
        private TextView charmRankLine;
        private TextView wealthRankLine;
        private TextView noGift;
        private ConstraintLayout conss;
        private ImageView noGiftImg;
        private Context context;
        private View mPopupLayout;


        /**
         * This is the same list instance the adapter holds, so it is cleared and filled in place
         * and then followed by notifyDataSetChanged. It holds WealthRankBean or CharmRankBean
         * rows, matching rankTop.
         */
        private List<Object> rankBeans;
        private ListView rankList;
        private RoomRankAdapter roomRankAdapter;

        /**
         * The header displays rankBeans.get(0) and clicks on it resolve to that entry.
         */
        private RankAdapter.HeaderViewHolder headerViewHolder;

        private WealthRankBean wealthRankBean;
        private CharmRankBean charmRankBean;

        private String room_id;

        /**
         * Zero-based page index; the request offset is page * 20, so page 2 asks for rows 40 to
         * 59.
         */
        private int page = 0;
        /**
         * When this is true, the pending response is appended to rankBeans; when false, it
         * replaces the list and refreshes the header.
         */
        private boolean loadMore = false;
        /**
         * False while a fresh page is pending or once a page returns fewer than 20 rows, which
         * stops scroll paging.
         */
        private boolean isCanLoad = true;

        /**
         * The two tab values are sent as request parameters and compared against each response's
         * own arguments to discard stale results. rankTop is "wealth" or "charm"; rankBottom is
         * "day", "week" or "total".
         */
        private String rankTop = "wealth";
        private String rankBottom = "day";


        private ShareListener shareListener;


        public interface ShareListener
        {
            /**
             * 关闭框框
             */
            void shareCancel();

            /**
             * 更新拿到去贡献值
             */
            void showDataToContribution(List<WealthRankBean> trackList);


            void show_mic_info(int id);

        }


        /**
         * 构造方法
         *
         * @param context               context
         */
        public Builder(Context context,String room_id)
        {
            this.context = context;
            this.room_id = room_id;

                // The layout is inflated with a null root, so the attach flag has no effect and
                // the view stays unattached until the PopupWindow takes it.
                this.mPopupLayout = LayoutInflater.from(context).inflate(R.layout.room_rank_layout, null, true);

            conss = mPopupLayout.findViewById(R.id.conss);

            charmRank = mPopupLayout.findViewById(R.id.charmRank);
            wealthRank = mPopupLayout.findViewById(R.id.wealthRank);
            dayRank = mPopupLayout.findViewById(R.id.dayRank);
            allRank = mPopupLayout.findViewById(R.id.allRank);
            weekRank = mPopupLayout.findViewById(R.id.weekRank);
            charmRankLine = mPopupLayout.findViewById(R.id.charmRankLine);
            wealthRankLine = mPopupLayout.findViewById(R.id.wealthRankLine);

            rankList = mPopupLayout.findViewById(R.id.rankList);
            noGiftImg = mPopupLayout.findViewById(R.id.noGiftImg);
            noGift = mPopupLayout.findViewById(R.id.noGift);


            // This matches the initial rankBottom of "day".
            dayRank.setSelected(true);

            // initData already fires a request, so ranking data starts loading before build() or
            // any show.
            initData();
            initEvent();
        }


        private void initData()
        {
            rankBeans = new ArrayList<>();
            roomRankAdapter = new RoomRankAdapter(context, rankBeans);
            // Header and footer are added before the adapter is set. ListView therefore counts the
            // header as position 0 and the footer as the last position, which the scroll paging
            // check relies on.
            addHead();
            rankList.setAdapter(roomRankAdapter);
            roomRankAdapter.setOnClickListener(onRankItemClickListener);
            loadMore = false;
            getRankList(rankTop, rankBottom);

        }


        private void addHead()
        {

            ConstraintLayout headerView = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.view_rank_header,
                    rankList, false);

            headerViewHolder = new RankAdapter.HeaderViewHolder(headerView);

            // 跳转到个人详情
            View.OnClickListener userDetailClickListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The tap uses element 0 because that is the entry shown in the header. Any
                    // element that is not a WealthRankBean is treated as a CharmRankBean.
                    if (null != shareListener && rankBeans.size() > 0)
                    {
                        Object object = rankBeans.get(0);
                        int id=0;
                        if(object instanceof WealthRankBean){
                            id = ((WealthRankBean) object).getId();
                        }else {
                            id = ((CharmRankBean) object).getId();
                        }
                        shareListener.show_mic_info(id);
                    }
                }

            };
            headerViewHolder.avatarIv.setOnClickListener(userDetailClickListener);
            headerViewHolder.nameTv.setOnClickListener(userDetailClickListener);
            headerViewHolder.wingIv.setClearsAfterDetached(false);
            rankList.addHeaderView(headerView);
            View view = new View(context);
            view.setBackgroundColor(Color.parseColor("#ECEFFF"));
            // A 200 dp spacer footer at MATCH_PARENT width.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpUtils.dip2px(200)));
            // The footer is the last adapter position, so the paging check fires when this spacer
            // becomes the last visible row.
            rankList.addFooterView(view);
        }


        /**
         * Taps on individual ranking rows pass the row's uid straight to show_mic_info.
         */
        private RoomRankAdapter.OnRankItemClickListener onRankItemClickListener = new RoomRankAdapter.OnRankItemClickListener()
        {
            @Override
            public void onclick(int uid)
            {
                if (null != shareListener)
                    shareListener.show_mic_info(uid);
            }
        };


        /**
         * Binds a tap on the given layout to show_mic_info with the captured uid.
         */
        private void userDetailListener(ConstraintLayout constraintLayout, int uid)
        {
            constraintLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (null != shareListener)
                        shareListener.show_mic_info(uid);
                }
            });

        }


        /**
         * Tab ids map as follows: charm is 1 and wealth is 2 for initTopRank; day is 1, week is 2
         * and total is 3 for initBottom.
         */
        private void initEvent()
        {
            charmRank.setOnClickListener(v -> {
                initTopRank(1);
            });
            wealthRank.setOnClickListener(v -> {
                initTopRank(2);
            });

            dayRank.setOnClickListener(v -> {
                initBottom(1);
            });
            allRank.setOnClickListener(v -> {
                initBottom(3);
            });
            weekRank.setOnClickListener(v -> {
                initBottom(2);
            });
            rankList.setOnScrollListener(new AbsListView.OnScrollListener()
            {
                // hasItems is refreshed by every onScroll callback and read when scrolling stops.
                boolean hasItems = false;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState)
                {
                    // 当停止滚动时，继续加载图片
                    if (scrollState == SCROLL_STATE_IDLE)
                    {
                        Glide.with(context).resumeRequests();
                        // 滑动到最后一项时加载下一页
                        if (view.getLastVisiblePosition() == (view.getCount() - 1))
                        {
                            // isCanLoad is false while a tab switch or refresh is pending and
                            // after a short page. This stops further page requests in both cases.
                            if (hasItems && isCanLoad)
                            {
                                // The page is advanced before the request. If the request fails,
                                // onError decrements it again, so the next scroll retries the same
                                // page.
                                page++;
                                loadMore = true;
                                // 网络请求
                                getRankList(rankTop, rankBottom);
                            }
                        }
                    } else
                    {
                        // Image loading is paused while the list is moving and resumed when it
                        // comes to rest.
                        Glide.with(context).pauseRequests();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
                {
                    // 列表有数据时才允许加载更多
                    hasItems = totalItemCount > 0;
                }
            });
        }


        /**
         * 设置监听
         */
        public Builder setShareListener(ShareListener listener)
        {
            this.shareListener = listener;
            return this;
        }


        /**
         * 创建弹窗
         */
        public ContributionPopupWindow build()
        {
            return new ContributionPopupWindow(this);
        }


        /**
         * Resets paging the same way the tab handlers do, but keeps the current tab pair.
         */
        private void getRankListRefresh(){
            loadMore = false;
            isCanLoad = false;
            page = 0;
            getRankList(rankTop, rankBottom);
        }



        /**
         * 获取排行榜
         */
        public void getRankList(String top, String bom)
        {
            // The request sends a Bearer token from preferences, the current tab values, the
            // offset page * 20, a limit of 20, and the room id converted by Str2Num. It runs on
            // the io scheduler, and the result is delivered on the main thread.
            APIRequest.getRequestInterface().getRankList("Bearer "+PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), top, bom, page * 20, 20, BaseUtils.Str2Num(room_id))
                    .subscribeOn(Schedulers.io())//执行运算耗时操作
                    .observeOn(AndroidSchedulers.mainThread())//设置成主线程
                    .subscribe(new Observer<Response<JsonObject>>()
                    {
                        @Override
                        public void onSubscribe(Disposable d)
                        {
                        }

                        @Override
                        public void onNext(Response<JsonObject> response)
                        {
                            try
                            {
                                // For a non-success HTTP response Retrofit leaves body() null and
                                // fills errorBody(), which selects the branches below.
                                ResponseBody errorBody = response.errorBody();
                                JsonObject body = response.body();
                                if (body != null)
                                {
                                    JsonObject jsonObject = body.get("data").getAsJsonObject();
                                    JsonArray rankings = jsonObject.get("rankings").getAsJsonArray();
                                    // top and bom are the values captured at request time. If the
                                    // user switched from wealth to charm while a wealth request
                                    // was pending, rankTop is now "charm" and this wealth response
                                    // is discarded.
                                    if (!rankTop.equals(top) || !rankBottom.equals(bom))
                                    {
                                        LogUtils.Loge("点击太快了...........   ");
                                        return;
                                    }
                                    if (!loadMore)
                                        rankBeans.clear();
                                    if (top.equals("wealth"))
                                    {
                                        List<WealthRankBean> trackList1 = new ArrayList<>();
                                        for (JsonElement jsonElement : rankings)
                                        {
                                            wealthRankBean = new Gson().fromJson(jsonElement, WealthRankBean.class);
                                            trackList1.add(wealthRankBean);
                                            rankBeans.add(wealthRankBean);
                                        }

                                        // Only a fresh first page of total wealth rankings is
                                        // reported to the listener; appended pages are not.
                                        if (bom.equals("total") && !loadMore)
                                            if (null != shareListener)
                                                shareListener.showDataToContribution(trackList1);
                                    } else
                                    {
                                        for (JsonElement jsonElement : rankings)
                                        {
                                            charmRankBean = new Gson().fromJson(jsonElement, CharmRankBean.class);
                                            rankBeans.add(charmRankBean);
                                        }
                                    }
                                    // A full page of 20 rows keeps paging open; 13 rows means the
                                    // end was reached, and paging stops until the next reset.
                                    isCanLoad = rankings.size() >= 20;

                                    // An empty result clears the header. A fresh result refills it
                                    // from the new first row. An appended page leaves the header
                                    // as it is.
                                    if (rankBeans.size() == 0)
                                        clearRankView();
                                    else if(!loadMore){
                                        clearRankView();
                                        initTopData();
                                    }

                                    roomRankAdapter.notifyDataSetChanged();
                                } else if (errorBody != null)
                                {
                                    // errorBody().string() can throw IOException, which is caught
                                    // below and only printed.
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                                } else
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                            } catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            // This undoes the page++ from the scroll handler. A failed refresh
                            // leaves page at 0.
                            if (loadMore)
                                page--;
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        }

                        @Override
                        public void onComplete()
                        {

                        }
                    });
        }


        private void clearRankView()
        {
            headerViewHolder.clear();
        }

        /**
         * The cast of element 0 follows rankTop. This holds because stale responses are dropped
         * and the list is cleared on each fresh load. Callers reach this only when rankBeans is
         * non-empty.
         */
        private void initTopData(){

            switch (rankTop){
                case "wealth":{
                    WealthRankBean weBean = (WealthRankBean) rankBeans.get(0);
                    headerViewHolder.setData(weBean.getAvatar(),
                            weBean.getName(),
                            weBean.getProfile().getCurrent_charm_class(),
                            weBean.getGender(),
                            weBean.getProfile().getCurrent_wealth_class(),
                            null,
                            "财富值: " + weBean.getScore());
                }break;
                case "charm":{
                    CharmRankBean charmBean = (CharmRankBean) rankBeans.get(0);
                    headerViewHolder.setData(charmBean.getAvatar(),
                            charmBean.getName(),
                            charmBean.getProfile().getCurrent_charm_class(),
                            charmBean.getGender(),
                            charmBean.getProfile().getCurrent_wealth_class(),
                            null,
                            "魅力值: " + charmBean.getScore());
                } break;
            }
        }


        /**
         * 顶部礼物榜单
         */
        private void initTopRank(int type)
        {
            // Paging is reset and gated until the new response arrives. Then both top tabs are
            // restyled as unselected before the chosen one is highlighted.
            page = 0;
            loadMore = false;
            isCanLoad = false;
            Context context = wealthRank.getContext();
            wealthRank.setTextColor(context.getResources().getColor(R.color.color_rank_top_normal_text));
            wealthRank.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.rank_top_type_text_normal));
            wealthRank.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            wealthRankLine.setVisibility(View.INVISIBLE);

            charmRank.setTextColor(context.getResources().getColor(R.color.color_rank_top_normal_text));
            charmRank.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.rank_top_type_text_normal));
            charmRank.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            charmRankLine.setVisibility(View.INVISIBLE);

            // The charm tab uses background 1 and the wealth tab uses background 2. An unknown
            // type leaves rankTop unchanged and shows background 1.
            int src = R.drawable.ranklist_bg_1;

            switch (type)
            {
                case 1:
                {
                    // 魅力
                    rankTop = "charm";
                    charmRank.setTextColor(context.getResources().getColor(R.color.color_rank_top_select_text));
                    charmRank.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.rank_top_type_text_selected));
                    charmRank.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    charmRankLine.setVisibility(View.VISIBLE);
                    src = R.drawable.ranklist_bg_1;
                }
                break;
                case 2:
                {
                    // 财富
                    rankTop = "wealth";
                    wealthRank.setTextColor(context.getResources().getColor(R.color.color_rank_top_select_text));
                    wealthRank.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.rank_top_type_text_selected));
                    wealthRank.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    wealthRankLine.setVisibility(View.VISIBLE);
                    src = R.drawable.ranklist_bg_2;
                }
                break;

            }
            conss.setBackgroundResource(src);
            getRankList(rankTop, rankBottom);

        }

        /**
         * 底部礼物榜单
         */
        private void initBottom(int type)
        {
            // The selected state of the three period tabs follows the type, and rankBottom is
            // mapped to the matching request value. An unknown type deselects all three tabs but
            // keeps the previous rankBottom.
            page = 0;
            loadMore = false;
            isCanLoad = false;
            dayRank.setSelected(type == 1);
            weekRank.setSelected(type == 2);
            allRank.setSelected(type == 3);
            switch (type)
            {
                case 1:
                {
                    rankBottom = "day";
                }
                break;
                case 2:
                {
                    rankBottom = "week";
                }
                break;
                case 3:
                {
                    rankBottom = "total";
                }
                break;
            }
            getRankList(rankTop, rankBottom);
        }


    }

}
