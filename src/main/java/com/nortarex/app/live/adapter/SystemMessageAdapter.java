/*
 * Shows system notices from a list of PointsBean in a RecyclerView, each row holding a time label
 * and a message body. onBindViewHolder decides whether the time label shows by comparing an item's
 * timestamp with the next item's. It then builds the body text from the item's type: points items
 * get balance or withdrawal details, user_privilege items get grant and expiry times, and
 * "default" items show the bare message. setPointsBeans swaps the backing list and redraws every
 * row.
 */
package com.nortarex.app.live.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.points.PointBaseBean;
import com.nortarex.app.live.bean.points.PointsBean;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.TimeUtils;

import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.MyViewHolder> {

    /**
     * Built once from the constructor's context and reused for every row inflated in
     * onCreateViewHolder.
     */
    LayoutInflater inflater;
    Context context;
    private List<PointsBean> pointsBeans;

    public SystemMessageAdapter(List<PointsBean> pointsBeans, Context context) {
        this.pointsBeans = pointsBeans;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return pointsBeans.size();
    }

    /**
     * Replaces the list reference rather than copying into it, then asks for a full rebind because
     * no item-level change information is given.
     */
    public void setPointsBeans(List<PointsBean> pointsBeans) {
        this.pointsBeans = pointsBeans;
        notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.system_gold_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        PointsBean bean = pointsBeans.get(position);
        // The time label is hidden when this item's timestamp is less than 120000 above the next
        // item's. For example, 1,000,000 followed by 950,000 differs by 50,000, so the label is
        // hidden. A next item with a larger timestamp gives a negative difference and also hides
        // it. The last row has no successor and always shows its time.
        if (position < pointsBeans.size() - 1) {
            PointBaseBean nextBean = pointsBeans.get(position + 1);
            if ((bean.getTimestamp() - nextBean.getTimestamp()) < 120000) {
                holder.messageTime.setVisibility(View.GONE);
            } else {
                holder.messageTime.setVisibility(View.VISIBLE);
            }
        } else {
            holder.messageTime.setVisibility(View.VISIBLE);
        }
        String msg = bean.getMsg();
        String type = bean.getType();
        // A switch on a String throws NullPointerException when the value is null, so every item
        // needs a non-null type.
        switch (type) {
            case "points":
                // An empty status with a positive coin or diamond balance gives a balance notice.
                // A non-empty status gives a withdrawal notice with order id and amount. Any other
                // item shows only the message.
                if (EmptyUtils.isEmpty(bean.getStatus()) && (bean.getCredit_balance() > 0 || bean.getPoint_balance() > 0)) {
                    holder.messageContent.setText(msg + "\n" + "时间 : " +
                            TimeUtils.getDateTimeString(bean.getTimestamp(), "yyyy-MM-dd HH:mm:ss") + "\n" +
                            "当前金币 : " + bean.getCredit_balance() + "\n" +
                            "当前钻石 : " + bean.getPoint_balance());
                } else if (!EmptyUtils.isEmpty(bean.getStatus())) {
                    holder.messageContent.setText(msg + "\n" +
                            "交易订单 : " + bean.getTransaction_id() + "\n" +
                            "时间 : " + TimeUtils.getDateTimeString(bean.getTimestamp(), "yyyy-MM-dd HH:mm:ss")
                            + "\n" + "提现金额 : " + bean.getMoney() + "元\n" +
                            "当前钻石 : " + bean.getPoint_balance());
                } else {
                    holder.messageContent.setText(msg);
                }
                break;
            case "user_privilege":
                // Without an explicit expiry, the end time is the grant timestamp plus
                // days_expired days of 24*60*60*1000 each, which treats timestamps as
                // milliseconds; for example, 3 days adds 259,200,000.
                if (EmptyUtils.isEmpty(bean.getExpired_at())) {
                    holder.messageContent.setText(msg + "\n获得时间 : " +
                            TimeUtils.getDateTimeString(bean.getTimestamp(), "yyyy-MM-dd HH:mm:ss") +
                            "\n权限结束时间 : " +
                            TimeUtils.getDateTimeString(bean.getTimestamp() + (bean.getDays_expired() * 24 * 60 * 60 * 1000),
                                    "yyyy-MM-dd HH:mm:ss") +
                            "\n赶紧去我的特权看看吧");
                } else {
                    holder.messageContent.setText(msg + "\n获得时间 : " +
                            TimeUtils.getDateTimeString(bean.getTimestamp(), "yyyy-MM-dd HH:mm:ss") +
                            "\n权限结束时间 : " +
                            BaseUtils.getTime(bean.getExpired_at())
                            + "\n赶紧去我的特权看看吧");
                }
                break;
            case "default":
                holder.messageContent.setText(msg);
                break;
            // Types other than the three listed leave the message text as it is.
            default:
                break;
        }
        // Runs for every type after visibility has been decided, so the label's text matches the
        // bound item even while it is hidden.
        holder.messageTime.setText(TimeUtil.getTimeShowString(bean.getTimestamp(), false));
    }

    /**
     * Looks up both text views once per inflated row, so binding avoids repeated findViewById
     * calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView messageTime, messageContent;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            messageTime = itemView.findViewById(R.id.messageTime);
            messageContent = itemView.findViewById(R.id.messageContent);
        }
    }

}
