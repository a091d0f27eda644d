// Stand-in for the NetEase NIM UI kit: screen size.
package com.netease.nim.uikit.common.util.sys;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtil {
    /**
     * Only screenMin is kept, unlike the kit's fuller ScreenUtil.
     */
    public static int screenMin = min(Resources.getSystem().getDisplayMetrics());

    public static void init(Context context) {
        screenMin = min(context.getResources().getDisplayMetrics());
    }

    private static int min(DisplayMetrics dm) {
        return Math.min(dm.widthPixels, dm.heightPixels);
    }
}
