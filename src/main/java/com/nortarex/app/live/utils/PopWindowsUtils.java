package com.nortarex.app.live.utils;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

/**
 * Holds only private fields and no methods, so it exposes nothing.
 */
public class PopWindowsUtils {

    private PopupWindow popupWindow;
    private View popupView;
    private TranslateAnimation animation;
}
