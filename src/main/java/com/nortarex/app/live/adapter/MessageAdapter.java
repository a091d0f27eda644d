package com.nortarex.app.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.message.message.MessageBaseBean;
import com.nortarex.app.live.activity.home.message.message.MessageBean;
import com.nortarex.app.live.activity.home.message.message.SystemMessageBean;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.GlideUtils;
import com.nortarex.app.live.utils.TimeUtils;

import java.util.List;

/**
 * Shows a mixed list of chat, system and assistant entries, choosing the row layout from each
 * bean's getType().
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MessageBaseBean> messageBeans;
    private Context context;
    private LayoutInflater inflater;
    private OnClickListener onClickListener;

    public MessageAdapter(List<MessageBaseBean> messageBeans, Context context) {
        this.messageBeans = messageBeans;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The type picks the holder in onCreateViewHolder, and the holder class picks the bean
        // cast in onBindViewHolder. So items of type 13 or 14 must be SystemMessageBean, and items
        // of any other type must be MessageBean.
        return messageBeans.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        // 12: chat, 13: system, 14: assistant
        switch (viewType){
            // Unknown types fall through to the chat layout, so they are bound and cast as
            // MessageBean.
            default:
            case 12:
                view = inflater.inflate(R.layout.message_message_layout, parent, false);
                viewHolder = new MessageViewHolder(view);
                break;
            case 13:
                view = inflater.inflate(R.layout.system_message_layout, parent, false);
                viewHolder = new SystemMessageViewHolder(view);
                break;
            case 14:
                view = inflater.inflate(R.layout.assistant_message_layout, parent, false);
                viewHolder = new AssistantViewHolder(view);
                break;
        }

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return messageBeans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int adapterPosition = holder.getAdapterPosition();
        MessageBaseBean messageBaseBean = messageBeans.get(adapterPosition);

        // The lambda captures the bean bound here. setOnClickListener must be called before any
        // row is tapped, because the listener is used without a null check.
        holder.itemView.setOnClickListener(view -> onClickListener.OnClick(messageBaseBean));
        if(holder instanceof AssistantViewHolder){
            AssistantViewHolder helperViewHolder = (AssistantViewHolder)holder;
            SystemMessageBean bean = (SystemMessageBean)messageBaseBean;
            helperViewHolder.systemCustomTv.setText (bean.getMsg());
            // INVISIBLE rather than GONE keeps the red point's space, so the text does not shift
            // when the point toggles.
            if(bean.isShow_red_point()){
                helperViewHolder.assistantRedPoint.setVisibility(View.VISIBLE);
            }else {
                helperViewHolder.assistantRedPoint.setVisibility(View.INVISIBLE);
            }
        }else if(holder instanceof SystemMessageViewHolder){
            SystemMessageViewHolder sysViewHold = (SystemMessageViewHolder)holder;
            SystemMessageBean bean = (SystemMessageBean)messageBaseBean;
            if(bean.isShow_red_point()){
                sysViewHold.systemRedPoint.setVisibility(View.VISIBLE);
            }else {
                sysViewHold.systemRedPoint.setVisibility(View.INVISIBLE);
            }
            sysViewHold.system.setText(bean.getMsg());
        }else if(holder instanceof  MessageViewHolder){
            MessageViewHolder messageViewHolder = (MessageViewHolder)holder;
            MessageBean bean = (MessageBean)messageBaseBean;
            GlideUtils.getGlideUtils().glideLoadToImg(context,bean.getImgUrl(),messageViewHolder.user_img);
            String time = TimeUtils.getTimeShowString(bean.getTime(),false);
            messageViewHolder.tv_date_time.setText(time);
            messageViewHolder.tv_nickname.setText(bean.getFromNick());
            // The preview text is the digest chosen by message type, then passed through emoji
            // conversion.
            String content = BaseUtils.getDefaultDigest(bean.getMsgType(),bean.getContent());
            messageViewHolder.tv_message.setText(BaseUtils.getEmoji(content));

            // Only a count of exactly zero hides the badge. The number is written on every bind,
            // so a recycled view shows the current count when it becomes visible.
            if(bean.getUnreadCount()==0){
                messageViewHolder.unreadCount.setVisibility(View.INVISIBLE);
            }else {
                messageViewHolder.unreadCount.setVisibility(View.VISIBLE);
            }
            messageViewHolder.unreadCount.setText(String.valueOf(bean.getUnreadCount()));

        }

    }


    class MessageViewHolder extends RecyclerView.ViewHolder{
        TextView tv_nickname,tv_message,tv_date_time,unreadCount;
        ImageView user_img,img_msg_status;

        MessageViewHolder(View itemView) {
            super(itemView);
            tv_nickname = itemView.findViewById(R.id.tv_nickname);
            tv_message = itemView.findViewById(R.id.tv_message);
            tv_date_time = itemView.findViewById(R.id.tv_date_time);
            unreadCount = itemView.findViewById(R.id.unreadCount);
            user_img = itemView.findViewById(R.id.user_img);
            img_msg_status = itemView.findViewById(R.id.img_msg_status);
        }
    }
    class SystemMessageViewHolder extends RecyclerView.ViewHolder{
         TextView system;
         ImageView systemRedPoint;

        SystemMessageViewHolder(View itemView) {
            super(itemView);
            system = itemView.findViewById(R.id.system);
            systemRedPoint = itemView.findViewById(R.id.systemRedPoint);
        }
    }
    class AssistantViewHolder extends RecyclerView.ViewHolder{
        TextView systemCustomTv;
        ImageView assistantRedPoint;

        AssistantViewHolder(View itemView) {
            super(itemView);
            systemCustomTv = itemView.findViewById(R.id.systemCustomTv);
            assistantRedPoint = itemView.findViewById(R.id.assistantRedPoint);
        }
    }

    /**
     * Receives the bean of the tapped row, whatever its type.
     */
    public interface OnClickListener{
        void OnClick(MessageBaseBean messageBaseBean);
    }
}
