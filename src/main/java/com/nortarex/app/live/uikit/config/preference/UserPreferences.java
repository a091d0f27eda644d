package com.nortarex.app.live.uikit.config.preference;

import com.nortarex.app.live.utils.PreferencesUtils;

/**
 * Local IM preferences.
 */
public class UserPreferences {
    private static final String KEY_MANAGER_ENTER_ROOM_MESSAGE = "MANAGER_ENTER_ROOM_MESSAGE";

    /** Whether a manager's own room entries are announced; on unless switched off. */
    public static boolean isManagerEnterRoomMessage() {
        return PreferencesUtils.getInstance().getPreferenceBoolean(KEY_MANAGER_ENTER_ROOM_MESSAGE, true);
    }

    public static void setManagerEnterRoomMessage(boolean on) {
        PreferencesUtils.getInstance().savePreferencesBoolean(KEY_MANAGER_ENTER_ROOM_MESSAGE, on);
    }
}
