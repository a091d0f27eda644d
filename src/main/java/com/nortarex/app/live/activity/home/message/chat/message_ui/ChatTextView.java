/*
 * Renders one text chat message as a single row: a timestamp line plus either the current user's
 * half or the other party's half. init inflates text_chat_layout into this view, finds its
 * children and caps both message bubbles to part of the display width. Each bind goes through
 * setMessageBean, which picks the side by comparing account ids and fills the text, the time and
 * both avatars.
 */
package com.nortarex.app.live.activity.home.message.chat.message_ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.message.message.MessageBean;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.GlideUtils;
import com.nortarex.app.live.utils.TimeUtils;

public class ChatTextView extends ConstraintLayout {

    private Context context;

    private TextView messageTime;

    private ConstraintLayout friendLayout;
    private ImageView friend_img;
    private TextView friend_msg;

    private ConstraintLayout selfLayout;
    private ImageView self_img;
    private TextView self_msg;

    private MessageBean messageBean;

    public ChatTextView(@NonNull Context context) {
        this(context, null);
    }

    public ChatTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the inflated children live under this view and the lookups
        // below resolve.
        LayoutInflater.from(context).inflate(R.layout.text_chat_layout,this,true);
        this.context = context;

        messageTime = findViewById(R.id.messageTime);
        friendLayout = findViewById(R.id.friendLayout);
        friend_img = findViewById(R.id.friend_img);
        friend_msg = findViewById(R.id.friend_msg);
        selfLayout = findViewById(R.id.selfLayout);
        self_msg = findViewById(R.id.self_msg);
        self_img = findViewById(R.id.self_img);

        // Caps each message bubble at 65% of the display width so longer text wraps, for example
        // 702 px on a 1080 px wide display.
        friend_msg.setMaxWidth((int) (BaseUtils.getDisplayWidth()*0.65));
        self_msg.setMaxWidth((int) (BaseUtils.getDisplayWidth()*0.65));
    }



    /**
     * isMe compares the current user's Yunxin id with the sender account, which requires a
     * non-null profile. Only the visible side's text is replaced, so the hidden side may keep text
     * from an earlier bind.
     */
    public void setMessageBean(MessageBean message, UserBean userBean,boolean isShow) {
        this.messageBean = message;
        boolean isMe = userBean.getProfile().getYunxin_id().equals(message.getFromAccount());
        setMsgType(isMe);

        if(isMe){
            // The content goes through BaseUtils.getEmoji before being displayed, rather than
            // being set as raw text.
            self_msg.setText(BaseUtils.getEmoji(message.getContent()));
        }else{
            friend_msg.setText(BaseUtils.getEmoji(message.getContent()));
        }

        String timeShowString = TimeUtils.getTimeShowString(message.getTime(), false);
        messageTime.setText(timeShowString);

        // isShow comes from the adapter's two-minute gap check against the older neighbouring
        // message.
        messageTime.setVisibility(isShow ? VISIBLE : GONE);

        GlideUtils.getGlideUtils().glideLoadToImg(context, message.getImgUrl(), friend_img);
        GlideUtils.getGlideUtils().glideLoadToImg(context, userBean.getAvatar(), self_img);


    }




    /**
     * Both visibilities are set on each bind because rows are recycled between the two senders.
     */
    private void setMsgType(boolean isMe) {
        selfLayout.setVisibility(isMe ? VISIBLE : GONE);
        friendLayout.setVisibility(isMe ? GONE : VISIBLE);
    }




}
