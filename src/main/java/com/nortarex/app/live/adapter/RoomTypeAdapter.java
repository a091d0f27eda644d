/*
 * Draws a horizontal strip of room categories, one tab per HomeRoomTypeBean. The selected bean's
 * tab is larger, uses the main text colour and shows its underline; the others are smaller and
 * pale, and their underline is hidden. A tap passes the category id to the listener. The adapter
 * never changes a bean's selected flag itself, so the highlight moves only when the beans change
 * and are bound again.
 */
package com.nortarex.app.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.HomeRoomTypeBean;
import com.nortarex.app.live.utils.BaseUtils;

import java.util.List;

public class RoomTypeAdapter extends RecyclerView.Adapter<RoomTypeAdapter.MyViewHolder> {

    Context context;
    LayoutInflater inflater;
    private List<HomeRoomTypeBean> homeRoomTypeBeans;
    private OnItemClickListener mOnItemClickListener;

    public RoomTypeAdapter(List<HomeRoomTypeBean> homeRoomTypeBeans, Context context) {
        this.homeRoomTypeBeans = homeRoomTypeBeans;
        this.context = context;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public int getItemCount() {
        return homeRoomTypeBeans.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.home_type_layout,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        HomeRoomTypeBean homeRoomTypeBean = homeRoomTypeBeans.get(position);
        if (homeRoomTypeBean.isSelect()){
            // Sizes are in sp: 18 for the selected tab, 14 otherwise. Both branches set size,
            // colour and underline, because a reused holder may still carry the other state.
            holder.typeName.setTextSize(18);
            holder.typeName.setTextColor(context.getResources().getColor(R.color.color_text_color));
            holder.typeLine.setVisibility(View.VISIBLE);
        }else{
            holder.typeName.setTextSize(14);
            holder.typeName.setTextColor(context.getResources().getColor(R.color.color_text_pale_color));
            holder.typeLine.setVisibility(View.INVISIBLE);
        }
        holder.typeName.setText(homeRoomTypeBean.getName());

        holder.conss.setOnClickListener(view -> {
            // Reports the category id string, not the adapter position.
            mOnItemClickListener.onItemClick(homeRoomTypeBean.getId());
        });
    }


    class MyViewHolder extends RecyclerView.ViewHolder{
        ConstraintLayout conss;
        TextView typeName;
        TextView typeLine;

        MyViewHolder(View view){
            super(view);
            typeName = view.findViewById(R.id.typeName);
            typeLine = view.findViewById(R.id.typeLine);
            conss = view.findViewById(R.id.conss);
            //获取当前布局的LayoutParams属性
            ViewGroup.LayoutParams params = conss.getLayoutParams();
            // 平分当前界面
            params.width = (int) (BaseUtils.getDisplayWidth()  / 6.5);
            conss.setLayoutParams(params);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String type);
    }

}
