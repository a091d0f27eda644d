/*
 * Fills a ListView with withdrawal records using the same row layout as the wallet history. Each
 * row shows the raw status text, the formatted creation time and the amount as a negative diamond
 * value. Tapping a row passes its WithdrawItemBean to the listener given at construction.
 */
package com.nortarex.app.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.WithdrawItemBean;
import com.nortarex.app.live.utils.BaseUtils;

import java.util.List;

public class WithdrawListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<WithdrawItemBean> withdrawItemBeans;

    private OnClickListener onClickListener;

    public WithdrawListAdapter(Context context, List<WithdrawItemBean> withdrawItemBeans , OnClickListener onClickListener) {
        this.withdrawItemBeans = withdrawItemBeans;
        inflater = LayoutInflater.from(context);
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return withdrawItemBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return withdrawItemBeans.get(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when offered, but its child views are looked up again on each
        // call.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.pay_item_layout ,parent ,false);
        }
        final WithdrawItemBean withdrawItemBean = withdrawItemBeans.get(position);
        TextView payChannel = convertView.findViewById(R.id.payChannel);
        TextView payTime = convertView.findViewById(R.id.payTime);
        TextView payCount = convertView.findViewById(R.id.payCount);
        ConstraintLayout conss = convertView.findViewById(R.id.conss);
        // The status is shown unstyled, with no special handling of failure text.
        payChannel.setText(withdrawItemBean.getStatus());
        payTime.setText(BaseUtils.getTime(withdrawItemBean.getCreated_at()));
        payCount.setText("-" + withdrawItemBean.getAmount() + "钻石");
        // The listener is invoked without a null check, so the constructor needs a non-null one.
        // The bean is captured so each tap reports the item bound last.
        conss.setOnClickListener(view->{
            onClickListener.onClick(withdrawItemBean);
        });
        return convertView;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public interface OnClickListener{
        void onClick(WithdrawItemBean bean);
    }
}
