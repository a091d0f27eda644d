/*
 * Binds PrivilegeBean items to privilege_item_layout cards: a selected card gets a border
 * drawable, and each card shows the privilege image and name plus a badge that gives either an
 * expired label or the days left. The ViewHolder sizes every card and its image from the display
 * width when it is created. Taps go to an optional listener along with the position and the bean.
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
import com.nortarex.app.live.bean.PrivilegeBean;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.DpUtils;
import com.nortarex.app.live.utils.GlideUtils;

import java.util.List;

public class PrivilegeAdapter extends RecyclerView.Adapter<PrivilegeAdapter.MyViewHolder> {
    private int showType = 1;


    public void setShowHead(int showType) {
        this.showType = showType;
    }

    private List<PrivilegeBean> privilegeBeans;
    Context context;
    LayoutInflater inflater;

    private OnItemClickListener mOnItemClickListener;//声明自定义的接口

    public PrivilegeAdapter(List<PrivilegeBean> privilegeBeans, Context context) {
        this.privilegeBeans = privilegeBeans;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return privilegeBeans.size();
    }

    public interface OnItemClickListener {  //自定义接口
        void onItemClick(int position, PrivilegeBean privilegeBean);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.privilege_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        PrivilegeBean privilegeBean = privilegeBeans.get(position);
        // Selection state lives in the bean, so changing the selection means updating isChose on
        // the beans and rebinding. Both branches set a background, so a recycled card never keeps
        // the old one.
        if (privilegeBean.isChose()) {
            holder.conss.setBackground(context.getResources().getDrawable(R.drawable.privilege_border));
        } else {
            holder.conss.setBackgroundResource(R.mipmap.frame_bg);
        }
        GlideUtils.getGlideUtils().glideLoadToUrlNormal(privilegeBean.getPrivilege().getImage(), holder.privilegeImg);
        // Expired cards show the overdue badge with 过期. Otherwise the day count gets a 天 suffix on
        // the icon_seven badge, so getDays_expired 7 shows 7天, whatever the number is.
        if (privilegeBean.is_expired()) {
            holder.privilegeTime.setBackgroundResource(R.mipmap.icon_overdue);
            holder.privilegeTime.setText("过期");
        } else {
            holder.privilegeTime.setBackgroundResource(R.mipmap.icon_seven);
            holder.privilegeTime.setText(privilegeBean.getDays_expired() + "天");
        }
        // The captured position is the one at bind time, so it stays correct only while items are
        // not inserted or removed without a rebind.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, privilegeBean);
            }
        });
        holder.privilegeName.setText(privilegeBean.getPrivilege().getPrivilege_name());
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView privilegeImg;
        TextView privilegeName;
        TextView privilegeTime;

        private ConstraintLayout conss;

        MyViewHolder(View itemView) {
            super(itemView);
            privilegeImg = itemView.findViewById(R.id.privilegeImg);
            privilegeName = itemView.findViewById(R.id.privilegeName);
            privilegeTime = itemView.findViewById(R.id.privilegeTime);
            // Looked up by the id Conss with a capital C, unlike the conss ids in the other item
            // layouts.
            conss = itemView.findViewById(R.id.Conss);
            // Sizes are computed once per holder, not per bind, from the display width minus 24dp.
            // With width 1080 and dip2px giving 72 for 24 and 120 for 40, the image side is (1080
            // - 72) * 0.33 - 120 = 212.64, truncated to 212 and used for both width and height.
            ViewGroup.LayoutParams layoutParams = privilegeImg.getLayoutParams();
            layoutParams.width = (int) ((BaseUtils.getDisplayWidth() - DpUtils.dip2px(24.0F)) * 0.33 - DpUtils.dip2px(40.0F));
            layoutParams.height = layoutParams.width;
            privilegeImg.setLayoutParams(layoutParams);
            // The card takes 0.32 of the same 1008, which is 322.56 truncated to 322; its height
            // is left as the layout defines it.
            ViewGroup.LayoutParams layoutParams1 = conss.getLayoutParams();
            layoutParams1.width = (int) ((BaseUtils.getDisplayWidth() - DpUtils.dip2px(24.0F)) * 0.32);
            conss.setLayoutParams(layoutParams1);
        }
    }
}
