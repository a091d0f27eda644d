/*
 * Stacks a "+" button and a 发送 button, each filling the whole frame, and shows only one of them at
 * a time as changeStatus decides. Clicks on either button go to the one SendListener. That
 * listener may not be set yet, so each click handler checks it for null and does nothing without
 * it.
 */
package com.nortarex.app.live.activity.home.message.chat;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 发送 button of the chat input; a + (more) button takes its place while the input is empty
 */
public class MessageSendView extends FrameLayout {
    private final TextView send;
    private final TextView more;
    private SendListener sendListener;

    public MessageSendView(Context context) {
        this(context, null);
    }

    public MessageSendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        more = new TextView(context);
        more.setText("+");
        more.setTextSize(22);
        more.setGravity(Gravity.CENTER);
        addView(more, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        send = new TextView(context);
        send.setText("发送");
        send.setGravity(Gravity.CENTER);
        send.setTextColor(Color.WHITE);
        send.setBackgroundColor(Color.parseColor("#6236FF"));
        addView(send, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        more.setOnClickListener(v -> {
            if (sendListener != null) sendListener.onMore();
        });
        send.setOnClickListener(v -> {
            if (sendListener != null) sendListener.onSendText();
        });
        // The view starts in the empty-input state, so "+" shows until a caller passes true to
        // changeStatus.
        changeStatus(false);
    }

    /**
     * true when the input holds text
     */
    public void changeStatus(boolean canSend) {
        // The two visibilities are always opposite: true shows only send, false shows only more.
        // Because the hidden one is GONE, it can neither be seen nor clicked, even though both
        // share the same area.
        send.setVisibility(canSend ? VISIBLE : GONE);
        more.setVisibility(canSend ? GONE : VISIBLE);
    }

    public void setSendListener(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    public interface SendListener {
        void onSendText();

        void onMore();
    }
}
