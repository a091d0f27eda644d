/*
 * Shows recharge or withdraw amounts as a two-column grid of selectable cards and tracks one
 * selected card. The list is untyped: each entry is drawn as a PayGoldMoneyItemBean or otherwise
 * cast to WithdrawBean, so it must hold only those two types. The adapter itself is the click
 * listener for every card. It reads the card's position from a tag written on bind, reports it to
 * the OnItemClickedListener, marks it selected and rebinds all items so both the old and the new
 * selection repaint. Attaching to a RecyclerView installs the grid layout and spacing.
 */
package com.nortarex.app.live.adapter;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.PayGoldMoneyItemBean;
import com.nortarex.app.live.bean.WithdrawBean;
import com.nortarex.app.live.utils.DpUtils;

import java.util.List;
import java.util.Locale;

public class MoneyListAdapter extends RecyclerView.Adapter<MoneyListAdapter.VH> implements View.OnClickListener {

    private final List list;
    private final OnItemClickedListener listener;
    /**
     * -1 means nothing is selected, and no position equals it, so every card binds in the normal
     * colors until the first click.
     */
    private int selectedIndex = -1;

    public MoneyListAdapter(List list, OnItemClickedListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VH vh = new VH((FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_recharge_money_item, parent, false));
        // One shared listener is set at creation rather than per bind, so the clicked position has
        // to come from the tag that onBindViewHolder writes.
        vh.itemView.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        Object bean = list.get(position);
        if (bean instanceof PayGoldMoneyItemBean) {
            PayGoldMoneyItemBean b = (PayGoldMoneyItemBean) bean;
            holder.icon.setImageResource(R.mipmap.icon_gold);
            holder.gold.setText(String.format(Locale.getDefault(), "%d", b.getCredit()));
            holder.money.setText(String.format(Locale.getDefault(), "￥%d", b.getCash()));
        } else {
            WithdrawBean b = (WithdrawBean) bean;
            holder.icon.setImageResource(R.mipmap.icon_point);
            holder.gold.setText(String.format(Locale.getDefault(), "%d", b.getPoint()));
            holder.money.setText(String.format(Locale.getDefault(), "￥%d", b.getCash()));
        }
        ((ViewGroup) holder.itemView).getChildAt(0).setTag(position);
        // Both branches set colors and the selected state because a recycled holder keeps whatever
        // its previous position left.
        if (position == selectedIndex) {
            int color = Color.parseColor("#FF61A6");
            holder.gold.setTextColor(color);
            holder.money.setTextColor(color);
            holder.itemView.setSelected(true);
        } else {
            holder.gold.setTextColor(Color.parseColor("#333333"));
            holder.money.setTextColor(Color.parseColor("#999999"));
            holder.itemView.setSelected(false);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // This replaces any layout manager the RecyclerView already had with a vertical two-column
        // grid. The spacing decoration below assumes exactly these two columns.
        GridLayoutManager manager = new GridLayoutManager(recyclerView.getContext(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpacingDecoration());
    }

    @Override
    public void onClick(View v) {
        ViewGroup parent = (ViewGroup) v;
        // The listener is called before selectedIndex changes, so during the callback the adapter
        // still holds the previous selection.
        int position = (int) parent.getChildAt(0).getTag();
        listener.onItemClicked(position);
        selectedIndex = position;
        // A full rebind is used so the previously highlighted card is reset as well as the new one
        // highlighted.
        notifyDataSetChanged();
    }

    public static class VH extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView gold;
        TextView money;


        VH(@NonNull ViewGroup itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            gold = itemView.findViewById(R.id.gold);
            money = itemView.findViewById(R.id.money);
        }
    }

    public interface OnItemClickedListener {
        void onItemClicked(int position);
    }

    public static class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private final int rowSpacing = DpUtils.dip2px(15);
        private final int columnSpacing = rowSpacing;

        GridSpacingDecoration() {}

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int childLayoutPosition = parent.getChildLayoutPosition(view);
            outRect.bottom = rowSpacing;
            // Even layout positions are the left column and odd ones the right. Each side gets
            // half the gap, using integer division. For example, if the spacing converts to 45 px,
            // each card gets 22 px on its inner side, leaving a 44 px gap. Every card also gets
            // the full spacing below it.
            if (childLayoutPosition % 2 == 0) {
                outRect.right = columnSpacing / 2;
            } else {
                outRect.left = columnSpacing / 2;
            }
        }
    }
}
