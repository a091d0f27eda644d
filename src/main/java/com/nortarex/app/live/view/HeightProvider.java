/*
 * On each global layout of the activity's decor view, compares the visible frame's bottom with the
 * largest bottom seen so far, which serves as the keyboard-free baseline. No report arrives until
 * init() registers the listener. The listener can be set before or after that, and only changes in
 * the computed height reach it.
 */
package com.nortarex.app.live.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports the height of the soft keyboard (how far the visible window frame shrinks).
 */
public class HeightProvider implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface HeightListener {
        void onHeightChanged(int height);
    }

    private final Activity activity;
    private HeightListener listener;
    /**
     * Only grows, so the first layout with the keyboard closed sets the baseline.
     */
    private int maxBottom;
    private int lastHeight;

    public HeightProvider(Activity activity) {
        this.activity = activity;
    }

    public HeightProvider init() {
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        return this;
    }

    public HeightProvider setHeightListener(HeightListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onGlobalLayout() {
        View decor = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        decor.getWindowVisibleDisplayFrame(rect);
        maxBottom = Math.max(maxBottom, rect.bottom);
        // With a baseline of 2200 px and a frame bottom of 1400 px while the keyboard is open, the
        // height is 800; closing the keyboard brings it back to 0.
        int height = maxBottom - rect.bottom;
        if (height != lastHeight) {
            lastHeight = height;
            if (listener != null) listener.onHeightChanged(height);
        }
    }
}
