/*
 * Reserves a fixed width and height in the text from the start and loads the image through Glide.
 * When the image arrives it is stored and the host TextView is invalidated, so the next draw shows
 * it. Until then draw paints nothing and leaves an empty gap of the reserved size. Line metrics
 * and centring reuse VerticalCenterImageSpan's helpers.
 */
package com.nortarex.app.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Span showing an image loaded from a URL, centred on the line; it keeps its size while loading
 * and redraws the host TextView when the image arrives.
 */
public class WebImageSpan extends ReplacementSpan {
    private final int width;
    private final int height;
    private Drawable drawable;

    public WebImageSpan(Context context, String url, TextView host, int width, int height) {
        this.width = width;
        this.height = height;
        // The request uses the application context, so it follows the application's lifecycle
        // rather than a screen's. The target asks for an image of the reserved width and height.
        Glide.with(context.getApplicationContext()).load(url).into(new CustomTarget<Drawable>(width, height) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Bounds are forced to the reserved size, so the drawn image matches what getSize
                // told the layout, whatever size Glide delivers.
                resource.setBounds(0, 0, WebImageSpan.this.width, WebImageSpan.this.height);
                drawable = resource;
                // Only a redraw is needed, because the span's size never changes.
                host.invalidate();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        return VerticalCenterImageSpan.size(paint, fm, width, height);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        if (drawable != null) VerticalCenterImageSpan.drawCentered(canvas, drawable, x, y, paint);
    }
}
