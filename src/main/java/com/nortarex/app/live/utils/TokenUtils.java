/*
 * Derives a login status code from values stored through PreferencesUtils. getAccessToken checks,
 * in order, the FILL_IN flag, then 30 days since ACCESS_TOKEN_OUT_TIME, then EXPIRES_IN seconds
 * less 15 minutes. isTokenOut maps each marker to 1–3, and anything else to 0.
 */
package com.nortarex.app.live.utils;

public class TokenUtils {

    private static String getAccessToken() {
        String access_token = PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN");
        long access_token_out_time = PreferencesUtils.getInstance().getPreferenceTokenOutTimeLong();
        long expires_in = PreferencesUtils.getInstance().getPreferenceInt("EXPIRES_IN");
        boolean isFillIn = PreferencesUtils.getInstance().getPreferenceFillInBoolean();
        // Example: EXPIRES_IN 7200, saved two hours ago: 7,200,000 exceeds 7,200,000 − 900,000 =
        // 6,300,000, so ACCESS_TOKEN_ERROR; with EXPIRES_IN unset the limit is −900,000 and always
        // exceeded.
        if (isFillIn) {
            return "NEED_UPDATE_USER";
        } else if ((System.currentTimeMillis() - access_token_out_time) > 2592000000L) {
            // 30 days
            return "REFRESH_TOKEN_ERROR";
        } else if ((System.currentTimeMillis() - access_token_out_time) > (expires_in * 1000L - 900000L)) {
            // expires_in minus 15 minutes
            return "ACCESS_TOKEN_ERROR";
        } else {
            return access_token;
        }
    }

    /**
     * 1 登录过期
     * 2 重新登录
     * 3 需要绑定用户
     *
     * @return int
     */
    public static int isTokenOut() {
        switch (getAccessToken()) {
            case "ACCESS_TOKEN_ERROR":
                return 1;
            case "REFRESH_TOKEN_ERROR":
                return 2;
            case "NEED_UPDATE_USER":
                return 3;
            // The stored token itself, even an empty one, lands here as 0.
            default:
                return 0;
        }
    }


}
