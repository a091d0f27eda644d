/*
 * Shows emoji in a RecyclerView as images with names and reports taps to a listener set through
 * setOnItemClickListener. Each holder sizes its image as a square when it is constructed, based on
 * the screen width. As a result every cell has the same size whatever the source image is.
 */
package com.nortarex.app.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.EmojiBean;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.DpUtils;
import com.nortarex.app.live.utils.GlideUtils;

import java.util.List;

public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.MyViewHolder> {


    private List<EmojiBean> emojiBeans;
    private OnItemClickListener mOnItemClickListener;
    Context context;
    LayoutInflater inflater;


    public interface OnItemClickListener {
        void onItemClick(int position, EmojiBean emoji);
    }

    public EmojiAdapter(List<EmojiBean> emojiBeans, Context context) {
        this.emojiBeans = emojiBeans;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return emojiBeans.size();
    }

    /**
     * Must be called before any emoji is tapped, because the click handler calls the listener
     * without checking it for null.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.emoji_item_layout, null);


        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        EmojiBean emojiBean = emojiBeans.get(position);
        holder.emojiName.setText(emojiBean.getName());
        GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(emojiBean.getImgId(), holder.emojiImg);


        // The handler is set again on every bind and captures this position and bean, so a
        // recycled holder reports the item it currently shows.
        holder.emojiImg.setOnClickListener(view -> mOnItemClickListener.onItemClick(position, emojiBean));


    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView emojiImg;
        TextView emojiName;
        ConstraintLayout Conss;


        public MyViewHolder(View itemView) {
            super(itemView);
            emojiImg = itemView.findViewById(R.id.emojiImg);
            emojiName = itemView.findViewById(R.id.emojiName);
            Conss = itemView.findViewById(R.id.Conss);
            // 修改屏幕显示比列
            ViewGroup.LayoutParams layoutParams = emojiImg.getLayoutParams();
            // The side equals a fifth of the display width minus 15 dp. On a 1080 px wide screen
            // where dip2px(15) returns 45, that is 216 - 45 = 171 px.
            int width = (int) (BaseUtils.getDisplayWidth() * 0.2 - DpUtils.dip2px(15));
            layoutParams.height = width;
            layoutParams.width = width;
            emojiImg.setLayoutParams(layoutParams);

        }
    }

}
