// Stand-in for the JPush cloud: the push server's hook for the backend stand-in, delivering to this one device.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public final class JPushCloud {
    private JPushCloud() {
    }

    /** Forgets the device (its connection and tags). */
    public static void reset() {
        synchronized (JPushInterface.class) {
            JPushInterface.TAGS.clear();
            JPushInterface.context = null;
        }
    }

    /** The tags the device registered. */
    public static Set<String> tags() {
        synchronized (JPushInterface.class) {
            return new HashSet<>(JPushInterface.TAGS);
        }
    }

    /** A custom (pass-through) message to the devices holding the tag; returns whether this device got it. */
    public static boolean pushToTag(String tag, String message) {
        Context app;
        synchronized (JPushInterface.class) {
            app = JPushInterface.context;
            if (app == null || !JPushInterface.TAGS.contains(tag)) return false;
        }
        JPushInterface.send(app, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, message));
        return true;
    }
}
