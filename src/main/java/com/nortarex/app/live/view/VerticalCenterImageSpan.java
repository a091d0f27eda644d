/*
 * Centres an image on the midpoint between the paint's ascent and descent. The static size and
 * drawCentered helpers hold that arithmetic and are shared with WebImageSpan, so both spans line
 * up the same way.
 */
package com.nortarex.app.live.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan drawn centred on the text line instead of on the baseline.
 */
public class VerticalCenterImageSpan extends ImageSpan {

    public VerticalCenterImageSpan(Drawable drawable) {
        // The drawable's intrinsic size becomes its bounds.
        this(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public VerticalCenterImageSpan(Drawable drawable, int width, int height) {
        super(drawable);
        // getSize and draw read these bounds back, so they define the span's size.
        drawable.setBounds(0, 0, width, height);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return size(paint, fm, getDrawable().getBounds().width(), getDrawable().getBounds().height());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        drawCentered(canvas, getDrawable(), x, y, paint);
    }

    /** Widens the line metrics so an image of the given height fits centred; returns the width. */
    static int size(Paint paint, Paint.FontMetricsInt fm, int width, int height) {
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // The text midpoint relative to the baseline, where ascent is negative; an ascent of
            // -40 and a descent of 10 give -15.
            int center = (pfm.ascent + pfm.descent) / 2;
            // With that centre and a 60 px image, ascent becomes min(-40, -45) = -45 and descent
            // becomes max(10, 15) = 15, so the line never ends up smaller than the text's own
            // metrics. Writing height - height / 2 keeps odd heights whole: 61 splits into 30
            // above the centre and 31 below.
            fm.ascent = fm.top = Math.min(pfm.ascent, center - height / 2);
            fm.descent = fm.bottom = Math.max(pfm.descent, center + height - height / 2);
        }
        return width;
    }

    static void drawCentered(Canvas canvas, Drawable drawable, float x, int y, Paint paint) {
        Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
        // y is the baseline, so this converts the text midpoint to canvas coordinates; the image
        // top is then placed half the image height above it.
        int center = y + (pfm.ascent + pfm.descent) / 2;
        // save and restore undo the translate, so later drawing starts from the original position.
        canvas.save();
        canvas.translate(x, center - drawable.getBounds().height() / 2);
        drawable.draw(canvas);
        canvas.restore();
    }
}
