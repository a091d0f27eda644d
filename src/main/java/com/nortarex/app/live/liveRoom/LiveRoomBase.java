/*
 * Abstract base for rooms that stores the Android context and the room id. Subclasses implement
 * the package-private enter and leave methods.
 */
package com.nortarex.app.live.liveRoom;

import android.content.Context;

public abstract class LiveRoomBase {
    protected Context context;
    protected int roomId;

    public LiveRoomBase(Context context, int roomId) {
        this.context = context;
        this.roomId = roomId;
    }

    abstract void enter();

    abstract void leave();
}
