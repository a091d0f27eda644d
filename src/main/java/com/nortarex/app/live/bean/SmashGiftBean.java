package com.nortarex.app.live.bean;

/**
 * A prize of a lucky draw: gift and count.
 */
public class SmashGiftBean {
    private int id;
    private int count;
    private GiftBean gift;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public GiftBean getGift() { return gift; }
    public void setGift(GiftBean gift) { this.gift = gift; }
}
