/*
 * A hidden rounded TextView. vipEnter fills it with the user's level and name, shows it, and
 * schedules it to hide 3000 ms later through the view's own message queue.
 */
package com.nortarex.app.live.view.vip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Banner announcing a VIP user's entry; it shows for three seconds.
 */
public class VipEnterView extends AppCompatTextView {
    /**
     * Kept as one instance so that removeCallbacks can find the pending hide.
     */
    private final Runnable hide = () -> setVisibility(GONE);

    public VipEnterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(pad * 2);
        bg.setColor(0xCCE0A526);
        setBackground(bg);
        setVisibility(GONE);
    }

    public void vipEnter(VipBean vipBean) {
        setText("Lv." + vipBean.getLevel() + " " + vipBean.getName() + " 进入了房间");
        setVisibility(VISIBLE);
        // Cancelling the pending hide restarts the timer: a second entry 2 s after the first stays
        // up for a full 3 s instead of vanishing after 1 s.
        removeCallbacks(hide);
        postDelayed(hide, 3000);
    }
}
