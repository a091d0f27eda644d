/*
 * Builds identifier strings from java.util.UUID random values.
 */
package com.nortarex.app.live.bean;

import com.nortarex.app.live.utils.PreferencesUtils;

import java.util.UUID;

public class UUIDUtils {

    public static String getUUID(){
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    public static String getCustomMessageId(){
        // Joins the stored "USER_ID" preference, a random UUID and the current time in
        // milliseconds, with no separator between them.
        return PreferencesUtils.getInstance().getPreferenceStr("USER_ID")+ getUUID()+System.currentTimeMillis();
    }

    public static String generateUUID() {
        String uuid = getUUID();
        // Removing the four dashes leaves 32 hex characters.
        uuid = uuid.replaceAll("-", "");
        return uuid;
    }
}
