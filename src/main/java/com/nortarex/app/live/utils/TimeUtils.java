package com.nortarex.app.live.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
    public static String getDateTimeString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** Message time: "HH:mm" today, "昨天 HH:mm", "M月d日 HH:mm" this year, else with the year; abbreviate drops the time of day on older days. */
    public static String getTimeShowString(long millis, boolean abbreviate) {
        Calendar now = Calendar.getInstance(), t = Calendar.getInstance();
        t.setTimeInMillis(millis);
        String time = getDateTimeString(millis, "HH:mm");
        String day;
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(now, t)) return time;
        else if (sameDay(yesterday, t)) day = "昨天";
        else if (now.get(Calendar.YEAR) == t.get(Calendar.YEAR)) day = getDateTimeString(millis, "M月d日");
        else day = getDateTimeString(millis, "yyyy年M月d日");
        return abbreviate ? day : day + " " + time;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** "yyyy-MM-dd" part of a server time. */
    public static String getYearDateDaytime(String time) {
        if (time == null) return "";
        return time.length() > 10 ? time.substring(0, 10) : time;
    }

    /** "MM-dd HH:mm" of a server time. */
    public static String getWinRecordTime(String time) {
        String t = BaseUtils.getTime(time);
        return t.length() >= 16 ? t.substring(5, 16) : t;
    }
}
