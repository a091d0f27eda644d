/*
 * Lists win records in a RecyclerView; each row shows the icon of the record's prize gift and its
 * actual count prefixed with x. The record list is taken by reference in the constructor and never
 * replaced here. The caller changes it and notifies the adapter.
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
import com.nortarex.app.live.bean.WinRecordBean;
import com.nortarex.app.live.utils.GlideUtils;

import java.util.List;

public class CallGiftAdapter extends RecyclerView.Adapter<CallGiftAdapter.MyViewHolder> {


    private List<WinRecordBean> recordBeans;
    Context context;
    LayoutInflater inflater;


    public interface OnItemClickListener {
        void onItemClick(int position, GiftBean gift);
    }

    /**
     * The context is kept for the image loader. The inflater is created once and reused for every
     * row.
     */
    public CallGiftAdapter(List<WinRecordBean> recordBeans, Context context) {
        this.recordBeans = recordBeans;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return recordBeans.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.call_gift_item,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        WinRecordBean recordBean=recordBeans.get(position);
        // The icon is reached through the prize and then its gift, so each record needs both set
        // for its row to bind.
        GlideUtils.getGlideUtils().glideLoadToImg(context,recordBean.getPrize().getGift().getIcon(),holder.imgBg);
        // Uses the actual count, so 5 shows as x5 and a count of 1 still shows x1.
        holder.giftCount.setText("x"+recordBean.getActual_count());
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        ConstraintLayout conss;
        ImageView imgBg;
        TextView giftCount;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            conss=itemView.findViewById(R.id.conss);
            imgBg=itemView.findViewById(R.id.imgBg);
            giftCount=itemView.findViewById(R.id.giftCount);
        }
    }
}
