/*
 * Lazily created singleton that cancels notifications through the system NotificationManager,
 * fetched from the application context on every call. removeNotice cancels a single id, and
 * removeNotification cancels all of this app's notifications.
 */
package com.nortarex.app.live.utils;

import android.app.NotificationManager;
import android.content.Context;

import com.nortarex.app.live.MyApplication;

/**
 * Removes the assistant's message notifications.
 */
public final class AssistantNotificationUtils {
    private static AssistantNotificationUtils instance;

    public static synchronized AssistantNotificationUtils getNotification() {
        if (instance == null) instance = new AssistantNotificationUtils();
        return instance;
    }

    private NotificationManager manager() {
        return (NotificationManager) MyApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void removeNotice(int id) {
        manager().cancel(id);
    }

    public void removeNotification() {
        manager().cancelAll();
    }
}
