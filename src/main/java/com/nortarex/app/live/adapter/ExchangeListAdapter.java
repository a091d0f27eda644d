/*
 * Lists diamond-to-gold exchange records in a ListView using the pay_item_layout row. It passes
 * the tapped record to the OnClickListener given at construction. Each row shows a fixed label,
 * the record's creation time formatted by BaseUtils, and the amount spent.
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
import com.nortarex.app.live.bean.ExchangeItemBean;
import com.nortarex.app.live.utils.BaseUtils;

import java.util.List;

public class ExchangeListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ExchangeItemBean> exchangeItemBeans;

    private ExchangeListAdapter.OnClickListener onClickListener;

    public interface OnClickListener {
        void onClick(ExchangeItemBean exchangeItem);
    }

    public ExchangeListAdapter(Context context, List<ExchangeItemBean> exchangeItemBeans, ExchangeListAdapter.OnClickListener onClickListener) {
        this.context = context;
        this.exchangeItemBeans = exchangeItemBeans;
        inflater = LayoutInflater.from(context);
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return exchangeItemBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return exchangeItemBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pay_item_layout, parent, false);
        }
        ExchangeItemBean exchangeItem = exchangeItemBeans.get(position);
        TextView payChannel = convertView.findViewById(R.id.payChannel);
        TextView payTime = convertView.findViewById(R.id.payTime);
        TextView payCount = convertView.findViewById(R.id.payCount);
        ConstraintLayout conss = convertView.findViewById(R.id.conss);
        // The label reads "exchange gold coins" on every row, since each record here is an
        // exchange.
        payChannel.setText("兑换金币");
        payTime.setText(BaseUtils.getTime(exchangeItem.getCreated_at()));
        // The amount is shown as diamonds spent: an amount of 100 appears as -100 followed by the
        // word for diamonds.
        payCount.setText("-" + exchangeItem.getAmount() + "钻石");

        // The listener is required, because it is called without a null check. The handler is set
        // again on each call, so a recycled row passes its current record.
        conss.setOnClickListener(v -> onClickListener.onClick(exchangeItem));



        return convertView;
    }
}
