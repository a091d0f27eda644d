/*
 * Backs one page's GridView in the gift picker by showing the window of up to STICKER_PER_PAGE
 * gifts that starts at startIndex in a list shared with RoomGiftLayoutView. The grid passes in
 * page-relative positions, and these are offset by startIndex before the list is read. Each cell
 * shows the gift's icon, name and price, with a border chosen by its selected flag.
 */
package com.nortarex.app.live.view.room_gift;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.GiftBean;
import com.nortarex.app.live.utils.GlideUtils;

import java.util.List;

/**
 * 礼物列表适配器
 */
public class RoomGiftAdapter extends BaseAdapter {

    private Context context;

    /**
     * Holds the same list object the owning view refills, so the adapter reads its current
     * contents rather than a snapshot.
     */
    private List<GiftBean> giftBeans;

    /**
     * Index in giftBeans of this page's first cell, which is the page number times
     * STICKER_PER_PAGE; page 2 starts at 16.
     */
    private int startIndex;

    public RoomGiftAdapter(Context context, List<GiftBean> giftBeans, int startIndex) {
        this.context = context;
        this.giftBeans = giftBeans;
        this.startIndex = startIndex;
    }

    @Override
    public int getCount() {
        // Counts the cells left from startIndex, capped at one full page; with 19 gifts, page 2
        // gets min(19 - 16, 8) = 3.
        return Math.min(giftBeans.size() - startIndex, RoomGiftLayoutView.STICKER_PER_PAGE);
    }

    @Override
    public Object getItem(int position) {
        return giftBeans.get(startIndex + position);
    }

    @Override
    public long getItemId(int position) {
        return startIndex + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StickerViewHolder holder;
        // Views are looked up only when a cell is inflated, and recycled views reuse the holder
        // kept in their tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.nim_gift_picker_view, null);
            holder = new StickerViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.sticker_thumb_image);
            holder.giftName = (TextView) convertView.findViewById(R.id.giftName);
            holder.giftPrice = (TextView) convertView.findViewById(R.id.giftPrice);
            holder.conss = (ConstraintLayout) convertView.findViewById(R.id.conss);
            convertView.setTag(holder);
        } else {
            holder = (StickerViewHolder) convertView.getTag();
        }

        int pos = startIndex + position;
        // An index past the list end, or a null gift below, returns the view untouched, so it
        // still shows whatever it last bound.
        if (pos >= giftBeans.size()) {
            return convertView;
        }
        GiftBean giftBean = giftBeans.get(pos);

        if (giftBean == null){
            return convertView;
        }

        // Both branches set a background, so a recycled cell never keeps a previous gift's
        // selection border.
        if (giftBean.isChose()) {
            holder.conss.setBackground(context.getResources().getDrawable(R.drawable.gift_border));
        } else {
            holder.conss.setBackground(context.getResources().getDrawable(R.drawable.gift_border_null));
        }

        GlideUtils.getGlideUtils().glideLoadToUrlNormal(giftBean.getIcon(), holder.imageView);
        holder.giftPrice.setText(String.valueOf(giftBean.getValue()));
        holder.giftName.setText(giftBean.getName());
        return convertView;
    }

    class StickerViewHolder {
        private ConstraintLayout conss;
        public ImageView imageView;
        public TextView giftName;
        public TextView giftPrice;
    }
}
