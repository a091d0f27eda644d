/*
 * Fills a ListView with prize-draw results, one WinRecordBean per row. A prize without a gift is
 * shown as gold with the gold icon, and a gift prize uses the gift's icon and name. In both cases
 * a count suffix appears when more than one was won. The type field chooses whether the value
 * column shows the prize's gold value or, for "time", the time of the win.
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
import com.nortarex.app.live.bean.WinRecordBean;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.GlideUtils;
import com.nortarex.app.live.utils.TimeUtils;

import java.util.List;

public class WinRecordAdapter extends BaseAdapter {

    private Context context;
    private List<WinRecordBean> winRecordBeans;
    private LayoutInflater inflater;
    /**
     * Starts as "time", and any other non-null string keeps the gold value. setType does not
     * redraw, so a new value applies only to rows bound afterwards. type.equals is called on every
     * bind, so the value must not be null.
     */
    private String type = "time";

    public WinRecordAdapter(Context context, List<WinRecordBean> winRecordBeans) {
        this.context = context;
        this.winRecordBeans = winRecordBeans;
        inflater = LayoutInflater.from(context);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return winRecordBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return winRecordBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final WinRecordBean winRecordBean = winRecordBeans.get(position);
        if (null == view){
            view = inflater.inflate(R.layout.award_pool_list_item, viewGroup, false);
        }
        ImageView giftImg = view.findViewById(R.id.giftImg);
        ImageView valueImg = view.findViewById(R.id.valueImg);
        // INVISIBLE hides the image on every row while keeping its space in the layout.
        valueImg.setVisibility(View.INVISIBLE);
        TextView giftName = view.findViewById(R.id.giftName);
        TextView giftValue = view.findViewById(R.id.giftValue);
        giftValue.setTextColor(context.getResources().getColor(R.color.colorWhite));
        if (EmptyUtils.isEmpty(winRecordBean.getPrize().getGift())) {
            GlideUtils.getGlideUtils().glideLoadToImg(context, R.mipmap.my_charge_icon, giftImg);
            // The gold value is written first in both branches and is then overwritten when type
            // is "time".
            giftValue.setText(winRecordBean.getTotal_value() + context.getResources().getString(R.string.gold));
            // The "×n" suffix appears only when more than one was won; for example, actual_count 3
            // gives "×3" after the name, while 1 shows the name alone.
            if (winRecordBean.getActual_count() > 1) {
                giftName.setText(context.getResources().getString(R.string.gold) + "×" + winRecordBean.getActual_count());
            } else {
                giftName.setText(context.getResources().getString(R.string.gold));
            }
        } else {
            GlideUtils.getGlideUtils().glideLoadToImg(context, winRecordBean.getPrize().getGift().getIcon(), giftImg);
            giftValue.setText(winRecordBean.getTotal_value() + context.getResources().getString(R.string.gold));
            if (winRecordBean.getActual_count() > 1) {
                giftName.setText(winRecordBean.getPrize().getGift().getName() + "×" + winRecordBean.getActual_count());
            } else {
                giftName.setText(winRecordBean.getPrize().getGift().getName());
            }
        }
        if (type.equals("time")) {
            giftValue.setText(TimeUtils.getWinRecordTime(winRecordBean.getCreated_at()));
        }
        return view;
    }
}
