/*
 * Renders one mixed history list whose elements may be ChaegePaeceItemBean, ChaegeGiftBean,
 * GetGiftBean or SendGiftBean, all drawn into the same piece_item_layout row. getView picks a
 * branch by instanceof on the element at the position and fills the image, name, time, description
 * and value from that bean's getters. Rows are recycled, so each branch sets the value colour and
 * the description visibility itself instead of relying on layout defaults. The list is kept by
 * reference, so changes to it show up at the next getCount and getView.
 */
package com.nortarex.app.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.ChaegeGiftBean;
import com.nortarex.app.live.bean.ChaegePaeceItemBean;
import com.nortarex.app.live.bean.GetGiftBean;
import com.nortarex.app.live.bean.SendGiftBean;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.GlideUtils;

import java.util.List;

public class PaeceLogAdapter extends BaseAdapter {
    private Context context;
    /**
     * Elements of any type are accepted, but only the four bean types handled in getView fill a
     * row.
     */
    private List<Object> list;
    private LayoutInflater inflater;

    public PaeceLogAdapter(Context context, List<Object> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View inflate;
        // Reuses the row the list view hands back when there is one and inflates only when there
        // is none; the findViewById lookups below run on every call because no holder is cached.
        if (convertView == null) {
            inflate = inflater.inflate(R.layout.piece_item_layout, parent, false);
        } else {
            inflate = convertView;
        }
        Object o = list.get(position);
        ConstraintLayout conss = inflate.findViewById(R.id.conss);
        TextView pieceDesc = inflate.findViewById(R.id.pieceDesc);
        TextView pieceTime = inflate.findViewById(R.id.pieceTime);
        TextView pieceName = inflate.findViewById(R.id.pieceName);
        TextView pieceValue = inflate.findViewById(R.id.pieceValue);
        ImageView pieceImg = inflate.findViewById(R.id.pieceImg);
        // Piece change record: the sign and colour come from getIncrease, and the description
        // comes from getChange_desc.
        if (o instanceof ChaegePaeceItemBean) {
            ChaegePaeceItemBean chaegePaeceItemBean = (ChaegePaeceItemBean) o;
            GlideUtils.getGlideUtils().glideLoadToImg(context, chaegePaeceItemBean.getPiece().getImage(), pieceImg);
            pieceName.setText(chaegePaeceItemBean.getPiece().getName());
            // The time string only has its T separator replaced by a space, unlike the gift
            // branches, which go through BaseUtils.getTime.
            pieceTime.setText(chaegePaeceItemBean.getCreated_at().replace("T", " "));
            pieceDesc.setVisibility(View.VISIBLE);
            pieceDesc.setText(chaegePaeceItemBean.getChange_desc());
            pieceValue.setVisibility(View.VISIBLE);
            // An increase of 0 marks a decrease, so amount 5 shows as -5 in the normal text
            // colour; any other value, not only 1, shows +5 in the other colour.
            if (chaegePaeceItemBean.getIncrease() == 0) {//减少
                pieceValue.setTextColor(context.getResources().getColor(R.color.color_text_color));
                pieceValue.setText("-" + chaegePaeceItemBean.getAmount());
            } else {
                pieceValue.setTextColor(context.getResources().getColor(R.color.color_user_exit_login));
                pieceValue.setText("+" + chaegePaeceItemBean.getAmount());
            }
        } else if (o instanceof ChaegeGiftBean) {
            // Exchange record: the amount has no sign, and the description is set INVISIBLE, which
            // keeps its space; the other branches set it back to VISIBLE when this row view is
            // reused.
            ChaegeGiftBean chaegeGiftBean = (ChaegeGiftBean) o;
            pieceValue.setVisibility(View.VISIBLE);
            pieceValue.setText(String.valueOf(chaegeGiftBean.getExchange().getAmount()));
            pieceValue.setTextColor(context.getResources().getColor(R.color.color_user_exit_login));//增加
            pieceDesc.setVisibility(View.INVISIBLE);
            GlideUtils.getGlideUtils().glideLoadToImg(context, chaegeGiftBean.getExchange().getImage(), pieceImg);
            pieceTime.setText(chaegeGiftBean.getExchange_time().replace("T", " "));
            pieceName.setText(chaegeGiftBean.getExchange().getName());
        } else if (o instanceof GetGiftBean) {
            // Received gift: the value gets a + prefix and the description carries the giver's
            // name.
            GetGiftBean getGiftBean = (GetGiftBean) o;
            pieceValue.setVisibility(View.VISIBLE);
            pieceValue.setText("+" + getGiftBean.getTotal_value());
            pieceValue.setTextColor(context.getResources().getColor(R.color.color_user_exit_login));//增加
            pieceDesc.setVisibility(View.VISIBLE);
            pieceDesc.setText("送礼人:" + getGiftBean.getGiver().getName());
            GlideUtils.getGlideUtils().glideLoadToImg(context, getGiftBean.getGift().getIcon(), pieceImg);
            pieceTime.setText(BaseUtils.getTime(getGiftBean.getCreated_at()));
            pieceName.setText(getGiftBean.getGift().getName());
        } else if (o instanceof SendGiftBean) {
            // Sent gift: this mirrors the received branch, with a - prefix, the decrease colour
            // and the receiver's name.
            SendGiftBean sendGiftBean = (SendGiftBean) o;
            pieceValue.setVisibility(View.VISIBLE);
            pieceValue.setText("-" + sendGiftBean.getTotal_value());
            pieceValue.setTextColor(context.getResources().getColor(R.color.color_text_color));//减少
            pieceDesc.setVisibility(View.VISIBLE);
            pieceDesc.setText("收礼人:" + sendGiftBean.getReceiver_name());
            GlideUtils.getGlideUtils().glideLoadToImg(context, sendGiftBean.getGift().getIcon(), pieceImg);
            pieceTime.setText(BaseUtils.getTime(sendGiftBean.getCreated_at()));
            pieceName.setText(sendGiftBean.getGift().getName());
        }
        return inflate;
    }
}
