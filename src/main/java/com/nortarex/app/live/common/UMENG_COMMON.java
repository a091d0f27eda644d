package com.nortarex.app.live.common;

import com.nortarex.app.live.utils.PreferencesUtils;

/**
 * Channel and server environment. The environment is stored as the ordinal under "ENVIRONMENT".
 */
public final class UMENG_COMMON {
    public static String UMENG_CHANNEL = "official";

    public enum ServerEnvironment {kDev, kTest, kProduction}

    public static ServerEnvironment getEnvironment() {
        int i = PreferencesUtils.getInstance().getPreferenceEnvInt("ENVIRONMENT", ServerEnvironment.kProduction.ordinal());
        ServerEnvironment[] values = ServerEnvironment.values();
        return i >= 0 && i < values.length ? values[i] : ServerEnvironment.kProduction;
    }
}
