/*
 * Builds one tab fragment for each AckMsgTab value and gives the pager their count and titles. The
 * constructor fills the inherited fragments array at each tab's tabIndex. It first looks for a
 * fragment of the same class that the FragmentManager already holds, so a restored manager keeps
 * its fragments instead of gaining duplicates.
 */
package com.nortarex.app.live.uikit.session.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.nortarex.app.live.uikit.session.fragment.tab.AckMsgTabFragment;
import com.nortarex.app.live.uikit.session.model.AckMsgTab;
import com.nortarex.app.live.uikit.viewpager.SlidingTabPagerAdapter;

import java.util.List;

/**
 * tab的适配器
 *
 */
public class AckMsgTabPagerAdapter extends SlidingTabPagerAdapter {
    public AckMsgTabPagerAdapter(FragmentManager fm, Context context, ViewPager pager) {
        super(fm, AckMsgTab.values().length, context.getApplicationContext(), pager);

        for (final AckMsgTab tab : AckMsgTab.values()) {
            try {
                AckMsgTabFragment f = null;
                // 复用FragmentManager中已存在的同类Fragment
                List<Fragment> fragments = fm.getFragments();
                if (fragments != null) {
                    for (Fragment fragment : fragments) {
                        if (fragment.getClass() == tab.clazz) {
                            f = (AckMsgTabFragment) fragment;
                            break;
                        }
                    }
                }
                // When no match is found, a new instance is made by reflection. This needs the
                // tab's fragment class to have an accessible no-argument constructor; if creation
                // throws, the stack trace is printed and that slot of the array is left unset.
                if (f == null) {
                    f = tab.clazz.newInstance();
                }
                f.setState(this);
                f.attachTabData(tab);
                this.fragments[tab.tabIndex] = f;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getCacheCount() {
        return AckMsgTab.values().length;
    }

    @Override
    public int getCount() {
        return AckMsgTab.values().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        final AckMsgTab tab = AckMsgTab.fromTabIndex(position);
        int title = tab != null ? tab.resId : 0;
        // An unknown position or a zero resource id gives an empty title instead of a resource
        // lookup.
        return title != 0 ? context.getText(title) : "";
    }
}
