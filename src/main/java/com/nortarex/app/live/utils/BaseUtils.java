package com.nortarex.app.live.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.nortarex.app.live.MyApplication;

import java.util.Locale;

public final class BaseUtils {
    public static int Str2Num(Object value) {
        return Str2Num(value, 0);
    }

    /** The value as an int, or def when it is missing or not a number. */
    public static int Str2Num(Object value, int def) {
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long Str2Long(String value, long def) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return def;
        }
    }

    public static boolean isStr2Num(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static int getDisplayWidth() {
        return MyApplication.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return MyApplication.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /** Chat text as shown: emoji keys stay as typed text. */
    public static String getEmoji(String content) {
        return content == null ? "" : content;
    }

    /** Counts from ten thousand up in 万 (and 亿), one decimal: 1234567 gives "123.5万". */
    public static String getRankCountStr(long count) {
        if (count >= 100000000L) return String.format(Locale.CHINA, "%.1f亿", count / 100000000d);
        if (count >= 10000L) return String.format(Locale.CHINA, "%.1f万", count / 10000d);
        return String.valueOf(count);
    }

    /** Server time "yyyy-MM-ddTHH:mm:ss" as "yyyy-MM-dd HH:mm:ss". */
    public static String getTime(String time) {
        if (time == null) return "";
        time = time.replace('T', ' ');
        return time.length() > 19 ? time.substring(0, 19) : time;
    }

    /** Preview text of a P2P message. */
    public static String getDefaultDigest(MsgTypeEnum type, String content) {
        if (type == MsgTypeEnum.text) return content == null ? "" : content;
        if (type == MsgTypeEnum.audio) return "[语音]";
        return "[消息]";
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Ends the session: IM logout and the stored tokens, IM login and user are cleared. */
    public static void LoginOut() {
        NIMClient.getService(AuthService.class).logout();
        PreferencesUtils p = PreferencesUtils.getInstance();
        p.savePreferencesStr("ACCESS_TOKEN", "");
        p.savePreferencesStr("REFRESH_TOKEN", "");
        p.savePreferencesLong("ACCESS_TOKEN_OUT_TIME", 0L);
        p.savePreferencesStr("YUNXIN_LOGININFO", "");
        p.clearPreferenceUserBean();
    }
}
