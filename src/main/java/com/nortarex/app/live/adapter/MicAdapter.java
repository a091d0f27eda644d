/*
 * Shows a list of RoomUser entries as a RecyclerView of avatar images, one item per user, each
 * with a marker image shown when that user is chosen. The adapter keeps the list it is given and
 * reads it on every bind, so edits to that list show up only after the caller notifies the
 * adapter. Avatar taps go to the listener from setOnItemClickListener, which has to be set before
 * any item can be tapped.
 */
package com.nortarex.app.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.RoomUser;
import com.nortarex.app.live.utils.GlideUtils;

import java.util.List;

public class MicAdapter extends RecyclerView.Adapter<MicAdapter.MyViewHolder> {
    private List<RoomUser> userBeans;
    Context context;
    LayoutInflater inflater;
    private OnItemClickListener mOnItemClickListener;

    public MicAdapter(List<RoomUser>userBeans, Context context) {
        this.userBeans = userBeans;
        this.context = context;
        inflater =LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return userBeans.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView micImg,chose_mic;
        MyViewHolder(View itemView) {
            super(itemView);
            micImg = itemView.findViewById(R.id.micImg);
            chose_mic = itemView.findViewById(R.id.chose_mic);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.mic_item_layout,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        RoomUser nowUserBean = userBeans.get(position);
        GlideUtils.getGlideUtils().glideLoadToImg(context,nowUserBean.getAvatar(),holder.micImg);
        // The marker uses INVISIBLE rather than GONE so it keeps its space and the item size stays
        // the same either way. Both branches set visibility because a recycled holder keeps the
        // state of its previous position.
        if(!nowUserBean.isChose()){
            holder.chose_mic.setVisibility(View.INVISIBLE);
        }else {
            holder.chose_mic.setVisibility(View.VISIBLE);
        }
        // The lambda captures the position and user from this bind, so a tap reports them as they
        // were when the view was bound.
        holder.micImg.setOnClickListener(view -> {
            mOnItemClickListener.onItemClick(position,nowUserBean);
        });
    }


    public interface OnItemClickListener {
        void onItemClick(int position, RoomUser entity);
    }
}
