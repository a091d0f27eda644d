/*
 * Holds one count, the lineup number, which is 0 until set.
 */
package com.nortarex.app.live.bean;

public class UpLineBean {
    private int lineup_number;

    public int getLineup_number() {
        return lineup_number;
    }

    public void setLineup_number(int lineup_number) {
        this.lineup_number = lineup_number;
    }
}
