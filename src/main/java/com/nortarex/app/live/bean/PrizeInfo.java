/*
 * Carries a prize result (name, count, image, message and value), and every getter returns exactly
 * what was stored.
 */
package com.nortarex.app.live.bean;

import java.io.Serializable;

/**
 * Describe : 奖品实体类
 */
public class PrizeInfo implements Serializable {

    /**
     * @param 奖品名称
     */
    private String prize_name;
    /**
     * @param 奖品数量
     */
    private int prize_count;
    /**
     * @param 奖品图片
     */
    private String prize_img;
    /**
     * @param 反馈信息
     */
    private String msg;
    /**
     * An int that reads 0 until set, so a missing value and a real zero look the same.
     */
    private int prize_value;

    public int getPrize_value() {
        return prize_value;
    }

    public void setPrize_value(int prize_value) {
        this.prize_value = prize_value;
    }

    /**
     * The String getters here apply no null default, so prize_name, msg and prize_img may come
     * back null.
     */
    public String getPrize_name() {
        return prize_name;
    }

    public void setPrize_name(String prize_name) {
        this.prize_name = prize_name;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getPrize_count() {
        return prize_count;
    }

    public void setPrize_count(int prize_count) {
        this.prize_count = prize_count;
    }

    public String getPrize_img() {
        return prize_img;
    }

    public void setPrize_img(String prize_img) {
        this.prize_img = prize_img;
    }
}
