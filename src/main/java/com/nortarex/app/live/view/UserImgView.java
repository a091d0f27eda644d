/*
 * Stacks two centred ImageViews in a FrameLayout, the avatar underneath and a frame image on top,
 * sized together by setImgWidth. Both load through GlideUtils. The frame stays hidden until
 * setUserHead receives a non-empty URL, and the avatar starts at 50 dp.
 */
package com.nortarex.app.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nortarex.app.live.utils.GlideUtils;

/**
 * Round avatar with an optional frame image drawn around it.
 */
public class UserImgView extends FrameLayout {
    private final ImageView userImg;
    private final ImageView userHead;

    public UserImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        userImg = new ImageView(context);
        userImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        userHead = new ImageView(context);
        userHead.setVisibility(GONE);
        addView(userImg);
        // Added second, so the frame is drawn over the avatar.
        addView(userHead);
        setImgWidth(50);
    }

    /** Avatar size in dp; the frame is drawn 1.3 times as large around it. */
    public void setImgWidth(int dp) {
        float density = getResources().getDisplayMetrics().density;
        int img = (int) (dp * density);
        // At density 2, 50 dp gives a 100 px avatar and a 130 px frame, which leaves 15 px of
        // frame on each side.
        int head = (int) (dp * 1.3f * density);
        userImg.setLayoutParams(new LayoutParams(img, img, Gravity.CENTER));
        userHead.setLayoutParams(new LayoutParams(head, head, Gravity.CENTER));
    }

    public void setUserImg(String url) {
        GlideUtils.getGlideUtils().glideLoadToImg(getContext(), url, userImg);
    }

    public void setUserImg(int resId) {
        GlideUtils.getGlideUtils().glideLoadToImg(getContext(), resId, userImg);
    }

    /** Frame image URL; null or empty removes the frame. */
    public void setUserHead(String url) {
        if (TextUtils.isEmpty(url)) {
            userHead.setVisibility(GONE);
            // Hides the frame and also drops its previous image.
            userHead.setImageDrawable(null);
        } else {
            userHead.setVisibility(VISIBLE);
            GlideUtils.getGlideUtils().glideLoadToUrlSmashEgg(url, userHead);
        }
    }

    public ImageView getUserImg() {
        return userImg;
    }
}
