/*
 * Turns a "number:text" string into a StatusBean, falling back to empty text and 0.
 */
package com.nortarex.app.live.utils;

import com.nortarex.app.live.bean.StatusBean;

public class StatusUtils {
    public static StatusBean getStatusBean(String statusStr) {
        if (!statusStr.contains(":")) {
            return new StatusBean("", 0);
        }
        // Limit -1 keeps trailing empties, so "5:" gives ["5", ""] and index 1 exists.
        String[] statusInfos = statusStr.split(":", -1);
        if (BaseUtils.isStr2Num(statusInfos[0])) {
            return new StatusBean(statusInfos[1], BaseUtils.Str2Num(statusInfos[0]));
        } else {
            return new StatusBean("", 0);
        }

    }
}
