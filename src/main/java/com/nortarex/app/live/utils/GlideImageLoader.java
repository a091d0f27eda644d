package com.nortarex.app.live.utils;

import android.content.Context;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner image loader. Each page is a rounded image view filled through GlideUtils.
 */
public class GlideImageLoader extends ImageLoader {

    private String TAG = "GlideImageLoader";


    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // path is typed as Object, so the Object overload with center-crop options is chosen.
        GlideUtils.getGlideUtils().glideLoadToUrlNormal(path, imageView);
    }

    @Override
    public ImageView createImageView(Context context) {

        RoundedImageView imageView = new RoundedImageView(context);
        // Corner radius comes from DpUtils.dip2px(8) and is set on each page view.
        imageView.setCornerRadius(DpUtils.dip2px(8));
        return imageView;
    }



}
