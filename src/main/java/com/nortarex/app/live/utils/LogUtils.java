/*
 * Logs at error level under "nortarex" unless a tag is given; a null message prints as "null".
 */
package com.nortarex.app.live.utils;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "nortarex";

    public static void Loge(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void Loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
