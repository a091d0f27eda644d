/*
 * Each constant pairs a pager position with its title string and the fragment class to create;
 * fromTabIndex maps a position back to its tab.
 */
package com.nortarex.app.live.uikit.session.model;

import com.nortarex.app.live.R;
import com.nortarex.app.live.uikit.session.fragment.tab.AckMsgTabFragment;

/**
 * Tabs of the message-receipt pager: unread and read members.
 */
public enum AckMsgTab {
    UNREAD(0, R.string.ack_msg_unread, AckMsgTabFragment.class),
    READ(1, R.string.ack_msg_read, AckMsgTabFragment.class);

    public final int tabIndex;
    public final int resId;
    public final Class<? extends AckMsgTabFragment> clazz;

    AckMsgTab(int tabIndex, int resId, Class<? extends AckMsgTabFragment> clazz) {
        this.tabIndex = tabIndex;
        this.resId = resId;
        this.clazz = clazz;
    }

    public static AckMsgTab fromTabIndex(int tabIndex) {
        for (AckMsgTab tab : values()) {
            if (tab.tabIndex == tabIndex) return tab;
        }
        // Any position other than 0 or 1 gives null, so callers must check.
        return null;
    }
}
