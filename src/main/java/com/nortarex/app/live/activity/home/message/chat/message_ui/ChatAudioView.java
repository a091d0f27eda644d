/*
 * Renders one audio chat message as a single row: a timestamp line plus either the sender's half
 * or the other party's half, chosen by comparing account ids. After init finds the child views of
 * audio_chat_layout, the adapter calls setMessageBean on each bind. setMessageBean picks a side,
 * loads both avatars and reads the duration from the message's AudioAttachment. That duration sets
 * both the bubble width, which grows along an arctangent curve between two screen-relative bounds,
 * and the seconds label.
 */
package com.nortarex.app.live.activity.home.message.chat.message_ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.netease.nim.uikit.business.session.audio.MessageAudioControl;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.message.message.MessageBean;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.utils.GlideUtils;
import com.nortarex.app.live.utils.TimeUtils;

public class ChatAudioView extends ConstraintLayout {

    /**
     * Kept from construction so setMessageBean can pass it to the Glide avatar loads.
     */
    private Context context;

    private TextView messageTime;

    private ConstraintLayout friendLayout;
    private ConstraintLayout friendAudioLayout;
    private ImageView friend_img;
    private TextView friendAudioDuring;


    private ConstraintLayout selfLayout;
    private ImageView self_img;
    private ConstraintLayout selfAudioLayout;
    private TextView selfAudioDuring;


    public ChatAudioView(@NonNull Context context) {
        this(context, null);
    }

    public ChatAudioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatAudioView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Upper bound for the bubble width: 60% of the screen's shorter edge, for example 648 px when
     * that edge is 1080 px.
     */
    public static int getAudioMaxEdge() {
        return  (int) (ScreenUtil.screenMin * 0.6);
    }

    /**
     * Lower bound for the bubble width: 18.75% of the shorter edge, for example 202 px on a 1080
     * px edge.
     */
    public static int getAudioMinEdge() {
        return  (int) (ScreenUtil.screenMin * 0.1875);
    }

    private void init(Context context) {
        // attachToRoot is true, so the layout's children are added under this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.audio_chat_layout,this,true);
        this.context = context;

        messageTime = findViewById(R.id.messageTime);

        friendLayout = findViewById(R.id.friendLayout);
        friendAudioLayout = findViewById(R.id.friendAudioLayout);
        friend_img = findViewById(R.id.friend_img);
        ImageView friend_audio = findViewById(R.id.friend_audio);
        friendAudioDuring = findViewById(R.id.friendAudioDuring);
        ImageView friend_audio_unread = findViewById(R.id.friend_audio_unread);

        selfLayout = findViewById(R.id.selfLayout);
        self_img = findViewById(R.id.self_img);
        ImageView self_audio_unread = findViewById(R.id.self_audio_unread);
        selfAudioLayout = findViewById(R.id.selfAudioLayout);
        selfAudioDuring = findViewById(R.id.selfAudioDuring);
        ImageView self_audio = findViewById(R.id.self_audio);

        MessageAudioControl.getInstance(context);

    }

    /**
     * Called on every bind of a recycled row. isMe is true when the current user's Yunxin id
     * equals the message's sender account. It decides which half is shown and which bubble and
     * label get updated. The user's profile must be non-null, and the attachment must be an
     * AudioAttachment or the cast throws.
     */
    public void setMessageBean(MessageBean message, UserBean userBean,boolean isShow) {
        boolean isMe = userBean.getProfile().getYunxin_id().equals(message.getFromAccount());
        setMsgType(isMe);
        String timeShowString = TimeUtils.getTimeShowString(message.getTime(), false);
        messageTime.setText(timeShowString);

        messageTime.setVisibility(isShow ? VISIBLE : GONE);

        // Both avatars are loaded on every bind, even though only one half is visible.
        GlideUtils.getGlideUtils().glideLoadToImg(context, message.getImgUrl(), friend_img);
        GlideUtils.getGlideUtils().glideLoadToImg(context, userBean.getAvatar(), self_img);

        final AudioAttachment audioAttach = (AudioAttachment) message.getMsgAttachment();
        // The duration is in milliseconds; both helpers below convert it to seconds.
        long duration = audioAttach.getDuration();
        setAudioBubbleWidth(duration, isMe);
        updateTime(duration, isMe);
    }

    /**
     * Writes the duration as whole seconds followed by a double quote, for example 5 s becomes 5".
     * A negative value clears the label. Only the visible side's label is written; the hidden side
     * keeps whatever a previous bind left there.
     */
    private void updateTime(long duration, boolean isMe) {
        long seconds = TimeUtil.getSecondsByMilliseconds(duration);
        if (seconds >= 0) {
            if (isMe) {
                selfAudioDuring.setText(seconds + "\"");
            } else {
                friendAudioDuring.setText(seconds + "\"");
            }

        } else {
            if (isMe) {
                selfAudioDuring.setText("");
            } else {
                friendAudioDuring.setText("");
            }
        }
    }

    /**
     * 设置音频消息按背景宽度
     *
     * @param duration 语音长度
     * @param isMe     是否是自己发送的消息
     */
    private void setAudioBubbleWidth(long duration, boolean isMe) {
        long seconds = TimeUtil.getSecondsByMilliseconds(duration);
        // maxSEC is the UIKit's configured maximum recording time, so only recordings longer than
        // that get the full width.
        int bubbleWidth = calculateBubbleWidth(seconds, NimUIKitImpl.getOptions().audioRecordMaxTime);

        ViewGroup.LayoutParams layoutParams;

        // Only the bubble of the visible side is resized, through its existing LayoutParams.
        if (isMe) {
            layoutParams = selfAudioLayout.getLayoutParams();
            layoutParams.width = bubbleWidth;
            selfAudioLayout.setLayoutParams(layoutParams);
        } else {
            layoutParams = friendAudioLayout.getLayoutParams();
            layoutParams.width = bubbleWidth;
            friendAudioLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * 根据音频时长计算气泡宽度
     *
     * @param seconds  语音长度
     * @param maxSEC 本地配置语音录制最大时长
     * @return 根据显示规则计算出来的气泡宽度
     */
    private int calculateBubbleWidth(long seconds, int maxSEC) {
        int maxWidth = getAudioMaxEdge(); // 最大显示宽度
        int minWidth = getAudioMinEdge(); // 默认最小显示宽度
        int bubbleWidth;

        // Width follows an arctangent curve: 10 s gives atan(1) = π/4, which is half the range, so
        // 202 + 446 / 2 = 425 px on a 1080 px short side. Anything over maxSEC jumps straight to
        // the full width.
        if (seconds <= 0) {
            // Zero or negative seconds get the minimum width.
            bubbleWidth = minWidth;
        } else if (seconds > 0 && seconds <= maxSEC) {
            // Example on a 1080 px edge: 5 s gives atan(0.5) ≈ 0.4636, times 2/π ≈ 0.2952, times
            // 446 ≈ 131.7, plus 202 ≈ 333.7, truncated to 333 px. Because atan stays below π/2,
            // this branch stays under maxWidth.
            bubbleWidth = (int) (minWidth +
                    (maxWidth - minWidth) * (2.0 / Math.PI) * Math.atan(seconds / 10.0));
        } else {
            bubbleWidth = maxWidth;
        }

        // The final clamp keeps the result inside [minWidth, maxWidth] whichever branch produced
        // it.
        if (bubbleWidth < minWidth) {
            bubbleWidth = minWidth;
        }
        if (bubbleWidth > maxWidth) {
            bubbleWidth = maxWidth;
        }

        return bubbleWidth;
    }

    /**
     * Exactly one half is visible. Both visibilities are set on every bind because recycled rows
     * may carry the other state.
     */
    private void setMsgType(boolean isMe) {
        selfLayout.setVisibility(isMe ? VISIBLE : GONE);
        friendLayout.setVisibility(isMe ? GONE : VISIBLE);
    }




}
