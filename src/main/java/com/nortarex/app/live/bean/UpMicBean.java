/*
 * A UserBean with one extra lineup timestamp, kept as a long that is 0 until set.
 */
package com.nortarex.app.live.bean;

public class UpMicBean extends UserBean {
    private long lineup_timestamp;

    public long getLineup_timestamp() {
        return lineup_timestamp;
    }

    public void setLineup_timestamp(long lineup_timestamp) {
        this.lineup_timestamp = lineup_timestamp;
    }
}
