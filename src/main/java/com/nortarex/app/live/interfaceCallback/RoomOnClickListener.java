/*
 * Room callbacks; onTouchListener returns a boolean to its caller for each touch event.
 */
package com.nortarex.app.live.interfaceCallback;

import android.view.MotionEvent;
import android.view.View;

public interface RoomOnClickListener {
    boolean onTouchListener(View view, MotionEvent motionEvent);
    void onRoomImgClick();
    void onCloseRoomClick();
}
