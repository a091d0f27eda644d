/*
 * Shows recharge records from a list of PayItemBean, one pay_item_layout row each, with channel,
 * formatted time and credited amount. It passes the tapped record to the listener given at
 * construction.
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
import com.nortarex.app.live.bean.PayItemBean;
import com.nortarex.app.live.utils.BaseUtils;

import java.util.List;

public class PayListAdapter extends BaseAdapter {
    private List<PayItemBean> payItemBeans;
    private LayoutInflater inflater;
    private onClickListener onClickListener;

    public PayListAdapter(Context context, List<PayItemBean> payItemBeans, onClickListener onClickListener) {
        this.payItemBeans = payItemBeans;
        inflater = LayoutInflater.from(context);
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return payItemBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return payItemBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is passed in; otherwise the old row's fields are
        // overwritten one by one below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pay_item_layout, parent, false);
        }
        PayItemBean payItemBean = payItemBeans.get(position);
        TextView payChannel = convertView.findViewById(R.id.payChannel);
        TextView payTime = convertView.findViewById(R.id.payTime);
        TextView payCount = convertView.findViewById(R.id.payCount);
        ConstraintLayout conss = convertView.findViewById(R.id.conss);
        payChannel.setText(payItemBean.getRecharge_channel());
        payTime.setText(BaseUtils.getTime(payItemBean.getCreated_at()));
        // A credit of 100 shows as +100金币; the plus sign is added whatever the credit value is.
        payCount.setText("+" + payItemBean.getCredit() + "金币");
        // The click handler is set again on every bind so that a recycled row reports its current
        // item. The listener is called without a null check, so the constructor needs a non-null
        // one.
        conss.setOnClickListener(v -> onClickListener.onClick(payItemBean));
        return convertView;
    }

    public interface onClickListener {
        void onClick(PayItemBean payItemBean);
    }
}
