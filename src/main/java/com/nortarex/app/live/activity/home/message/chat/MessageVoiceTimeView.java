/*
 * Overlay that stays hidden until a recording starts. playAudioRecordAnim resets the hint, shows
 * the overlay and restarts the Chronometer, and stopAudioRecordAnim stops the timer and hides the
 * overlay again. Between those calls, updateTimerTip switches the hint between the slide-up prompt
 * on a clear background and the release-to-cancel prompt on red.
 */
package com.nortarex.app.live.activity.home.message.chat;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Recording indicator: elapsed time and the cancel hint, shown while a voice message records
 */
public class MessageVoiceTimeView extends LinearLayout {
    private final Chronometer timer;
    private final TextView tip;

    public MessageVoiceTimeView(Context context) {
        this(context, null);
    }

    public MessageVoiceTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#99000000"));
        timer = new Chronometer(context);
        timer.setTextColor(Color.WHITE);
        timer.setTextSize(24);
        addView(timer);
        tip = new TextView(context);
        tip.setTextColor(Color.WHITE);
        addView(tip);
        setVisibility(GONE);
    }

    public void playAudioRecordAnim() {
        updateTimerTip(false);
        setVisibility(VISIBLE);
        // Setting the base to the current elapsed realtime makes every recording count from zero.
        // Without it, the timer would continue from whatever base it had before.
        timer.setBase(SystemClock.elapsedRealtime());
        timer.start();
    }

    public void stopAudioRecordAnim() {
        timer.stop();
        setVisibility(GONE);
    }

    public void updateTimerTip(boolean cancel) {
        tip.setText(cancel ? "松开手指，取消发送" : "手指上滑，取消发送");
        tip.setBackgroundColor(cancel ? Color.parseColor("#FF4041") : Color.TRANSPARENT);
    }
}
