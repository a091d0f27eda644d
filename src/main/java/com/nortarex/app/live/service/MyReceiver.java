/*
 * Receives JPush broadcasts and branches on the intent action. Notification arrivals, notification
 * opens, rich-push callbacks and connection changes are logged, and a connection change also
 * registers a tag set. Any other action is logged as unhandled, and the registration and
 * custom-message branches do no visible work.
 */
package com.nortarex.app.live.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.nortarex.app.live.utils.LogUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Handling sits inside one try, so an exception, such as one from a missing extras bundle,
        // is caught and dropped instead of leaving onReceive.
        try {
            Bundle bundle = intent.getExtras();
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                LogUtils.Loge(TAG, "jiguang   [MyReceiver] 接收到推送下来的通知");
                // getInt falls back to 0 when the extra is absent, so a logged ID of 0 can mean
                // that no ID was sent.
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                LogUtils.Loge(TAG, "jiguang   [MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                LogUtils.Loge(TAG, "jiguang   [MyReceiver] 用户点击打开了通知");
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                LogUtils.Loge(TAG, "jiguang   [MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                // Defaults to false when the extra is missing.
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                Set<String> set = new HashSet<>();
                set.add("ty");
                // Every connection change, whether connecting or disconnecting, adds the
                // one-element tag set with sequence number 0.
                JPushInterface.addTags(context, 0, set);
                LogUtils.Loge(TAG, "jiguang   [MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtils.Loge(TAG, "jiguang   [MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception ignored) {
        }
    }
}
