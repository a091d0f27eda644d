// Stand-in for the NetEase NIM UI kit: time helpers.
package com.netease.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    public static long getSecondsByMilliseconds(long millis) {
        return (millis + 500) / 1000;
    }

    /** Today "HH:mm", yesterday "昨天 HH:mm", this year "M月d日", else "yyyy年M月d日" (plus the time unless abbreviated). */
    public static String getTimeShowString(long millis, boolean abbreviate) {
        Calendar now = Calendar.getInstance();
        Calendar t = Calendar.getInstance();
        t.setTimeInMillis(millis);
        String time = format("HH:mm", millis);
        Calendar day = (Calendar) now.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        if (millis >= day.getTimeInMillis()) {
            return time;
        }
        String date;
        if (millis >= day.getTimeInMillis() - 24L * 3600 * 1000) {
            date = "昨天";
        } else if (t.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            date = format("M月d日", millis);
        } else {
            date = format("yyyy年M月d日", millis);
        }
        return abbreviate ? date : date + " " + time;
    }

    /** Reads "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; null when it is neither. */
    public static Date getDateFromFormatString(String s) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(s);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
