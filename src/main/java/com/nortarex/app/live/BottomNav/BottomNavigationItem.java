/*
 * Holds one tab's settings for BottomNavigationBar through chained setters. The bar reads these
 * package-private fields when it builds and repaints its tabs.
 */
package com.nortarex.app.live.BottomNav;

/**
 * One tab of {@link BottomNavigationBar}: icon, label, colours and an optional badge.
 */
public class BottomNavigationItem {
    final int activeIconRes;
    final String title;
    int inactiveIconRes;
    /**
     * 0 means unset, and the bar then uses its default label colours.
     */
    int activeColorRes;
    int inActiveColorRes;
    TextBadgeItem badgeItem;

    public BottomNavigationItem(int activeIconRes, String title) {
        this.activeIconRes = activeIconRes;
        // Unless setInactiveIconResource is called, the same icon is shown in both states.
        this.inactiveIconRes = activeIconRes;
        this.title = title;
    }

    public BottomNavigationItem setInactiveIconResource(int iconRes) {
        inactiveIconRes = iconRes;
        return this;
    }

    public BottomNavigationItem setActiveColorResource(int colorRes) {
        activeColorRes = colorRes;
        return this;
    }

    public BottomNavigationItem setInActiveColorResource(int colorRes) {
        inActiveColorRes = colorRes;
        return this;
    }

    public BottomNavigationItem setBadgeItem(TextBadgeItem badgeItem) {
        this.badgeItem = badgeItem;
        return this;
    }
}
