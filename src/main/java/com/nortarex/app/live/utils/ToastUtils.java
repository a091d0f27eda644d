package com.nortarex.app.live.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.nortarex.app.live.MyApplication;

public final class ToastUtils {
    /** Shows a short toast (posted to the main thread when called elsewhere). Empty text shows nothing. */
    public static void ToastShow(String msg) {
        if (EmptyUtils.isEmpty(msg)) return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ToastShowInUI(msg);
            return;
        }
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /** Same, from any thread. */
    public static void ToastShowInUI(String msg) {
        new Handler(Looper.getMainLooper()).post(() -> ToastShow(msg));
    }
}
