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
    /** No profile source exists in the in-process IM, so lookups find none. */
    private static final UserInfoProvider userInfoProvider = account -> null;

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
