package com.nortarex.app.live.bean;

/**
 * A gift the user received, with its count.
 */
public class ReceiveGiftBean {
    private GiftBean gift;
    private int number;

    public GiftBean getGift() { return gift; }
    public void setGift(GiftBean gift) { this.gift = gift; }
    public int getNumber() { return number; }
    public void setNumber(int number) { this.number = number; }
}
