/*
 * Backpack entry that starts with an empty GiftBean instead of a null gift.
 */
package com.nortarex.app.live.bean;

public class BackSmashEggBean extends BackPackBean{

    public BackSmashEggBean(){
        super();
        gift = new GiftBean();
    }
}
