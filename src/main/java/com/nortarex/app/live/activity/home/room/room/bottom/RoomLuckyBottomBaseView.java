package com.nortarex.app.live.activity.home.room.room.bottom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Base of the lucky-box sub pages (rules, pool, records, rank): shown over the box panel, and
 * closed again by a tap on its own background.
 */
public class RoomLuckyBottomBaseView extends ConstraintLayout {

    public RoomLuckyBottomBaseView(Context context) {
        this(context, null);
    }

    public RoomLuckyBottomBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomLuckyBottomBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(v -> setVisibility(GONE));
    }

    public void show() {
        setVisibility(VISIBLE);
        bringToFront();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // the panel was closed: it opens on the main page again
        setVisibility(GONE);
    }
}
