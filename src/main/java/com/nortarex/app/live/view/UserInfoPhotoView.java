/*
 * Rebuilds its children on every setPhotoBeans call: the old thumbnails are removed and one
 * rounded 60 dp square is added for each photo, up to the first four. The whole list is kept
 * regardless of that cap, and getPhotoBeans returns it.
 */
package com.nortarex.app.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nortarex.app.live.bean.PhotoBean;
import com.nortarex.app.live.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of up to four photo thumbnails on the user card.
 */
public class UserInfoPhotoView extends LinearLayout {
    private List<PhotoBean> photoBeans = new ArrayList<>();

    public UserInfoPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setPhotoBeans(List<PhotoBean> photos) {
        // Null becomes an empty list, so the getter never returns null. A non-null list is stored
        // as the caller's own reference, so later changes to it show in getPhotoBeans but not in
        // the thumbnails.
        photoBeans = photos == null ? new ArrayList<>() : photos;
        removeAllViews();
        int size = (int) (60 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < photoBeans.size() && i < 4; i++) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams lp = new LayoutParams(size, size);
            // The gap is one eighth of the size; at density 2, a 60 dp thumbnail is 120 px with a
            // 15 px right margin.
            lp.rightMargin = size / 8;
            addView(image, lp);
            GlideUtils.getGlideUtils().glideLoadToRadius(getContext(), photoBeans.get(i).getUrl(), image);
        }
    }

    public List<PhotoBean> getPhotoBeans() {
        return photoBeans;
    }
}
