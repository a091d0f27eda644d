/*
 * Binds the views of a rank screen's layout to fields of a RankFragment and sends clicks on seven
 * views to its onViewClicked method. The constructor looks up each view by id under the given root
 * and casts it where the field has a narrower type. It keeps each clickable view in its own field
 * so unbind can later detach the listener. unbind may run once after construction: it drops the
 * target reference, nulls every bound fragment field, then removes each click listener. Three
 * views are both fields and click targets; four are held only for their clicks.
 */
package com.nortarex.app.live.activity.home.rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;

/**
 * Implements ButterKnife's Unbinder so the owner can release the bindings; target is non-null only
 * between construction and unbind.
 */
public class RankFragment_ViewBinding implements Unbinder {
    private RankFragment target;
    /**
     * These keep the clickable views found in the constructor, because unbind must reach them and
     * the fragment has no field for four of them.
     */
    private View view43;
    private View view67;
    private View view45;
    private View view141;
    private View view16;
    private View view44;
    private View view17;

    /**
     * A findRequiredView or findRequiredViewAsType call fails with an exception naming the field
     * when its id is absent under source, so the layout must contain every id listed here.
     */
    @UiThread
    public RankFragment_ViewBinding(final RankFragment target, View source) {
        this.target = target;

        target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
        target.rankTopBg = Utils.findRequiredViewAsType(source, R.id.rankTopBg, "field 'rankTopBg'", LinearLayout.class);
        target.luckyRank = Utils.findRequiredViewAsType(source, R.id.luckyRank, "field 'luckyRank'", TextView.class);
        // The underline views are stored as plain View, so no cast is done for them.
        target.luckyRankLine = Utils.findRequiredView(source, R.id.luckyRankLine, "field 'luckyRankLine'");
        target.charmRank = Utils.findRequiredViewAsType(source, R.id.charmRank, "field 'charmRank'", TextView.class);
        target.charmRankLine = Utils.findRequiredView(source, R.id.charmRankLine, "field 'charmRankLine'");
        target.wealthRank = Utils.findRequiredViewAsType(source, R.id.wealthRank, "field 'wealthRank'", TextView.class);
        target.wealthRankLine = Utils.findRequiredView(source, R.id.wealthRankLine, "field 'wealthRankLine'");
        target.roomRank = Utils.findRequiredViewAsType(source, R.id.roomRank, "field 'roomRank'", TextView.class);
        target.roomRankLine = Utils.findRequiredView(source, R.id.roomRankLine, "field 'roomRankLine'");
        // dayRank needs both a field and a listener, so the view is found once and then cast
        // rather than looked up twice; the description string names both uses for the error
        // message.
        view43 = Utils.findRequiredView(source, R.id.dayRank, "field 'dayRank' and method 'onViewClicked'");
        target.dayRank = Utils.castView(view43, R.id.dayRank, "field 'dayRank'", TextView.class);
        // DebouncingOnClickListener drops rapid repeat clicks. Each listener here passes the
        // tapped view on, so the fragment can switch on its id.
        view43.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view67 = Utils.findRequiredView(source, R.id.weekRank, "field 'weekRank' and method 'onViewClicked'");
        target.weekRank = Utils.castView(view67, R.id.weekRank, "field 'weekRank'", TextView.class);
        view67.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view45 = Utils.findRequiredView(source, R.id.allRank, "field 'allRank' and method 'onViewClicked'");
        target.allRank = Utils.castView(view45, R.id.allRank, "field 'allRank'", TextView.class);
        view45.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rankList = Utils.findRequiredViewAsType(source, R.id.rankList, "field 'rankList'", RecyclerView.class);
        // The id looked up is swipe_ly, not the field name; likewise rankBottomCons is found under
        // rank_bottom.
        target.swipeLy = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'swipeLy'", SwipeRefreshLayout.class);
        target.noGiftImg = Utils.findRequiredViewAsType(source, R.id.noGiftImg, "field 'noGiftImg'", ImageView.class);
        target.noGift = Utils.findRequiredViewAsType(source, R.id.noGift, "field 'noGift'", TextView.class);
        target.rankBottomCons = Utils.findRequiredViewAsType(source, R.id.rank_bottom, "field 'rankBottomCons'", LinearLayout.class);
        // The four rank-tab layouts are click targets only; no fragment field holds them, so
        // view141, view16, view44 and view17 are the only references.
        view141 = Utils.findRequiredView(source, R.id.charmRankLayout, "method 'onViewClicked'");
        view141.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view16 = Utils.findRequiredView(source, R.id.wealthRankLayout, "method 'onViewClicked'");
        view16.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view44 = Utils.findRequiredView(source, R.id.roomRankLayout, "method 'onViewClicked'");
        view44.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view17 = Utils.findRequiredView(source, R.id.luckyRankLayout, "method 'onViewClicked'");
        view17.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Reading and clearing target first makes a second call throw instead of touching released
     * views.
     */
    @Override
    @CallSuper
    public void unbind() {
        RankFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.conss = null;
        target.rankTopBg = null;
        target.luckyRank = null;
        target.luckyRankLine = null;
        target.charmRank = null;
        target.charmRankLine = null;
        target.wealthRank = null;
        target.wealthRankLine = null;
        target.roomRank = null;
        target.roomRankLine = null;
        target.dayRank = null;
        target.weekRank = null;
        target.allRank = null;
        target.rankList = null;
        target.swipeLy = null;
        target.noGiftImg = null;
        target.noGift = null;
        target.rankBottomCons = null;

        // Removing each listener matters because the anonymous listeners capture target and would
        // otherwise keep the fragment reachable from the views.
        view43.setOnClickListener(null);
        view43 = null;
        view67.setOnClickListener(null);
        view67 = null;
        view45.setOnClickListener(null);
        view45 = null;
        view141.setOnClickListener(null);
        view141 = null;
        view16.setOnClickListener(null);
        view16 = null;
        view44.setOnClickListener(null);
        view44 = null;
        view17.setOnClickListener(null);
        view17 = null;
    }
}
