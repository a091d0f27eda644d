package com.nortarex.app.live.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nortarex.app.live.MyApplication;

/**
 * Shared Glide helper. Every load uses the application context, so requests follow the application
 * lifecycle rather than an Activity's.
 */
public class GlideUtils {

    private static final String OSS_HOST = "https://oss.example/icon/";
    private static GlideUtils glideUtils;

    private static RequestOptions circleCropOptions;
    private static RequestOptions centerCropOptions;
    private static RequestOptions plainOptions;
    private static RequestOptions rounded50pxOptions;
    private static RequestOptions rounded4dpOptions;
    private static RequestOptions rounded10dpOptions;

    /**
     * Instances should come from this method, because the static options are filled only on the
     * first call here.
     */
    public static GlideUtils getGlideUtils() {
        if (glideUtils == null) {
            glideUtils = new GlideUtils();
            // CircleCrop gives round images. DiskCacheStrategy.ALL keeps both the source data and
            // the transformed result on disk.
            circleCropOptions = RequestOptions.bitmapTransform(new CircleCrop())
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            centerCropOptions = new RequestOptions().centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            // Has no transformation, so the ImageView's own scale type decides how the image fits.
            plainOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);

            // RoundedCorners takes its radius in pixels, so this is a fixed 50 px on every screen.
            // The next two options pass their radius through DpUtils.dip2px.
            rounded50pxOptions = RequestOptions.bitmapTransform(new RoundedCorners(50))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            rounded4dpOptions = RequestOptions.bitmapTransform(new RoundedCorners(DpUtils.dip2px(4)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            rounded10dpOptions = RequestOptions.bitmapTransform(new RoundedCorners(DpUtils.dip2px(10)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        return glideUtils;
    }

    public void glideLoadToImg(Context context, String url, ImageView imageView) {
        // The load is skipped unless EmptyUtils.isNotEmpty accepts the view.
        if (EmptyUtils.isNotEmpty(imageView)) {
            Glide.with(MyApplication.getContext()).load(url).apply(circleCropOptions).into(imageView);
        }
    }

    public void glideLoadToRadius(Context context, String url, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView)) {
            Glide.with(MyApplication.getContext()).load(url).apply(rounded4dpOptions).into(imageView);
        }
    }

    public void glideLoadToRadiusBig(Context context, String url, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView)) {
            Glide.with(MyApplication.getContext()).load(url).apply(rounded10dpOptions).into(imageView);
        }
    }

    /**
     * This overload loads a resource id instead of a URL.
     */
    public void glideLoadToImg(Context context, int id, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView)) {
            Glide.with(MyApplication.getContext()).load(id).apply(circleCropOptions).into(imageView);
        }
    }

    public void glideLoadToImg(View view, String url, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView)) {
            Glide.with(MyApplication.getContext()).load(url).apply(circleCropOptions).into(imageView);
        }
    }

    public void glideLoadToUrlRounded(Context context, String url, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView)) {
            Glide.with(MyApplication.getContext()).load(url).apply(rounded50pxOptions).into(imageView);
        }
    }

    public void glideLoadToUrlNormal(String url, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView)) {
            Glide.with(MyApplication.getContext()).load(url).apply(centerCropOptions).into(imageView);
        }
    }

    public void glideLoadToUrlNormal(int resId, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView)) {
            Glide.with(MyApplication.getContext()).load(resId).apply(centerCropOptions).into(imageView);
        }
    }

    /**
     * Example: level 12 gives OSS_HOST + "wealth3/ic_wealth_level_12.png".
     */
    public String getWealthLevelIcon(long level) {
        return OSS_HOST + "wealth3/ic_wealth_level_" + level + ".png";
    }

    public void glideLoadToWealth(long level, ImageView ivWealth) {
        if (EmptyUtils.isNotEmpty(ivWealth)) {
            // No RequestOptions are applied, so Glide's default caching and scaling are used.
            Glide.with(MyApplication.getContext()).load(getWealthLevelIcon(level)).into(ivWealth);
        }
    }

    /**
     * Example: level 5 gives OSS_HOST + "charm3/ic_charm_level_5.png".
     */
    public String getCharmLevelIcon(long level, String sex) {
        return OSS_HOST + "charm3/ic_charm_level_" + level + ".png";
    }

    public void glideLoadToCharm(long level, String sex, ImageView ivCharm) {
        if (EmptyUtils.isNotEmpty(ivCharm)) {
            Glide.with(MyApplication.getContext()).load(getCharmLevelIcon(level, sex)).into(ivCharm);
        }
    }

    public void glideLoadToUrlNormal(Object url, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView)) {
            Glide.with(MyApplication.getContext()).load(url).apply(centerCropOptions).into(imageView);
        }
    }

    public void glideLoadToUrlSmashEgg(int resId, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView)) {
            Glide.with(MyApplication.getContext()).load(resId).apply(plainOptions).into(imageView);
        }
    }

    public void glideLoadToUrlSmashEgg(String url, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView)) {
            Glide.with(MyApplication.getContext()).load(url).apply(plainOptions).into(imageView);
        }
    }

    public void glideLoadToUrlSmashEgg(Object url, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView)) {
            Glide.with(MyApplication.getContext()).load(url).apply(plainOptions).into(imageView);
        }
    }

    public void glideLoadToEmoji(int resId, ImageView imageView) {
        if (EmptyUtils.isNotEmpty(imageView)) {
            Glide.with(MyApplication.getContext()).load(resId).into(imageView);
        }
    }

    /**
     * Sizes the medal TextView to the image's aspect ratio at h dp tall, then uses the image as
     * the background. The text is set only after the image loads, so a failed load leaves the view
     * unchanged.
     */
    public void setBgAndName(String url, String medalText, TextView userDetailMedal, int h) {

        final int height = DpUtils.dip2px(h);
        Glide.with(MyApplication.getContext()).load(url)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        int mHeight = resource.getIntrinsicHeight();
                        int mWidth = resource.getIntrinsicWidth();
                        ViewGroup.LayoutParams lp = userDetailMedal.getLayoutParams();
                        if (lp != null) {
                            // The multiplication comes before the division to limit integer
                            // truncation. Example: a 120x40 image with height 60 px gives width
                            // 120*60/40 = 180. mHeight must be positive, because drawables without
                            // an intrinsic size report -1.
                            lp.width = mWidth * height / mHeight;
                            userDetailMedal.setLayoutParams(lp);
                        }
                        userDetailMedal.setBackground(resource);
                        userDetailMedal.setText(medalText);
                    }
                });
    }
}
