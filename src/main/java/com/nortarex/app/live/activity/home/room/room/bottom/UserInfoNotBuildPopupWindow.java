/*
 * Extends PopupWindow and keeps the creating Context, but adds no content, size or behaviour of
 * its own.
 */
package com.nortarex.app.live.activity.home.room.room.bottom;

import android.content.Context;
import android.widget.PopupWindow;

public class UserInfoNotBuildPopupWindow extends PopupWindow {

    private Context context;

    public UserInfoNotBuildPopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    public void text() { }
}
