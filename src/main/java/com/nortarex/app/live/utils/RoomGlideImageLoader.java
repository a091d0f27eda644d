package com.nortarex.app.live.utils;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

/**
 * Banner image loader of the room's activity banner: plain image views filled through GlideUtils.
 */
public class RoomGlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideUtils.getGlideUtils().glideLoadToUrlNormal(path, imageView);
    }
}
