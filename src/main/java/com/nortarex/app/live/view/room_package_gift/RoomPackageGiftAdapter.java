/*
 * Backs one page's GridView in the backpack picker by showing up to STICKER_PER_PAGE backpack
 * entries from startIndex in the list shared with RoomPackageGiftLayoutView. Grid positions are
 * page-relative and are offset by startIndex before the list is read. Ordinary entries show the
 * wrapped gift's icon, its name suffixed with the owned count, its price and a selection border.
 * BackSmashEggBean entries render as a blank cell with a plain border. A zero price hides both
 * goldIcon and the price text.
 */
package com.nortarex.app.live.view.room_package_gift;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.BackPackBean;
import com.nortarex.app.live.bean.BackSmashEggBean;
import com.nortarex.app.live.utils.GlideUtils;

import java.util.List;

/**
 * 背包礼物列表适配器
 */
public class RoomPackageGiftAdapter extends BaseAdapter {

    private Context context;

    /**
     * Holds the same list object the owning view refills, so the adapter always reads its current
     * contents.
     */
    private List<BackPackBean> giftBeans;

    /**
     * Index of this page's first entry, which is the page number times STICKER_PER_PAGE.
     */
    private int startIndex;

    public RoomPackageGiftAdapter(Context context, List<BackPackBean> giftBeans, int startIndex) {
        this.context = context;
        this.giftBeans = giftBeans;
        this.startIndex = startIndex;
    }

    @Override
    public int getCount() {
        // Counts the entries left from startIndex, capped at one page; with 11 entries, page 1
        // gets min(11 - 8, 8) = 3 cells.
        return Math.min(giftBeans.size() - startIndex, RoomPackageGiftLayoutView.STICKER_PER_PAGE);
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
        // stored in their tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.nim_gift_picker_view, null);
            holder = new StickerViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.sticker_thumb_image);
            holder.giftName = (TextView) convertView.findViewById(R.id.giftName);
            holder.goldIcon = (ImageView) convertView.findViewById(R.id.icon);
            holder.giftPrice = (TextView) convertView.findViewById(R.id.giftPrice);
            holder.conss = (ConstraintLayout) convertView.findViewById(R.id.conss);
            convertView.setTag(holder);
        } else {
            holder = (StickerViewHolder) convertView.getTag();
        }

        int pos = startIndex + position;
        // A past-the-end index or a null entry returns the view as it was last bound.
        if (pos >= giftBeans.size()) {
            return convertView;
        }
        BackPackBean backPackBean = giftBeans.get(pos);

        if (backPackBean == null){
            return convertView;
        }

        // getGiftBean() must be non-null here, for smash-egg entries too, because this runs before
        // the type check. Visibility is set in both branches so a recycled cell does not keep a
        // hidden price. INVISIBLE keeps the space these views take in the layout.
        if (backPackBean.getGiftBean().getValue() == 0){
            holder.goldIcon.setVisibility(View.INVISIBLE);
            holder.giftPrice.setVisibility(View.INVISIBLE);
        }else {
            holder.goldIcon.setVisibility(View.VISIBLE);
            holder.giftPrice.setVisibility(View.VISIBLE);
        }

        // Smash-egg entries clear the image and name and force the price hidden even when its
        // value is non-zero. The price text is still set underneath.
        if (backPackBean instanceof BackSmashEggBean){

            holder.imageView.setImageDrawable(null);
            holder.giftName.setText("");
            holder.giftPrice.setVisibility(View.INVISIBLE);
            holder.giftPrice.setText(String.valueOf(backPackBean.getGiftBean().getValue()));
            holder.conss.setBackground(context.getResources().getDrawable(R.drawable.gift_border_null));
        }else {
            // Both branches set a background, so a recycled cell never keeps an earlier entry's
            // selection border.
            if (backPackBean.getGiftBean().isChose()) {
                holder.conss.setBackground(context.getResources().getDrawable(R.drawable.gift_border));
            } else {
                holder.conss.setBackground(context.getResources().getDrawable(R.drawable.gift_border_null));
            }

            GlideUtils.getGlideUtils().glideLoadToUrlNormal(backPackBean.getGiftBean().getIcon(), holder.imageView);
            holder.giftPrice.setText(String.valueOf(backPackBean.getGiftBean().getValue()));
            // Joins the name and count with a literal x, so name A with number 3 shows Ax3.
            holder.giftName.setText(backPackBean.getGiftBean().getName()+"x"+String.valueOf(backPackBean.getNumber()));
        }
        return convertView;
    }

    class StickerViewHolder {
        private ConstraintLayout conss;
        public ImageView imageView;
        public ImageView goldIcon;
        public TextView giftName;
        public TextView giftPrice;
    }
}
