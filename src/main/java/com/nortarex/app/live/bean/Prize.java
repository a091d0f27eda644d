/*
 * Describes one prize: an id, the gift it grants, type and win-rate text, a per-count and a hammer
 * type.
 */
package com.nortarex.app.live.bean;

/**
 * Describe : 奖品
 */
public class Prize {

    private int id;
    private GiftBean gift;
    private String prize_type;
    private String win_rate;
    private int per_count;
    private String hammer_type;

    /**
     * Only hammer_type gets a "" default; getPrize_type and getWin_rate can return null, and
     * getGift returns null if no gift was set.
     */
    public String getHammer_type() {
        if (hammer_type == null) {
            return "";
        } else {
            return hammer_type;
        }
    }

    public void setHammer_type(String hammer_type) {
        this.hammer_type = hammer_type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public GiftBean getGift() {
        return gift;
    }

    public void setGift(GiftBean gift) {
        this.gift = gift;
    }

    public String getPrize_type() {
        return prize_type;
    }

    public void setPrize_type(String prize_type) {
        this.prize_type = prize_type;
    }

    /**
     * win_rate is kept as text, so any numeric use must parse it and handle null or malformed
     * values.
     */
    public String getWin_rate() {
        return win_rate;
    }

    public void setWin_rate(String win_rate) {
        this.win_rate = win_rate;
    }

    public int getPer_count() {
        return per_count;
    }

    public void setPer_count(int per_count) {
        this.per_count = per_count;
    }
}
