package com.nortarex.app.live.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.nortarex.app.live.utils.NotificationUtils;

/**
 * Foreground service that keeps a minimised room (its voice) alive in the background, with a
 * notification leading back to the room. Extras: "name" and "id" of the room.
 */
public class AudioService extends Service {
    private static final int NOTICE_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String name = intent == null ? null : intent.getStringExtra("name");
        String id = intent == null ? null : intent.getStringExtra("id");
        startForeground(NOTICE_ID, NotificationUtils.getNotification().sendNotificationAudio(name, id));
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
