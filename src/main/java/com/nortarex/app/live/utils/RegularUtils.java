/*
 * Regex checks that reject null: checkEmail needs at least one dot after the domain, and isInteger
 * allows digits only, with no sign.
 */
package com.nortarex.app.live.utils;

public final class RegularUtils {
    public static boolean checkEmail(String s) {
        return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    public static boolean isInteger(String s) {
        return s != null && s.matches("\\d+");
    }
}
