/*
 * Holds one display row for a smash result: the user's image and name, the smash count, the egg
 * type, and the gift image and count. All six values are passed through the only constructor, and
 * getters return them unchanged, so nulls passed in come back as nulls.
 */
package com.nortarex.app.live.bean;

public class EggBottomBean {
    private String user_img;
    private String user_name;
    private int smash_count;
    private String egg_type;
    private String gift_img;
    private int gift_count;//礼物数量

    /**
     * No no-argument constructor exists, so every instance is built with all fields given, and the
     * setters can change them afterwards.
     */
    public EggBottomBean(String user_img, String user_name, int smash_count, String egg_type, String gift_img, int gift_count) {
        this.user_img = user_img;
        this.user_name = user_name;
        this.smash_count = smash_count;
        this.egg_type = egg_type;
        this.gift_img = gift_img;
        this.gift_count = gift_count;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getSmash_count() {
        return smash_count;
    }

    public void setSmash_count(int smash_count) {
        this.smash_count = smash_count;
    }

    public String getEgg_type() {
        return egg_type;
    }

    public void setEgg_type(String egg_type) {
        this.egg_type = egg_type;
    }

    public String getGift_img() {
        return gift_img;
    }

    public void setGift_img(String gift_img) {
        this.gift_img = gift_img;
    }

    public int getGift_count() {
        return gift_count;
    }

    public void setGift_count(int gift_count) {
        this.gift_count = gift_count;
    }
}
