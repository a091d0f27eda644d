/*
 * Holds the same prize fields as Prize without hammer_type, and every getter returns the stored
 * value unchanged, null included.
 */
package com.nortarex.app.live.bean;

/**
 * Describe : 奖品实体
 */
public class PrizeBean {

    private int id;
    private GiftBean gift;
    private String prize_type;
    private String win_rate;
    private int per_count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns null when no gift was set.
     */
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
     * win_rate is text and may be null, so parse it before any arithmetic.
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
