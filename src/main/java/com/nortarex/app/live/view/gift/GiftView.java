/*
 * Plays a two-step gift animation. setPosition sets up the gift icon and count and builds the
 * second translation; startAnimFirst then drops the view straight down from the horizontal centre,
 * and the drop listener starts the move toward the target computed from the GiftAnimBean. When
 * that move ends, the count view is made visible and, after a further delay, the registered
 * GiftCallBack receives this view through onSuccess. setPosition has to run before startAnimFirst,
 * because the second animation is built there.
 */
package com.nortarex.app.live.view.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.GiftAnimBean;
import com.nortarex.app.live.interfaceCallback.GiftCallBack;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.DpUtils;
import com.nortarex.app.live.utils.GlideUtils;
import com.nortarex.app.live.view.GiftCountView;

public class GiftView extends ConstraintLayout {

    private ImageView giftImg;
    private GiftCountView giftCount;
    /**
     * Durations and the delay below are in milliseconds.
     */
    int END_ANIM_TIME = 500;
    int FIRST_ANIM_TIME = 500;
    int ANIMATION_REMOVE_DELAY = 1000;
    private Animation toMicAnimation;
    private GiftCallBack giftCallBack;
    /**
     * Screen width and icon width in pixels, measured once in init and used for every offset.
     */
    private int width = -1;
    private int imgWidth = -1;
    private GiftView view;
    private GiftAnimBean giftAnimBean;
    /**
     * Drop distance in dp, converted with DpUtils wherever it is used.
     */
    private int DROP_HEIGHT = 100;

    public GiftView(Context context) {
        this(context, null);
    }

    public GiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        view = this;
        imgWidth = DpUtils.dip2px(80);
        width = BaseUtils.getDisplayWidth();
        LayoutInflater.from(context).inflate(R.layout.gift_item, this, true);
        giftImg = findViewById(R.id.giftImg);
        giftCount = findViewById(R.id.giftCount);
    }

    public void setPosition(GiftAnimBean giftAnimBean) {
        this.giftAnimBean = giftAnimBean;
        // Starts at the centred drop point and ends at an offset from the bean's values. With a
        // 1080 px screen and a 240 px icon, x runs from (1080 - 240) >> 1 = 420 to getHeight() +
        // ((270 - 240) >> 1) = getHeight() + 15, and y runs from the dropped height to getWidth()
        // - 15. In the last term, subtraction binds before the shift.
        toMicAnimation = new TranslateAnimation((width - imgWidth) >> 1, giftAnimBean.getHeight() + (((width >> 2) - imgWidth) >> 1), DpUtils.dip2px(DROP_HEIGHT), giftAnimBean.getWidth() - ((width >> 2) - imgWidth >> 1));
        toMicAnimation.setDuration(END_ANIM_TIME);
        // Keeps the view at the end point once the move is over.
        toMicAnimation.setFillAfter(true);
        toMicAnimation.setAnimationListener(moveToMicListener);
        giftCount.setGiftCount(giftAnimBean.getNum());
        GlideUtils.getGlideUtils().glideLoadToUrlNormal(giftAnimBean.getGiftBean().getIcon(), giftImg);
    }

    private void animEndListener() {
        if (giftCallBack != null) {
            giftCallBack.onSuccess(view);
        }
    }

    /**
     * 脱出动画
     */
    public void startAnimFirst() {
        // The drop keeps the centred x and only moves y from 0 to DROP_HEIGHT. It has no
        // fill-after, so the next animation continues from the same point only because its own
        // from-values match.
        Animation dropAnim = new TranslateAnimation(((width - imgWidth) >> 1), ((width - imgWidth) >> 1), (float) 0, DpUtils.dip2px(DROP_HEIGHT));
        dropAnim.setDuration(FIRST_ANIM_TIME);
        dropAnim.setAnimationListener(dropAnimListener);
        startAnimation(dropAnim);
    }

    public void setGiftCallBack(GiftCallBack giftCallBack) {
        this.giftCallBack = giftCallBack;
    }

    private void startToMicAnim() {
        this.startAnimation(toMicAnimation);
    }
    
    /**
     * 结束动画监听
     */
    private Animation.AnimationListener moveToMicListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animation.setFillAfter(true);
            giftCount.setVisibility(VISIBLE);
            // Waits ANIMATION_REMOVE_DELAY ms with the count shown before reporting the end.
            if (view != null)
                view.postDelayed(() -> animEndListener(), ANIMATION_REMOVE_DELAY);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
    /**
     * 脱出动画监听
     */
    private Animation.AnimationListener dropAnimListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            startToMicAnim();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

}
