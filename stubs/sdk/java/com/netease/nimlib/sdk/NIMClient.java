// Stand-in for the NetEase NIM SDK: entry point; services are per-process singletons.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.cloud.NimCloud;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    /** Keeps the context and, when info is given, logs in with it (auto login). */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NimCloud.autoLogin(context, info);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object s = services.get(clazz);
        if (s == null) {
            try {
                s = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no NIM service " + clazz.getName(), e);
            }
            services.put(clazz, s);
        }
        return (T) s;
    }
}
