/*
 * Finds the interface named wlan0 and formats its hardware address as two-digit hex bytes joined
 * by colons. If it has no address, or enumeration throws, the result is an empty string.
 */
package com.nortarex.app.live.utils.system;

import java.net.NetworkInterface;
import java.util.Collections;

public final class SystemMac {
    /** Hardware address of wlan0 as "aa:bb:..", "" when it can't be read. */
    public static String getMac() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (!"wlan0".equals(ni.getName()) || mac == null) continue;
                StringBuilder sb = new StringBuilder();
                // A byte of -1 prints as "ff", because %x treats a negative Byte as unsigned; a
                // colon goes before every byte except the first.
                for (byte b : mac) sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
