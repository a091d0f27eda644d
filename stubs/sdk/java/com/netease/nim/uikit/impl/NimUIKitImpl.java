// Stand-in for the NetEase NIM UI kit: kit state.
package com.netease.nim.uikit.impl;

import android.content.Context;

import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.user.UserInfoProvider;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.cloud.NimCloud;

public class NimUIKitImpl {
    private static Context context;
    private static UIKitOptions options = new UIKitOptions();
    /** Profiles come from the in-process IM (set there by the backend stand-in). */
    private static final UserInfoProvider userInfoProvider = NimCloud::userInfo;

    public static void init(Context c, UIKitOptions o) {
        context = c.getApplicationContext();
        options = o == null ? new UIKitOptions() : o;
        ScreenUtil.init(c);
    }

    public static Context getContext() {
        return context != null ? context : NimCloud.context();
    }

    public static UIKitOptions getOptions() {
        return options;
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }
}
