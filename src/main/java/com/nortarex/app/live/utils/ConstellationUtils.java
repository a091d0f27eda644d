/*
 * Finds a zodiac sign from the month and day of a "yyyy-MM-dd" date. index turns the date into
 * 0-11, and the two public methods map that index to the sign's name or image, giving "" or 0 for
 * an unreadable date.
 */
package com.nortarex.app.live.utils;

import com.nortarex.app.live.R;

public final class ConstellationUtils {
    private static final String[] NAMES = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
    /** Day of month m (index m-1) on which the next sign starts. */
    private static final int[] START = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final int[] RES = {R.mipmap.constellation_0, R.mipmap.constellation_1, R.mipmap.constellation_2,
            R.mipmap.constellation_3, R.mipmap.constellation_4, R.mipmap.constellation_5, R.mipmap.constellation_6,
            R.mipmap.constellation_7, R.mipmap.constellation_8, R.mipmap.constellation_9, R.mipmap.constellation_10,
            R.mipmap.constellation_11};

    /** Sign index of a "yyyy-MM-dd" date, -1 when it can't be read. */
    private static int index(String date) {
        try {
            int m = Integer.parseInt(date.substring(5, 7)), d = Integer.parseInt(date.substring(8, 10));
            // For example, 03-25 gives m=3 and START[2]=21, and 25>=21 yields 3 (白羊座). 01-05 gives
            // 0 because 5<20. 12-25 gives 12%12=0, wrapping December back to the first sign.
            return (d >= START[m - 1] ? m : m - 1) % 12;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public static String getConstellation(String date) {
        int i = index(date);
        return i < 0 ? "" : NAMES[i];
    }

    public static int getConstellationRes(String date) {
        int i = index(date);
        return i < 0 ? 0 : RES[i];
    }
}
