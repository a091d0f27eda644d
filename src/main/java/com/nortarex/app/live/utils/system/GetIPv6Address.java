/*
 * Scans the network interfaces in enumeration order and returns the first IPv6 address that is
 * neither loopback nor link-local, without its zone suffix. Any exception, or no match, gives an
 * empty string.
 */
package com.nortarex.app.live.utils.system;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public final class GetIPv6Address {
    /** First global IPv6 address of the device, "" when there is none. */
    public static String getLocalIpV6() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (a instanceof Inet6Address && !a.isLoopbackAddress() && !a.isLinkLocalAddress()) {
                        String s = a.getHostAddress();
                        // Cuts a zone suffix such as "%wlan0" off the text form; without a '%' the
                        // text is returned whole.
                        int i = s.indexOf('%');
                        return i < 0 ? s : s.substring(0, i);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
