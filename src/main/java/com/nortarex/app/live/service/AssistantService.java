/*
 * Each start posts one notification carrying the "msg" extra under a new id from a static counter.
 * The same id is the PendingIntent request code, so every notification keeps its own click
 * broadcast. The service briefly goes foreground with that notification, detaches it and stops for
 * this start, so the notification stays after the service ends.
 */
package com.nortarex.app.live.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.nortarex.app.live.R;

/**
 * Shows a global broadcast (extra "msg") as a notification and stops; a tap on the notification
 * sends the ASSISTANT_NOTIFICATION broadcast with its "noticeId".
 */
public class AssistantService extends Service {
    private static final String CHANNEL_ID = "assistant";
    /**
     * Static, so it keeps counting across service instances within one process; a new process
     * starts again from 0, so ids can repeat.
     */
    private static int noticeId;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String msg = intent == null ? null : intent.getStringExtra("msg");
        noticeId++;
        Intent click = new Intent("ASSISTANT_NOTIFICATION").setPackage(getPackageName()).putExtra("noticeId", noticeId);
        // A distinct request code per notification keeps each PendingIntent separate; with one
        // shared code, FLAG_UPDATE_CURRENT would overwrite the noticeId extra of older
        // notifications.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, noticeId, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating a channel that already exists with this id is allowed, so this runs on
            // every start.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "助手消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder.setContentTitle(getString(R.string.app_name))
                .setContentText(msg)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        // Shown as foreground only to satisfy startForegroundService, then left as a plain notification.
        startForeground(noticeId, notification);
        // DETACH leaves the notification on screen after foreground ends; STOP_FOREGROUND_REMOVE
        // would take it down.
        stopForeground(STOP_FOREGROUND_DETACH);
        // Stopping with this startId keeps the service running if a newer start has already
        // arrived.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
