/*
 * Custom view that fills a right triangle whose right angle is at the top left, with that corner
 * rounded to a 6 dp radius, in the colour given to setColor.
 */
package com.nortarex.app.live.activity.home.rank;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.nortarex.app.live.utils.DpUtils;

public class LeftTriangleView extends View {
    private final int dp6 = DpUtils.dip2px(6.0F);
    private final Path mPath = new Path();
    private final Paint mPaint = new Paint();
    private int mColor = 0x00;

    public LeftTriangleView(Context context) {
        super(context);
    }

    public LeftTriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftTriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColor(@ColorInt int color) {
        // Compares against the paint's current colour, so setting the same colour again causes no
        // redraw.
        if (mPaint.getColor() != color) {
            mColor = color;
            mPaint.setColor(mColor);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        mPath.moveTo(0, dp6);
        // The arc sits in a 12 dp square at the origin and sweeps from 180 to 270 degrees, running
        // from (0, 6dp) up to (6dp, 0) to round the corner.
        mPath.arcTo(0f, 0f, dp6 * 2, dp6 * 2, 180f, 90f, true);
        mPath.lineTo(getWidth(), 0f);
        mPath.lineTo(0f, getHeight());
        mPath.close();

        canvas.drawPath(mPath, mPaint);
    }
}
