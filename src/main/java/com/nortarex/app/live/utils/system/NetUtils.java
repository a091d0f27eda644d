/*
 * Reports the active network as a ConnectivityManager type code, or -1 when there is no
 * connectivity service, no active network, or the active one is not connected.
 */
package com.nortarex.app.live.utils.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetUtils {
    /** -1 without a connection, else the ConnectivityManager type (0 mobile, 1 wifi). */
    public static int getNetWorkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
