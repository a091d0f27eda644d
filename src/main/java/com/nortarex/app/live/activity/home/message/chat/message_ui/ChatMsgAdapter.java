/*
 * Adapts a list of MessageBean to a RecyclerView, using each message's MsgTypeEnum value as the
 * view type. Text and audio messages get their own holder and layout; any other type falls back to
 * the text layout. On each bind the adapter decides whether to show a timestamp by comparing the
 * message with the item after it, which the code treats as the older one, so the list is expected
 * newest-first. It then hands the message, the current user and that flag to ChatTextView or
 * ChatAudioView.
 */
package com.nortarex.app.live.activity.home.message.chat.message_ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.message.message.MessageBean;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.utils.PreferencesUtils;

import java.util.List;

public class ChatMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is assigned without copying, so the adapter reads the caller's list directly and
     * changes to it need matching notify calls.
     */
    private List<MessageBean> imMessages;
    private LayoutInflater inflater;
    private OnMessageClick onMessageClick;
    //自己的个人信息
    private UserBean userBean;

    /**
     * The current user is read from preferences once, here. Changes to the stored profile made
     * later are not seen by this adapter.
     */
    public ChatMsgAdapter(List<MessageBean> imMessages, Context context) {
        this.imMessages = imMessages;
        this.inflater = LayoutInflater.from(context);
        this.userBean = PreferencesUtils.getInstance().getPreferenceUserBean();
    }

    public void setOnMessageClick(OnMessageClick onMessageClick) {
        this.onMessageClick = onMessageClick;
    }

    @Override
    public int getItemViewType(int position) {
        // The enum's numeric value doubles as the view type, so onCreateViewHolder must compare
        // against the same getValue results.
        MsgTypeEnum msgType = imMessages.get(position).getMsgType();
        return msgType.getValue();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if(viewType == MsgTypeEnum.text.getValue()){
            View view = inflater.inflate(R.layout.chat_message_text, parent, false);
            return new TextHolder(view);
        }else if(viewType == MsgTypeEnum.audio.getValue()){
            View view = inflater.inflate(R.layout.chat_message_audio, parent, false);
            return new AudioHolder(view);
        }else {
            // Every type other than text and audio is shown with the text layout, which displays
            // the message's content string.
            View view = inflater.inflate(R.layout.chat_message_text, parent, false);
            return new TextHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        MessageBean imMessage = imMessages.get(position);

        // The timestamp defaults to shown, so the last item (the oldest) always shows its time.
        boolean isShowTime = true;
        int size = imMessages.size();
        if (position < size - 1) {
            MessageBean olderMessage = imMessages.get(position + 1);
            // The threshold is 120,000 ms. For example, a message 90 s after the older one hides
            // its time, while a gap of 3 minutes shows it.
            if (imMessage.getTime() - olderMessage.getTime() < 2 * 60 * 1000) {
                isShowTime = false;
            }
        }

        // The holder class, not the view type, selects the bind routine, so fallback-typed
        // messages bound to a TextHolder go through the text path.
        if(holder instanceof TextHolder){
            TextViewHolder(holder, position,isShowTime);
        }

        if(holder instanceof AudioHolder){
            AudioViewHolder(holder, position,isShowTime);
        }

    }

    private void AudioViewHolder(RecyclerView.ViewHolder holder, int position,boolean isShow) {
        MessageBean messageBean = imMessages.get(position);
        AudioHolder audioHolder = (AudioHolder) holder;
        audioHolder.chatAudioView.setMessageBean(messageBean,userBean,isShow);
        audioHolder.chatAudioView.setTag(messageBean.getRecentMessageId());

        holder.itemView.setOnClickListener(v->{
        });


    }

    private void TextViewHolder(RecyclerView.ViewHolder holder, int position,boolean isShow) {
        MessageBean messageBean = imMessages.get(position);
        TextHolder textHolder = (TextHolder) holder;
        textHolder.chatTextView.setMessageBean(messageBean,userBean,isShow);
    }


    @Override
    public int getItemCount() {
        return imMessages.size();
    }


    /**
     * 普通消息view
     */
    class TextHolder extends RecyclerView.ViewHolder {
        ChatTextView chatTextView;

        public TextHolder(View itemView) {
            super(itemView);
            chatTextView = itemView.findViewById(R.id.chatTextView);
        }
    }


    /**
     * 音频消息view
     */
    class AudioHolder extends RecyclerView.ViewHolder {

        ChatAudioView chatAudioView;

        public AudioHolder(View itemView) {
            super(itemView);
            chatAudioView = itemView.findViewById(R.id.chatAudioView);
        }
    }


    /**
     * Callback that hands a clicked message to the listener set through setOnMessageClick.
     */
    public interface OnMessageClick {
        void onClick(MessageBean messageBean);
    }

}
