package com.nortarex.app.live.uikit.session;

import com.netease.nim.uikit.api.model.session.SessionCustomization;

/**
 * Configures private (P2P) chat sessions of the NIM UI kit.
 */
public class SessionHelper {
    private static SessionCustomization p2pCustomization;

    public static SessionCustomization getP2pCustomization() {
        if (p2pCustomization == null) p2pCustomization = new SessionCustomization();
        return p2pCustomization;
    }
}
