/*
 * Plays a gift's SVGA animation full-screen. setPosition stores the GiftAnimBean, and
 * startAnimFirst decodes an SVGA file from a URL and starts it in the inner SVGAImageView with
 * center-crop scaling. A finished playback, a decode error and an exception while starting all
 * lead to the registered GiftCallBack's onSvgaSuccess with this view, so each of these paths
 * reports back through the same method. setPosition must come before startAnimFirst, which reads
 * the stored bean.
 */
package com.nortarex.app.live.view.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.GiftAnimBean;
import com.nortarex.app.live.bean.GiftBean;
import com.nortarex.app.live.interfaceCallback.GiftCallBack;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.LogUtils;

import java.net.URL;

public class SvgaView  extends ConstraintLayout {


    private SVGAImageView svgaImageView;


    private GiftCallBack giftCallBack;

    private SvgaView view;
    private SVGAParser parser;
    private GiftAnimBean giftAnimBean;

    public SvgaView(Context context) {
        this(context, null);
    }

    public SvgaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SvgaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        view = this;
        LayoutInflater.from(context).inflate(R.layout.svga_gift_item, this, true);
        svgaImageView = findViewById(R.id.giftView);
        parser = new SVGAParser(context);
        // Registers the shared callback so that finished playback leads to onSvgaSuccess.
        svgaImageView.setCallback(svgaCallback);
        // Using -1 for both sizes means MATCH_PARENT, so the view fills its parent.
        setLayoutParams(new LayoutParams(-1, -1));
    }

    public void setPosition(GiftAnimBean giftAnimBean) {
        this.giftAnimBean = giftAnimBean;
    }

    private void animEndListener() {
        if (giftCallBack != null) {
            giftCallBack.onSvgaSuccess(view);
        }
    }

    /**
     * svga动画
     */
    public void startAnimFirst() {
        GiftBean giftBean = giftAnimBean.getGiftBean();
        // new URL throws MalformedURLException for a string it cannot parse, and the catch below
        // turns that into an immediate onSvgaSuccess.
        try {
            // When the gift bean's own URL is empty, uses the animation bean's getSvgaUrl instead.
            // The two branches differ only in which URL they decode.
            if (!EmptyUtils.isNotEmpty(giftBean.getUrl())) {
                URL url = new URL(giftAnimBean.getSvgaUrl());
                parser.decodeFromURL(url, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                        // Wraps the decoded entity in a drawable and starts playback; the end
                        // arrives through svgaCallback.onFinished.
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        svgaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        svgaImageView.setImageDrawable(drawable);
                        svgaImageView.startAnimation();
                    }

                    @Override
                    public void onError() {
                        LogUtils.Loge("礼物错误!!11111111");
                        // Calling onFinished directly on a decode error reports completion in the
                        // same way as a finished animation.
                        svgaCallback.onFinished();
                    }
                });
            } else {
                URL url = new URL(giftBean.getUrl());
                parser.decodeFromURL(url, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        svgaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        svgaImageView.setImageDrawable(drawable);
                        svgaImageView.startAnimation();
                    }

                    @Override
                    public void onError() {
                        LogUtils.Loge("礼物错误!!11111111");
                        svgaCallback.onFinished();
                    }
                });
            }


        } catch (Exception ex) {
            // The exception path reports completion directly, without the end-of-playback log
            // line.
            if (giftCallBack != null) {
                giftCallBack.onSvgaSuccess(view);
            }
            ex.printStackTrace();
        }
    }

    public void setGiftCallBack(GiftCallBack giftCallBack) {
        this.giftCallBack = giftCallBack;
    }

    /**
     * 结束动画监听
     */
    private SVGACallback svgaCallback = new SVGACallback() {
        @Override
        public void onFinished() {
            // Shared exit point for a normal end and for decode errors in either branch.
            animEndListener();
            LogUtils.Loge("动画完成       SVGA end");
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onRepeat() {

        }

        @Override
        public void onStep(int frame, double percentage) {

        }
    };
}
