package com.nortarex.app.live.utils.system;

import android.provider.Settings;

import com.nortarex.app.live.MyApplication;

public final class IMEI {
    /** Apps can't read the IMEI since Android 10; the device's Android id stands in. */
    public static String getDeviceIMEI() {
        return Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
