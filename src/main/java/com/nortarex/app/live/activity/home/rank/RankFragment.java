/*
 * Shows one ranking list chosen by two indexes: topType picks the board and indexes TOP, and
 * rangeType picks the period and indexes RANGE. A tab click goes through initTopRank or initRange,
 * which restyle the tabs, empty the shared rankBeans list and call getRankList. The response
 * arrives on the main thread and is converted into the bean class for that board. The lucky board
 * forces the day range and hides the range row. initTopRank may run before the view exists, and
 * then it only stores the board.
 */
package com.nortarex.app.live.activity.home.rank;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseFragment;
import com.nortarex.app.live.activity.home.user.UserDetailActivity;
import com.nortarex.app.live.adapter.RankAdapter;
import com.nortarex.app.live.bean.CharmRankBean;
import com.nortarex.app.live.bean.LuckyRankBean;
import com.nortarex.app.live.bean.RoomRankBean;
import com.nortarex.app.live.bean.WealthRankBean;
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
import java.util.Map;

import retrofit2.Response;

/**
 * 排行榜: 幸运/魅力/财富/房间, 日/周/总
 */
public class RankFragment extends BaseFragment {
    ConstraintLayout conss;
    LinearLayout rankTopBg;
    TextView luckyRank;
    View luckyRankLine;
    TextView charmRank;
    View charmRankLine;
    TextView wealthRank;
    View wealthRankLine;
    TextView roomRank;
    View roomRankLine;
    TextView dayRank;
    TextView weekRank;
    TextView allRank;
    RecyclerView rankList;
    SwipeRefreshLayout swipeLy;
    ImageView noGiftImg;
    TextView noGift;
    LinearLayout rankBottomCons;

    /**
     * Index order matches the tabs: 0 lucky, 1 charm, 2 wealth, 3 room, and day, week, total. The
     * strings are sent as the board and range arguments of the request.
     */
    private static final String[] TOP = {"lucky", "charm", "wealth", "room"};
    private static final String[] RANGE = {"day", "week", "total"};
    private Unbinder unbinder;
    /**
     * Defaults to charm. These instance fields outlive a destroyed view, and onViewCreated applies
     * topType again, so the chosen board comes back after the view is recreated.
     */
    private int topType = 1;
    private int rangeType = 0;
    /**
     * Handed to RankAdapter when it is created, and afterwards only cleared and refilled in place,
     * never reassigned. Each change is followed by changeNotice.
     */
    private final List<Object> rankBeans = new ArrayList<>();
    private RankAdapter rankAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rank, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        rankAdapter = new RankAdapter(getContext(), rankBeans);
        rankAdapter.setOnClickListener(id -> startActivity(new Intent(getContext(), UserDetailActivity.class).putExtra("userId", id)));
        rankList.setLayoutManager(new LinearLayoutManager(getContext()));
        rankList.setAdapter(rankAdapter);
        // Pull-to-refresh reloads the current board and range without clearing first, so the old
        // rows stay visible until the answer replaces them.
        swipeLy.setOnRefreshListener(this::getRankList);
        // Applies the stored board, which in turn picks a range, shows the spinner and starts the
        // first load.
        initTopRank(topType);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) unbinder.unbind();
        // Clearing the field keeps a second onDestroyView from unbinding the same Unbinder again.
        unbinder = null;
    }

    /**
     * 0 幸运, 1 魅力, 2 财富, 3 房间; before the view exists only the choice is kept
     */
    public void initTopRank(int type) {
        // The choice is stored before the view check, so a call made before onViewCreated is not
        // lost: onViewCreated later passes topType back in.
        topType = type;
        if (rankList == null) return;
        TextView[] tabs = {luckyRank, charmRank, wealthRank, roomRank};
        View[] lines = {luckyRankLine, charmRankLine, wealthRankLine, roomRankLine};
        for (int i = 0; i < tabs.length; i++) {
            // The selected board is dark and the rest grey. Underlines use INVISIBLE rather than
            // GONE, so each keeps its space and the tabs do not shift.
            tabs[i].setTextColor(i == type ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            lines[i].setVisibility(i == type ? View.VISIBLE : View.INVISIBLE);
        }
        // 幸运榜只有当日
        rankBottomCons.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        // Example: going from charm with week selected (rangeType 1) to lucky calls initRange(0),
        // which overwrites rangeType. Going back to charm then passes rangeType 0, so the board
        // reopens on day, not week.
        initRange(type == 0 ? 0 : rangeType);
    }

    private void initRange(int range) {
        // This method has no view check of its own. initTopRank returns before reaching it when
        // the view is missing.
        rangeType = range;
        TextView[] tabs = {dayRank, weekRank, allRank};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == range);
            tabs[i].setTextColor(i == range ? Color.parseColor("#6236FF") : Color.parseColor("#999999"));
        }
        rankAdapter.setRankTop(TOP[topType]);
        // Rows are dropped and the adapter notified before the request starts, so rows from the
        // previous board or range are not shown under the new board setting while loading.
        rankBeans.clear();
        rankAdapter.changeNotice();
        swipeLy.setRefreshing(true);
        getRankList();
    }

    /**
     * Board tabs map to indexes 0 to 3 and range tabs to 0 to 2. Any other id falls through the
     * switch and does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.luckyRankLayout:
                initTopRank(0);
                break;
            case R.id.charmRankLayout:
                initTopRank(1);
                break;
            case R.id.wealthRankLayout:
                initTopRank(2);
                break;
            case R.id.roomRankLayout:
                initTopRank(3);
                break;
            case R.id.dayRank:
                initRange(0);
                break;
            case R.id.weekRank:
                initRange(1);
                break;
            case R.id.allRank:
                initRange(2);
                break;
        }
    }

    private void getRankList() {
        // Captures the indexes at request time, so onNext can tell whether the tabs changed while
        // the request was in flight.
        final int top = topType;
        final int range = rangeType;
        // The access token from preferences is sent with a "Bearer " prefix. The last two
        // arguments are fixed at 0 and 20 for every request.
        APIRequest.getRequestInterface().getRankList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), TOP[top], RANGE[range], 0, 20)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<Response<JSONObject>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Response<JSONObject> response) {
                // a late answer for another tab is dropped
                if (rankList == null || top != topType || range != rangeType) return;
                // Reached only for the request that matches the current tabs, so a stale answer
                // never stops the spinner of a newer request.
                swipeLy.setRefreshing(false);
                try {
                    JSONObject body = response.body();
                    // A null body means no usable data. The error body is turned into a message
                    // when present, otherwise a generic network message is shown, and the list is
                    // left as it is.
                    if (body == null) {
                        if (response.errorBody() != null)
                            ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(response.errorBody().string()));
                        else
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        return;
                    }
                    // lucky: data is the list; others: data.rankings
                    Object data = body.get("data");
                    // Example: for top 2 the list is data.rankings. Each element must be a Map, so
                    // it can be wrapped in a JSONObject and converted with fastjson.
                    List list = (List) (top == 0 ? data : ((Map) data).get("rankings"));
                    // Maps the board index to its bean class: 0 LuckyRankBean, 1 CharmRankBean, 2
                    // WealthRankBean, anything else RoomRankBean.
                    Class<?> type = top == 0 ? LuckyRankBean.class : top == 1 ? CharmRankBean.class : top == 2 ? WealthRankBean.class : RoomRankBean.class;
                    // Cleared again here because pull-to-refresh does not clear the list before
                    // its request.
                    rankBeans.clear();
                    for (Object o : list) {
                        rankBeans.add(JSONObject.toJavaObject(new JSONObject((Map) o), type));
                    }
                    rankAdapter.changeNotice();
                    // An empty answer shows the empty image and text and hides the list with
                    // INVISIBLE, so the list keeps its layout space.
                    boolean empty = rankBeans.isEmpty();
                    noGiftImg.setVisibility(empty ? View.VISIBLE : View.GONE);
                    noGift.setVisibility(empty ? View.VISIBLE : View.GONE);
                    rankList.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The null check covers an error that arrives when swipeLy is no longer set, such
                // as after the view has gone.
                if (swipeLy != null) swipeLy.setRefreshing(false);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
