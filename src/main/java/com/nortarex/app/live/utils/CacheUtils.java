/*
 * Singleton string store over the private "cache" preferences file, kept apart from other
 * settings. Reads default to "", so a key never saved and one saved as "" look the same.
 */
package com.nortarex.app.live.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.nortarex.app.live.MyApplication;

/**
 * Cache of list JSON (home tags and room lists) in its own preferences file.
 */
public final class CacheUtils {
    private static CacheUtils cacheUtils;

    public static synchronized CacheUtils getCacheUtils() {
        if (cacheUtils == null) cacheUtils = new CacheUtils();
        return cacheUtils;
    }

    private SharedPreferences sp() {
        return MyApplication.getContext().getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public void savePreferencesStr(String key, String value) {
        // apply writes to disk in the background; a read made right after already sees the new
        // value in memory.
        sp().edit().putString(key, value).apply();
    }

    public String getPreferencesStr(String key) {
        return sp().getString(key, "");
    }
}
