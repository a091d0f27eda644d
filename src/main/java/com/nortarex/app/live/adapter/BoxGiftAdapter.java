/*
 * Shows the prizes from a box draw in a RecyclerView, one BoxGiftBean per row, with the gift icon,
 * the name with its count, and the value. The inflated layout comes from the public layoutResId.
 * onBindViewHolder checks the same field to choose which view gets the prize background, so the
 * field has to be set before rows are created and stay unchanged afterwards. startGiftShow is a
 * separate helper that callers can run on any view to make it scale in.
 */
package com.nortarex.app.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.BoxGiftBean;
import com.nortarex.app.live.utils.GlideUtils;

import java.util.List;

public class BoxGiftAdapter extends RecyclerView.Adapter<BoxGiftAdapter.MyViewHolder> {
    private final LayoutInflater inflater;
    private final List<BoxGiftBean> boxGiftBeans;
    /**
     * Defaults to box_gift_item_layout. Any other layout needs a giftBg image view, because
     * binding writes the background to it in that case.
     */
    public int layoutResId = R.layout.box_gift_item_layout;


    public BoxGiftAdapter(List<BoxGiftBean> boxGiftBeans, Context context) {
        this.boxGiftBeans = boxGiftBeans;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return boxGiftBeans.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(layoutResId, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        if (position < boxGiftBeans.size()){
            BoxGiftBean boxGiftBean = boxGiftBeans.get(position);

            GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(boxGiftBean.getGift().getIcon(), holder.giftImg);
            // A count of 3 gives the name followed by " x3"; a count of 1 or less shows the name
            // alone.
            holder.giftInfo.setText(boxGiftBean.getGift().getName() + (boxGiftBean.getCount() > 1 ? (" x" + boxGiftBean.getCount()) : ""));
            // A value of zero or below hides both the value and its gold icon with INVISIBLE,
            // which keeps their space in the layout.
            if (boxGiftBean.getGift().getValue() > 0) {
                holder.giftValue.setText(String.valueOf(boxGiftBean.getGift().getValue()));
                holder.goldIcon.setVisibility(View.VISIBLE);
                holder.giftValue.setVisibility(View.VISIBLE);
            } else {
                holder.giftValue.setText("");
                holder.goldIcon.setVisibility(View.INVISIBLE);
                holder.giftValue.setVisibility(View.INVISIBLE);
            }
            if (layoutResId == R.layout.box_gift_item_layout) {
                // Values of 10000 and up get the big prize background: 10000 does, 9999 does not.
                holder.giftImg.setBackgroundResource(boxGiftBean.getGift().getValue() >= 10000 ? R.mipmap.room_lucky_box_big_prize_bg : R.mipmap.room_lucky_box_prize_bg);

            } else {
                holder.giftBg.setImageResource(boxGiftBean.getGift().getValue() >= 10000 ? R.mipmap.room_lucky_bx_winning_big_prize_bg : R.mipmap.room_lucky_bx_winning_prize_bg);
            }
        }

    }

    public  void startGiftShow(View view) {
        // Scales from zero to full size on both axes around the view's centre, over 200 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        view.startAnimation(scaleAnimation);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView giftBg;
        ImageView giftImg;
        TextView giftInfo;
        ImageView goldIcon;
        TextView giftValue;
        ViewGroup rootLayout;

        MyViewHolder(View itemView) {
            super(itemView);
            giftBg = itemView.findViewById(R.id.giftBg);
            giftImg = itemView.findViewById(R.id.giftImg);
            giftInfo = itemView.findViewById(R.id.giftInfo);
            goldIcon = itemView.findViewById(R.id.goldIcon);
            giftValue = itemView.findViewById(R.id.giftValue);
            rootLayout = itemView.findViewById(R.id.rootLayout);
        }
    }
}
