/*
 * A tab bar. Items are queued with addItem, initialise turns them into equal-width cells inside a
 * 56dp horizontal container, and selectTab moves the selection and notifies the listener. Each
 * cell is a FrameLayout that holds a vertical icon-over-label tab plus an optional badge bound to
 * its TextBadgeItem. refresh repaints every tab from the shared selected index, so items and tabs
 * must stay index-aligned. They are aligned only after initialise, so items added later have no
 * visible effect until initialise runs again.
 */
package com.nortarex.app.live.BottomNav;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nortarex.app.live.BottomNav.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom bar of tabs (icon + label) with selection callbacks and optional text badges.
 */
public class BottomNavigationBar extends FrameLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    /**
     * Items in the order they were added; after initialise, index i here matches tabs.get(i).
     */
    private final List<BottomNavigationItem> items = new ArrayList<>();
    private final List<LinearLayout> tabs = new ArrayList<>();
    private final LinearLayout container;
    private OnTabSelectedListener listener;
    /**
     * The index to select on initialise. It defaults to 0, and an out-of-range value leaves no tab
     * selected.
     */
    private int firstSelected;
    /**
     * -1 means that no tab is selected.
     */
    private int selected = -1;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, Utils.dp2px(context, 56)));
        // A background set through XML attributes is kept; white is used only when none was given.
        if (getBackground() == null) setBackgroundColor(Color.WHITE);
    }

    public BottomNavigationBar addItem(BottomNavigationItem item) {
        items.add(item);
        return this;
    }

    public BottomNavigationBar setFirstSelectedPosition(int position) {
        firstSelected = position;
        return this;
    }

    /**
     * Also empties tabs, so refresh draws nothing until items are added and initialise runs again.
     * firstSelected is kept.
     */
    public void clearAll() {
        items.clear();
        tabs.clear();
        container.removeAllViews();
        selected = -1;
    }

    public void setTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /** Builds the tabs and marks the first selected one without calling the listener. */
    public void initialise() {
        Context c = getContext();
        // Rebuilding from scratch lets initialise be called again after more addItem calls without
        // duplicating cells.
        container.removeAllViews();
        tabs.clear();
        for (int i = 0; i < items.size(); i++) {
            BottomNavigationItem item = items.get(i);
            FrameLayout cell = new FrameLayout(c);
            LinearLayout tab = new LinearLayout(c);
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(c);
            // Child 0 of the tab is the icon and child 1 is the label; refresh depends on that
            // order.
            tab.addView(icon, new LinearLayout.LayoutParams(Utils.dp2px(c, 24), Utils.dp2px(c, 24)));
            TextView label = new TextView(c);
            label.setText(item.title);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.addView(label);
            cell.addView(tab, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (item.badgeItem != null) {
                TextView badge = new TextView(c);
                badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                badge.setGravity(Gravity.CENTER);
                badge.setMinWidth(Utils.dp2px(c, 16));
                badge.setPadding(Utils.dp2px(c, 4), 0, Utils.dp2px(c, 4), 0);
                // The badge is centred horizontally, then shifted 22dp right and 4dp down, which
                // places it toward the icon's upper right.
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, Utils.dp2px(c, 16), Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                lp.leftMargin = Utils.dp2px(c, 22);
                lp.topMargin = Utils.dp2px(c, 4);
                cell.addView(badge, lp);
                // bind styles the badge and applies the item's current text and visibility, so
                // badge values set before initialise show immediately.
                item.badgeItem.bind(badge);
            }
            final int position = i;
            // Taps go through selectTab, so the listener sees them exactly as it sees programmatic
            // selection.
            cell.setOnClickListener(v -> selectTab(position));
            // Zero width with weight 1 splits the bar evenly among the cells.
            container.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
        // The listener is not called here. For example, with firstSelected 1 and three items, tab
        // 1 starts selected silently.
        selected = -1;
        if (firstSelected >= 0 && firstSelected < items.size()) {
            selected = firstSelected;
        }
        refresh();
    }

    /** Selects a tab and reports it like a tap on it. */
    public void selectTab(int position) {
        // Out-of-range positions are ignored without any callback; this includes every call made
        // while no items have been added.
        if (position < 0 || position >= items.size()) return;
        int old = selected;
        selected = position;
        refresh();
        if (listener == null) return;
        // Tapping the current tab reports only a reselection. Otherwise the new tab's
        // onTabSelected fires before the old tab's onTabUnselected, and no unselect fires when
        // nothing was selected (old is -1).
        if (old == position) {
            listener.onTabReselected(position);
        } else {
            listener.onTabSelected(position);
            if (old >= 0) listener.onTabUnselected(old);
        }
    }

    private void refresh() {
        // Loops over tabs rather than items, so items added after initialise are skipped instead
        // of being drawn without views.
        for (int i = 0; i < tabs.size(); i++) {
            BottomNavigationItem item = items.get(i);
            boolean on = i == selected;
            LinearLayout tab = tabs.get(i);
            ((ImageView) tab.getChildAt(0)).setImageResource(on ? item.activeIconRes : item.inactiveIconRes);
            // A colour resource of 0 means unset. In that case the label falls back to black when
            // selected and gray otherwise.
            int colorRes = on ? item.activeColorRes : item.inActiveColorRes;
            ((TextView) tab.getChildAt(1)).setTextColor(colorRes != 0 ? ContextCompat.getColor(getContext(), colorRes) : (on ? Color.BLACK : Color.GRAY));
        }
    }
}
