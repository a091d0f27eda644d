/*
 * Builds the tab titles for a MagicIndicator CommonNavigator from a list of HomeRoomTypeBean
 * entries, one tab per entry. Each tab inflates a title layout holding a text and an image. The
 * navigator's selection callbacks enlarge and bold the text and show the image on the selected
 * tab, and undo this on the others. Taps are forwarded by index to an optional ClickListener.
 */
package com.nortarex.app.live.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.HomeRoomTypeBean;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class MyCommonNavigatorAdapter extends CommonNavigatorAdapter {
    private List<HomeRoomTypeBean> homeRoomTypeBeans;
    public MyCommonNavigatorAdapter(List<HomeRoomTypeBean> homeRoomTypeBeans){
        this.homeRoomTypeBeans = homeRoomTypeBeans;
    }

    private ClickListener listener;

    public void setOnClickListener(ClickListener listener){
        this.listener = listener;
    }
    @Override
    public int getCount() {
        return homeRoomTypeBeans.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int i) {
        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
        commonPagerTitleView.setContentView(R.layout.simple_pager_title_layout);
        ImageView title_img = commonPagerTitleView.findViewById(R.id.title_img);
        final TextView title_text = commonPagerTitleView.findViewById(R.id.title_text);
        title_text.setText(homeRoomTypeBeans.get(i).getName());
        title_text.setTag(homeRoomTypeBeans.get(i).getId());
        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                title_text.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                title_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                title_img.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                title_text.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                title_text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                title_img.setVisibility(View.INVISIBLE);
            }

            // Scroll progress between tabs is ignored. The style switches only on select and
            // deselect, with no gradual change while swiping.
            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

            }
        });
        // The null check means taps do nothing until a listener is set. The reported index i is
        // the tab's position, which matches the entry's index in the list.
        commonPagerTitleView.setOnClickListener(view -> {
            if(null != listener){
                listener.onItemClick(i);
            }
        });
        return commonPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Returning null leaves the navigator with no indicator under the tabs.
        return null;
    }

    public interface ClickListener{
        void onItemClick(int position);
    }
}
