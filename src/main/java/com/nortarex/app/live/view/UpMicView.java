/*
 * A horizontal pill holding two text views, an action label and a bracketed count. The up flag set
 * by showUpMic decides which listener method a tap anywhere on the view calls. The view starts in
 * the not-queued state with a count of 0, and the holder switches the state and updates the count
 * as the queue changes.
 */
package com.nortarex.app.live.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Mic-queue button of a lineup room: "排麦" to join, "已排麦" (tap for the queue) once queued,
 * with the queue length beside it.
 */
public class UpMicView extends LinearLayout {

    public interface MicOnclickListener {
        void UpMicListener();

        void MicListListener();
    }

    private final TextView action;
    private final TextView num;
    /**
     * Read on each tap: true calls UpMicListener, false calls MicListListener.
     */
    private boolean up = true;
    private MicOnclickListener micOnclickListener;

    public UpMicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // 8 dp in pixels. It gives 8 dp of padding at the sides, 4 dp at top and bottom, and a 16
        // dp corner radius.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(pad * 2);
        bg.setColor(0xFFFEB533);
        setBackground(bg);
        action = new TextView(context);
        action.setTextColor(Color.WHITE);
        num = new TextView(context);
        num.setTextColor(Color.WHITE);
        addView(action);
        addView(num);
        showUpMic(true);
        setUpLineNum(0);
        setOnClickListener(v -> {
            // Taps made before a listener is set are dropped.
            if (micOnclickListener == null) return;
            if (this.up) {
                micOnclickListener.UpMicListener();
            } else {
                micOnclickListener.MicListListener();
            }
        });
    }

    /** true: not queued (tap joins); false: queued (tap shows the queue). */
    public void showUpMic(boolean up) {
        this.up = up;
        action.setText(up ? "排麦" : "已排麦");
    }

    public void setUpLineNum(int n) {
        // Counts above 99 are capped: 150 shows "(99+)" and 5 shows "(5)". Negative numbers print
        // as they are.
        num.setText(n > 99 ? "(99+)" : "(" + n + ")");
    }

    public void setMicOnclickListener(MicOnclickListener listener) {
        this.micOnclickListener = listener;
    }
}
