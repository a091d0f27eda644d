/*
 * Shows a ranking list through a BaseAdapter and skips the first entry of rankBeans, so the
 * entries from index 1 onward become rows. Each row reuses a holder class from RankAdapter, stored
 * as the tag of the row's first child. Each row also gets a triangle colour by its position. It is
 * filled from either a WealthRankBean or a CharmRankBean, with the matching label and score.
 * Tapping a row reports the ranked user's id to the listener set through setOnClickListener.
 */
package com.nortarex.app.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.opensource.svgaplayer.SVGAParser;
import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.CharmRankBean;
import com.nortarex.app.live.bean.WealthRankBean;

import java.util.List;

public class RoomRankAdapter extends BaseAdapter {
    private static final int ITEM_TRIANGLE_COLOR_1 = Color.parseColor("#FFAB55");
    private static final int ITEM_TRIANGLE_COLOR_2 = Color.parseColor("#B255FF");
    private static final int ITEM_TRIANGLE_COLOR_3 = Color.parseColor("#7055FF");

    private Context context;
    private List<Object> rankBeans;
    private LayoutInflater inflater;
    private SVGAParser svgaParser;
    private OnRankItemClickListener onClickListener;

    public RoomRankAdapter(Context context, List<Object> rankBeans) {
        this.context = context;
        this.rankBeans = rankBeans;
        this.inflater = LayoutInflater.from(context);
        svgaParser = new SVGAParser(context);
    }

    public void setOnClickListener(OnRankItemClickListener onRankItemClickListener) {
        this.onClickListener = onRankItemClickListener;
    }

    @Override
    public int getCount() {
        // One row fewer than the list holds, and never negative: 4 entries give 3 rows, and an
        // empty list gives 0.
        return Math.max(rankBeans.size()-1, 0);
    }

    @Override
    public Object getItem(int position) {
        // Row n shows entry n + 1, in line with the entry skipped in getCount.
        return rankBeans.get(position + 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup viewGroup;
        RankAdapter.OtherViewHolder holder;
        if (convertView == null) {
            // 第一次加载，需要创建 ViewHolder
            viewGroup = (ViewGroup) inflater.inflate(R.layout.rank_item_layout, parent, false);
            convertView = viewGroup;
            holder = new RankAdapter.OtherViewHolder(convertView);
            // The holder is tagged on the first child, not on the row itself, so reuse reads it
            // from that same child.
            viewGroup.getChildAt(0).setTag(holder);
        } else {
            // 复用 ViewHolder
            viewGroup = (ViewGroup) convertView;
            holder = (RankAdapter.OtherViewHolder) viewGroup.getChildAt(0).getTag();
        }
        int typeColor = ITEM_TRIANGLE_COLOR_3;
        // Rows 1 and 2 get their own colours; row 0 and every later row share the third colour.
        if (position == 1) {
            typeColor = ITEM_TRIANGLE_COLOR_1;
        }else if (position == 2){
            typeColor = ITEM_TRIANGLE_COLOR_2;
        }
        holder.triangleImageView.setColor(typeColor);
        // 填充榜单数据
        int userId = 0;
        Object item = getItem(position);
        if (item instanceof WealthRankBean) {
            WealthRankBean bean = (WealthRankBean) item;
            userId = bean.getId();
            holder.configureWealthRankItem(bean);
            holder.userIdTv.setText("财富值");
            holder.userId.setText(String.valueOf(bean.getScore()));
        } else if (item instanceof CharmRankBean) {
            CharmRankBean bean = (CharmRankBean) item;
            userId = bean.getId();
            holder.configureCharmRankItem(bean);
            holder.userIdTv.setText("魅力值");
            holder.userId.setText(String.valueOf(bean.getScore()));
        }
        // 设置可见性
        holder.userIdTv.setVisibility(View.VISIBLE);
        holder.userId.setVisibility(View.VISIBLE);
        final int finalUserId = userId;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onclick(finalUserId);
            }
        });
        return convertView;
    }


    public interface OnRankItemClickListener {
        void onclick(int userId);
    }
}
