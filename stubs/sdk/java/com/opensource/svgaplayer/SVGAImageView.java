// Stand-in for the SVGA player's view: shows the parsed still; one "play" lasts PLAY_MS and then
// calls the callback's onFinished.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private static final long PLAY_MS = 2000;
    private SVGACallback callback;
    private boolean animating;
    private boolean clearsAfterDetached = true;
    private final Runnable finish = () -> {
        animating = false;
        if (callback != null) {
            callback.onFinished();
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setClearsAfterDetached(boolean clears) {
        clearsAfterDetached = clears;
    }

    /**
     * A play always ends with onFinished after PLAY_MS, and onStep, onRepeat and onPause never
     * come. The SVGA player, by contrast, calls onStep for each frame it draws.
     */
    public void startAnimation() {
        if (getDrawable() instanceof SVGADrawable) {
            removeCallbacks(finish);
            animating = true;
            postDelayed(finish, PLAY_MS);
        }
    }

    public void stopAnimation() {
        stopAnimation(false);
    }

    public void stopAnimation(boolean clear) {
        removeCallbacks(finish);
        animating = false;
        if (clear) {
            setImageDrawable(null);
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation(clearsAfterDetached);
    }
}
