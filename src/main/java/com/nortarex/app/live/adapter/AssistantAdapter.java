/*
 * Displays a list of GlobalMessageBean messages in a RecyclerView, one assistant_item_layout row
 * each, with the message text and a formatted time. The list is held by reference and replaced
 * wholesale through setGlobalMessageBeans, which redraws every row. Each row decides whether to
 * show its time by comparing its own timestamp with the entry after it, so a row hides its time
 * when the next message is close to it.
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

import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.nortarex.app.live.R;
import com.nortarex.app.live.dao.GlobalMessageBean;

import java.util.List;

public class AssistantAdapter extends RecyclerView.Adapter<AssistantAdapter.MyViewHolder> {
    Context context;
    LayoutInflater inflater;
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it directly, so
     * changes made to it elsewhere appear only after a notify call.
     */
    private List<GlobalMessageBean> globalMessageBeans;

    public AssistantAdapter(List<GlobalMessageBean> globalMessageBeans, Context context) {
        this.globalMessageBeans = globalMessageBeans;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public List<GlobalMessageBean> getGlobalMessageBeans() {
        return globalMessageBeans;
    }

    public void setGlobalMessageBeans(List<GlobalMessageBean> globalMessageBeans) {
        this.globalMessageBeans = globalMessageBeans;
        // A full refresh is used because the new list may differ from the old one at any position.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return globalMessageBeans.size();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.assistant_item_layout, parent, false);


        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        GlobalMessageBean message = globalMessageBeans.get(position);

        // The last row has no next entry and always shows its time. Otherwise the time is hidden
        // when this time minus the next one's is below 120000 (two minutes in milliseconds):
        // 10:05:00 followed by 10:04:00 gives 60000, so the time is hidden. If the next entry is
        // later, the difference is negative and the time is hidden too.
        if (position < globalMessageBeans.size() - 1) {
            GlobalMessageBean nextMessage = globalMessageBeans.get(position + 1);
            if (message.getMsg_time() - nextMessage.getMsg_time() < 2 * 60 * 1000) {
                holder.messageTime.setVisibility(View.GONE);
            } else {
                holder.messageTime.setVisibility(View.VISIBLE);
            }
        }else {
            holder.messageTime.setVisibility(View.VISIBLE);
        }

        String content = message.getMsg();
        holder.messageContent.setText(content);
        holder.messageTime.setText(TimeUtil.getTimeShowString(message.getMsg_time(), false));


    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView messageContent;
        TextView messageTime;
        ImageView assistantImg;
        ConstraintLayout Conss;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            assistantImg = itemView.findViewById(R.id.assistantImg);
            messageTime = itemView.findViewById(R.id.messageTime);
            messageContent = itemView.findViewById(R.id.messageContent);

        }
    }

}
