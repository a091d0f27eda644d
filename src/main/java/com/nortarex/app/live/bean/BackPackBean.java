/*
 * Pairs a gift with a quantity in protected fields that subclasses can set directly.
 */
package com.nortarex.app.live.bean;

public class BackPackBean {
    protected int number;
    protected GiftBean gift;

    public int getNumber() {
        // Negative stored counts read as 0, so a stored -3 gives 0, while setNumber itself keeps
        // the raw value.
        return number < 0 ? 0 :  number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public GiftBean getGiftBean() {
        return gift;
    }

    public void setGiftBean(GiftBean giftBean) {
        this.gift = giftBean;
    }

}
