package com.nortarex.app.live.uikit.session;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;

/**
 * Opens and configures private (P2P) chat sessions of the NIM UI kit.
 */
public class SessionHelper {
    private static SessionCustomization p2pCustomization;

    public static void startP2PSession(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }

    public static SessionCustomization getP2pCustomization() {
        if (p2pCustomization == null) p2pCustomization = new SessionCustomization();
        return p2pCustomization;
    }
}
