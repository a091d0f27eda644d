package com.nortarex.app.live.uikit.session.fragment.tab;

import androidx.fragment.app.Fragment;

import com.nortarex.app.live.uikit.session.adapter.AckMsgTabPagerAdapter;
import com.nortarex.app.live.uikit.session.model.AckMsgTab;

/**
 * Page of the message-receipt tabs; it keeps its adapter and tab.
 */
public class AckMsgTabFragment extends Fragment {
    protected AckMsgTabPagerAdapter adapter;
    protected AckMsgTab tab;

    public void setState(AckMsgTabPagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void attachTabData(AckMsgTab tab) {
        this.tab = tab;
    }
}
