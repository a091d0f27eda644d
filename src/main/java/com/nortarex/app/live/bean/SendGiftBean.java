/*
 * Serializable record of one sent gift: the gift, its number, an increase, a creation time, the
 * receiver's name and a total value. Both string getters return "" in place of null.
 */
package com.nortarex.app.live.bean;

import java.io.Serializable;

public class SendGiftBean implements Serializable {
    private GiftBean gift;
    private int number;
    private int increase;
    private String created_at,receiver_name;
    private int total_value;


    public GiftBean  getGift() {
        return gift;
    }

    public void setGift(GiftBean gift) {
        // A null gift is replaced by a new empty GiftBean, so getGift is non-null after any call
        // to this setter, though it can still be null if the setter never ran.
        this.gift = gift==null?new GiftBean():gift;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getCreated_at() {
        // Null becomes "" so callers can show or compare the value without a null check;
        // getReceiver_name does the same.
        if(created_at==null){
            return "";
        }else{
            return created_at;
        }
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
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

    public String getReceiver_name() {
        if(receiver_name==null){
            return "";
        }else{
            return receiver_name;
        }
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }
}
