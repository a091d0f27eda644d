/*
 * Shows gifts in a RecyclerView. Each bound row gets a bordered or plain background from the
 * gift's isChose flag, plus its icon, name and value. Tapping the icon, name or price sends the
 * bound position and gift to the listener from setOnItemClickListener, which is expected to be set
 * before any tap. The border moves only when the caller changes isChose on the beans and refreshes
 * the adapter.
 */
package com.nortarex.app.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.GiftBean;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.DpUtils;
import com.nortarex.app.live.utils.GlideUtils;

import java.util.List;

//礼物列表适配器
public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.MyViewHolder> {

    /**
     * The caller's list itself, not a copy; getItemCount and onBindViewHolder read it directly.
     */
    private List<GiftBean> giftBeans;
    Context context;
    LayoutInflater inflater;

    public GiftAdapter(List<GiftBean> giftBeans, Context context) {
        this.giftBeans = giftBeans;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return giftBeans.size();
    }

    //条目点击事件
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.gift_item_layout, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        GiftBean gift = giftBeans.get(position);
        //根据礼物是否选中设置边框背景
        if (gift.isChose()) {
            // Both branches set a background, so a recycled holder never keeps the previous gift's
            // selection border.
            holder.conss.setBackground(context.getResources().getDrawable(R.drawable.gift_border));
        } else {
            holder.conss.setBackground(context.getResources().getDrawable(R.drawable.gift_border_null));
        }
        GlideUtils.getGlideUtils().glideLoadToUrlNormal(gift.getIcon(), holder.giftImg);
        holder.giftName.setText(gift.getName());
        holder.giftPrice.setText(String.valueOf(gift.getValue()));


        //条目点击事件
        holder.giftImg.setOnClickListener(view -> mOnItemClickListener.onItemClick(position, gift));
        // The same handler goes on three child views, not on conss or the item view, so taps
        // elsewhere in the row do nothing. Each lambda captures the position given to this bind.
        holder.giftName.setOnClickListener(v -> mOnItemClickListener.onItemClick(position, gift));
        holder.giftPrice.setOnClickListener(v -> mOnItemClickListener.onItemClick(position, gift));
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView giftImg;
        TextView giftName, giftPrice;
        /**
         * Looked up by the id Conss. This view carries the selection border.
         */
        private ConstraintLayout conss;

        MyViewHolder(View itemView) {
            super(itemView);
            giftImg = itemView.findViewById(R.id.giftImg);
            giftName = itemView.findViewById(R.id.giftName);
            giftPrice = itemView.findViewById(R.id.giftPrice);
            conss = itemView.findViewById(R.id.Conss);

            //动态设置图片的大小
            ViewGroup.LayoutParams para = giftImg.getLayoutParams();
            // The icon side is a fifth of the display width minus dip2px(20). For example, a
            // 1000px display with dip2px(20) returning 60 gives 200 - 60 = 140px. It is set once
            // per holder because it doesn't depend on the gift.
            para.width = (int) ((BaseUtils.getDisplayWidth() * 0.20) - DpUtils.dip2px(20));
            para.height = (int) ((BaseUtils.getDisplayWidth() * 0.20) - DpUtils.dip2px(20));
            giftImg.setLayoutParams(para);

        }
    }

    /**
     * Receives the bound position and the GiftBean for that row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, GiftBean gift);
    }
}
