/*
 * Extends SmashGiftBean with a per-item count and a win rate, both stored and returned unchanged
 * by plain accessors.
 */
package com.nortarex.app.live.bean;

public class AwardPoolBean extends SmashGiftBean{
    private int per_count;
    private double win_rate;

    public int getPer_count() {
        return per_count;
    }

    public void setPer_count(int per_count) {
        this.per_count = per_count;
    }

    public double getWin_rate() {
        return win_rate;
    }

    public void setWin_rate(double win_rate) {
        this.win_rate = win_rate;
    }
}
