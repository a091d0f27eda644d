/*
 * The caller's parameter map is copied into a TreeMap first, so its own ordering never changes the
 * signature.
 */
package com.nortarex.app.live.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signature of a request's parameters: SHA-256 (hex) of "k1=v1&k2=v2..." in key order.
 */
public final class SignUtils {
    public static String getSignStr(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) sb.append('&');
            // Values go in raw, not URL-encoded, and a null value becomes "null"; for example,
            // {b=2, a=1} yields "a=1&b=2".
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps each byte's leading zero, so the result is always 64 lowercase hex
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
