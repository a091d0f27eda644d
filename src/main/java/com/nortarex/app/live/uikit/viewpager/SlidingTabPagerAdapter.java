/*
 * Abstract FragmentPagerAdapter whose getItem hands out slots of a fragments array sized by count.
 * Subclasses must fill each slot before the pager asks for it, and they must also implement
 * getCacheCount.
 */
package com.nortarex.app.live.uikit.viewpager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Pager adapter over a fixed array of fragments that subclasses fill.
 */
public abstract class SlidingTabPagerAdapter extends FragmentPagerAdapter {
    protected final Fragment[] fragments;
    protected final Context context;

    public SlidingTabPagerAdapter(FragmentManager fm, int count, Context context, ViewPager pager) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed; the other
        // pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = new Fragment[count];
        this.context = context;
    }

    public abstract int getCacheCount();

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }
}
