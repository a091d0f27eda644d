/*
 * Supplies one HomeListFragment page per HomeRoomTypeBean. The type's id is passed as the "type"
 * argument and the type's name is used as the page title. setPrimaryItem records the page the
 * pager currently shows, so callers can reach it through getCurrentFragment.
 */
package com.nortarex.app.live.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.nortarex.app.live.activity.home.room.HomeListFragment;
import com.nortarex.app.live.bean.HomeInfoBean;
import com.nortarex.app.live.bean.HomeRoomTypeBean;

import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private HomeListFragment mCurrentFragment;

    private List<HomeRoomTypeBean> homeRoomTypeBeans;

    public MyFragmentPagerAdapter(FragmentManager fm, List<HomeRoomTypeBean> list){
        super(fm);
        this.homeRoomTypeBeans = list;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it has no fragment for this position yet.
        // The arguments bundle is how the fragment learns its type, and it is kept if the fragment
        // is recreated.
        HomeListFragment homeListFragment = new HomeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", homeRoomTypeBeans.get(position).getId());
        homeListFragment.setArguments(bundle);
        return homeListFragment;
    }

    @Override
    public int getCount() {
        return homeRoomTypeBeans.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return homeRoomTypeBeans.get(position).getName();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof HomeListFragment) {
            mCurrentFragment = (HomeListFragment) object;
        }

        super.setPrimaryItem(container, position, object);
    }

    /**
     * Returns null until the pager has set a primary item.
     */
    public HomeListFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public void setRankIng(HomeInfoBean homeInfoBean) {

    }
}
