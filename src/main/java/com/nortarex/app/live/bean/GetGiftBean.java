/*
 * Records one received gift: the gift, the number, a timestamp, the giver and two integer totals.
 * setGift stores an empty GiftBean in place of null, and getGiver creates a giver on first read.
 * getGift still returns null if setGift was never called.
 */
package com.nortarex.app.live.bean;

import java.io.Serializable;

public class GetGiftBean implements Serializable {

    private GiftBean gift;
    private int number;
    private String created_at;
    private UserBean giver;

    private int total_value;
    private int increase;

    public GiftBean getGift() {
        return gift;
    }

    public void setGift(GiftBean bean) {
        if (bean == null) {
            bean = new GiftBean();
        }
        this.gift = bean;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getCreated_at() {
        return created_at == null ? "" : created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public UserBean getGiver() {
        // The default giver is a CharmRankBean, which this assignment shows is a UserBean subtype.
        // It is stored, so later reads return the same object.
        if (giver == null) giver = new CharmRankBean();
        return giver;
    }

    public void setGiver(UserBean giver) {
        this.giver = giver;
    }

    public int getTotal_value() {
        return total_value;
    }

    public void setTotal_value(int total_value) {
        this.total_value = total_value;
    }

    public int getIncrease() {
        return increase;
    }

    public void setIncrease(int increase) {
        this.increase = increase;
    }
}
