/*
 * Backs a ListView of wallet history whose list mixes PayItemBean recharges, WithdrawItemBean
 * withdrawals and ExchangeItemBean exchanges. getView reuses the recycled row when one is given
 * and picks the rendering by the item's runtime class. It fills the same three text views for each
 * kind. A tap anywhere on the row hands the raw item to the listener passed to the constructor.
 */
package com.nortarex.app.live.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.ExchangeItemBean;
import com.nortarex.app.live.bean.PayItemBean;
import com.nortarex.app.live.bean.WithdrawItemBean;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.DpUtils;

import java.util.List;

public class WalletLogAdapter extends BaseAdapter {

    private Context context;
    /**
     * Elements are told apart by instanceof in getView, so only the three bean classes get any
     * text.
     */
    private List<Object> list;
    private LayoutInflater inflater;

    private OnClickListener onClickListener;

    public WalletLogAdapter(Context context, List<Object> list, OnClickListener onClickListener) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Inflates only when no recycled row is passed. Child views are then looked up on every
        // call, since no holder is kept.
        if (view == null) {
            view = inflater.inflate(R.layout.pay_item_layout, viewGroup, false);
        }
        final Object item = list.get(position);
        ConstraintLayout conss = view.findViewById(R.id.conss);
        TextView payChannel = view.findViewById(R.id.payChannel);
        TextView payTime = view.findViewById(R.id.payTime);
        TextView payCount = view.findViewById(R.id.payCount);
        if (item instanceof PayItemBean) {
            final PayItemBean itemBean = (PayItemBean) item;
            payChannel.setText(itemBean.getRecharge_channel());
            payTime.setText(BaseUtils.getTime(itemBean.getCreated_at()));
            // Non-negative credit gets an explicit "+", while a negative value prints its own
            // minus; for example, 50 gives "+50金币" and -20 gives "-20金币".
            payCount.setText((itemBean.getCredit() >= 0 ? "+" : "") + itemBean.getCredit() + "金币");
        } else if (item instanceof WithdrawItemBean) {
            final WithdrawItemBean itemBean = (WithdrawItemBean) item;
            // The status must be non-null, since contains is called on it directly.
            String status = itemBean.getStatus();
            // When present, "- " becomes "(" and a ")" is appended. For example, "提现失败- X" becomes "提现失败(X)".
            if (status.contains("提现失败")) {
                // colour the first four characters and shrink the failure reason
                if (status.contains("- ")) {
                    status = status.replace("- " , "(") + ")";
                }
                // The status here contains the four-character failure phrase, so it is at least
                // four characters long and the span offsets 0 and 4 stay in range.
                SpannableString ss = new SpannableString(status);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_user_exit_login));
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DpUtils.dip2px(12));
                // The colour covers indices 0 to 3, and the 12 dp size applies from index 4 to the
                // end, so the bracketed reason is drawn smaller.
                ss.setSpan(foregroundColorSpan,0 ,4 , SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(absoluteSizeSpan ,4 ,status.length() , SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                payChannel.setText(ss);
            }else{
                payChannel.setText(status);
            }
            payTime.setText(BaseUtils.getTime(itemBean.getCreated_at()));
            // Withdrawals and exchanges both show the amount with a fixed minus sign and the
            // diamond unit, while recharges show coins.
            payCount.setText("-" + itemBean.getAmount() + "钻石");
        } else if (item instanceof ExchangeItemBean) {
            final ExchangeItemBean itemBean = (ExchangeItemBean) item;
            payChannel.setText("兑换金币");
            payTime.setText(BaseUtils.getTime(itemBean.getCreated_at()));
            payCount.setText("-" + itemBean.getAmount() + "钻石");
        }
        // The listener is called without a null check, so the constructor must receive a non-null
        // one.
        conss.setOnClickListener(view1 -> {
            onClickListener.onClick(item);
        });
        return view;
    }

    public interface OnClickListener {
        void onClick(Object payItemBean);
    }

}
