/*
 * Shows received gifts in a RecyclerView, one cell per ReceiveGiftBean, with the gift icon loaded
 * through GlideUtils and a "name x count" caption. Each cell's width is fixed when its holder is
 * created so that a row fits four cells across.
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
import com.nortarex.app.live.bean.ReceiveGiftBean;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.DpUtils;
import com.nortarex.app.live.utils.GlideUtils;

import java.util.List;

public class UserGiftAdapter extends RecyclerView.Adapter<UserGiftAdapter.MyViewHolder> {
    Context context;
    LayoutInflater inflater;
    private List<ReceiveGiftBean> giftBeans;

    public UserGiftAdapter(List<ReceiveGiftBean> giftBeans, Context context) {
        this.giftBeans = giftBeans;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return giftBeans.size();
    }

    @NonNull
    @Override
    public UserGiftAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.user_gift_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final UserGiftAdapter.MyViewHolder holder, final int position) {
        ReceiveGiftBean bean = giftBeans.get(position);
        // Both the icon and the name come from the nested gift object, so each bean must carry a
        // non-null gift.
        GlideUtils.getGlideUtils().glideLoadToUrlNormal(bean.getGift().getIcon(), holder.giftImg);
        // For a gift named Rose with number 3 the caption reads "Rosex3", with no spaces around
        // the x.
        holder.giftCount.setText(bean.getGift().getName() + "x" + bean.getNumber());
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView giftImg;
        TextView giftCount;

        ConstraintLayout conss;

        MyViewHolder(View view) {
            super(view);
            conss = view.findViewById(R.id.conss);
            giftImg = view.findViewById(R.id.giftImg);
            giftCount = view.findViewById(R.id.giftCount);
            // Width is set once per holder rather than on each bind, since it depends only on the
            // display width. For example, if the display is 1080 px and dip2px(40) gives 120, each
            // cell is (1080 - 120) * 0.25 = 240 px.
            ViewGroup.LayoutParams layoutParams = conss.getLayoutParams();
            // four items per row
            layoutParams.width = (int) ((BaseUtils.getDisplayWidth() - DpUtils.dip2px(40)) * 0.25);
            conss.setLayoutParams(layoutParams);

        }

    }

    /**
     * Callback shape for reporting a tapped cell's position together with its GiftBean.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, GiftBean giftBean);
    }

}
