package com.nortarex.app.live.uikit;

/**
 * Holds the IM account of the logged-in user.
 */
public class DemoCache {
    private static String account;

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }
}
