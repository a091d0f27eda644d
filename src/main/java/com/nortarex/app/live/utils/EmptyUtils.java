package com.nortarex.app.live.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Null/empty checks over any number of values: null, "", an empty collection, map or array, a number 0.
 */
public final class EmptyUtils {
    /** True when any of the values is empty; false for no values. */
    public static boolean isEmpty(Object... objs) {
        for (Object o : objs) {
            if (o == null
                    || o instanceof CharSequence && ((CharSequence) o).length() == 0
                    || o instanceof Collection && ((Collection<?>) o).isEmpty()
                    || o instanceof Map && ((Map<?, ?>) o).isEmpty()
                    || o instanceof Number && ((Number) o).doubleValue() == 0
                    || o.getClass().isArray() && Array.getLength(o) == 0) return true;
        }
        return false;
    }

    /** True when none of the values is empty. */
    public static boolean isNotEmpty(Object... objs) {
        return !isEmpty(objs);
    }
}
