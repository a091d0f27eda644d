/*
 * Walks the network interfaces in enumeration order and returns the first IPv4 address that is not
 * loopback. When none exists, or the lookup throws, it returns an empty string.
 */
package com.nortarex.app.live.utils.system;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public final class IPV4Utils {
    /** First non-loopback IPv4 address of the device, "" when there is none. */
    public static String getIpv4Address(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    // Interfaces are not ranked: the first one enumerated with an IPv4 address
                    // wins, whatever its kind.
                    if (a instanceof Inet4Address && !a.isLoopbackAddress()) return a.getHostAddress();
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
