/*
 * Fills a ListView with award pool entries, inflating award_pool_list_item only when no recycled
 * view is passed in. An entry without a gift is shown as gold with a fixed charge icon. An entry
 * with a gift shows that gift's own icon and name. In both cases the per-entry count is appended
 * when it is above one.
 */
package com.nortarex.app.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.AwardPoolBean;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.GlideUtils;

import java.util.List;

public class AwardPoolAdapter extends BaseAdapter {
    private List<AwardPoolBean> awardPoolBeans;
    private Context context;
    private LayoutInflater inflater;

    public AwardPoolAdapter(Context context, List<AwardPoolBean> awardPoolBeans) {
        this.context = context;
        this.awardPoolBeans = awardPoolBeans;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return awardPoolBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return awardPoolBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AwardPoolBean awardPoolBean = awardPoolBeans.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.award_pool_list_item, parent, false);
        }
        ImageView giftImg = convertView.findViewById(R.id.giftImg);
        TextView giftName = convertView.findViewById(R.id.giftName);
        TextView giftValue = convertView.findViewById(R.id.giftValue);
        ImageView valueImg = convertView.findViewById(R.id.valueImg);
        // Every view is set on each call because the row may be a recycled one that still holds
        // another entry's values.
        valueImg.setVisibility(View.VISIBLE);
        if (EmptyUtils.isEmpty(awardPoolBean.getGift())){
            GlideUtils.getGlideUtils().glideLoadToImg(context,R.mipmap.my_charge_icon,giftImg);
            // The count is appended only above one: a per_count of 3 gives the gold label followed
            // by ×3, while 1 or 0 shows the label alone.
            if (awardPoolBean.getPer_count() > 1){
                giftName.setText(context.getResources().getString(R.string.gold)+"×"+awardPoolBean.getPer_count());
            }else {
                giftName.setText(context.getResources().getString(R.string.gold));
            }
        }else {
            GlideUtils.getGlideUtils().glideLoadToImg(context, awardPoolBean.getGift().getIcon(), giftImg);
            if (awardPoolBean.getPer_count() > 1){
                giftName.setText(awardPoolBean.getGift().getName()+"×"+awardPoolBean.getPer_count());
            }else {
                giftName.setText(awardPoolBean.getGift().getName());
            }
        }
        // Gold entries have no gift value, so the text is set to empty rather than left over from
        // a recycled row. A gift's value becomes a string by appending an empty string.
        giftValue.setText(EmptyUtils.isEmpty(awardPoolBean.getGift()) ? "" : awardPoolBean.getGift().getValue()+"");
        giftValue.setTextColor(context.getResources().getColor(R.color.color_gold));


        return convertView;
    }
}
