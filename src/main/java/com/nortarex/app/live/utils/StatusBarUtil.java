/*
 * Sets the status-bar color of an activity's window, either solid and darkened by an alpha or with
 * the content laid out beneath it. Each path first clears the translucent flag and enables
 * system-bar background drawing, which setStatusBarColor needs in order to work.
 */
package com.nortarex.app.live.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class StatusBarUtil {
    /** Status bar in color, darkened by alpha (0-255). */
    public static void setColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Each channel is scaled by 1 - alpha/255, so alpha 0 keeps the color and 255 gives black;
        // for example, red 200 at alpha 51 becomes 160. The color's own alpha is dropped.
        float a = 1 - alpha / 255f;
        window.setStatusBarColor(Color.rgb((int) (Color.red(color) * a), (int) (Color.green(color) * a), (int) (Color.blue(color) * a)));
    }

    /** Content drawn under a transparent status bar. */
    public static void setTranslucentStatus(Activity activity) {
        setTranslucentStatus(activity, Color.TRANSPARENT);
    }

    /** Content drawn under the status bar, which takes the given color. */
    public static void setTranslucentStatus(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // Existing flags are ORed in and kept; LAYOUT_FULLSCREEN puts content under the status
        // bar, and LAYOUT_STABLE keeps insets steady.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(color);
    }

    public static void setTransparent(Activity activity) {
        setTranslucentStatus(activity);
    }
}
