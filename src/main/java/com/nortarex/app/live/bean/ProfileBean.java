/*
 * Holds a user's profile numbers: rich and charm values, three service ids, and wealth and charm
 * class progress. Every getter returns its field unchanged, so the String ids and the boxed
 * cute_id may be null. The class and progress fields are long, while rich_value and charm_value
 * are int; because the class is Serializable, it writes all twelve fields.
 */
package com.nortarex.app.live.bean;

import java.io.Serializable;

public class ProfileBean implements Serializable {

    /**
     * rich_value and charm_value are int, unlike the long class fields, so arithmetic on them
     * wraps past 2147483647.
     */
    private int rich_value;
    private int charm_value;
    private String yunxin_id;
    /**
     * agora_id is numeric while yunxin_id and zego_id are strings, and only the strings can be
     * null.
     */
    private int agora_id;
    private String zego_id;
    private long current_wealth_class;
    private long current_wealth_exp_class;
    private long current_charm_class;
    private long current_charm_exp_class;
    private long value_to_next_wealth_class;
    private long value_to_next_charm_class;
    /**
     * Boxed Integer, so null means unset; assigning a null getCute_id() to an int throws
     * NullPointerException.
     */
    private Integer cute_id;

    public long getCurrent_wealth_exp_class() {
        return current_wealth_exp_class;
    }

    public void setCurrent_wealth_exp_class(long current_wealth_exp_class) {
        this.current_wealth_exp_class = current_wealth_exp_class;
    }

    public long getCurrent_charm_exp_class() {
        return current_charm_exp_class;
    }

    public void setCurrent_charm_exp_class(long current_charm_exp_class) {
        this.current_charm_exp_class = current_charm_exp_class;
    }

    public Integer getCute_id() {
        return cute_id;
    }

    public void setCute_id(Integer cute_id) {
        this.cute_id = cute_id;
    }

    public long getCurrent_wealth_class() {
        return current_wealth_class;
    }

    public void setCurrent_wealth_class(long current_wealth_class) {
        this.current_wealth_class = current_wealth_class;
    }

    /**
     * Returned as stored; nothing here computes it from current_wealth_class.
     */
    public long getValue_to_next_wealth_class() {
        return value_to_next_wealth_class;
    }

    public void setValue_to_next_wealth_class(long value_to_next_wealth_class) {
        this.value_to_next_wealth_class = value_to_next_wealth_class;
    }

    public long getCurrent_charm_class() {
        return current_charm_class;
    }

    public void setCurrent_charm_class(long current_charm_class) {
        this.current_charm_class = current_charm_class;
    }

    public long getValue_to_next_charm_class() {
        return value_to_next_charm_class;
    }

    public void setValue_to_next_charm_class(long value_to_next_charm_class) {
        this.value_to_next_charm_class = value_to_next_charm_class;
    }

    public int getRich_value() {
        return rich_value;
    }

    public void setRich_value(int rich_value) {
        this.rich_value = rich_value;
    }

    public int getCharm_value() {
        return charm_value;
    }

    public void setCharm_value(int charm_value) {
        this.charm_value = charm_value;
    }

    public String getYunxin_id() {
        return yunxin_id;
    }

    public void setYunxin_id(String yunxin_id) {
        this.yunxin_id = yunxin_id;
    }

    public int getAgora_id() {
        return agora_id;
    }

    public void setAgora_id(int agora_id) {
        this.agora_id = agora_id;
    }

    public String getZego_id() {
        return zego_id;
    }

    public void setZego_id(String zego_id) {
        this.zego_id = zego_id;
    }
}
