/*
 * Carries one payment option: a name, icon, enabled flag, description, bonus rate text and a list
 * of gold-money items, with getters that turn null into empty values.
 */
package com.nortarex.app.live.bean;

import java.util.ArrayList;
import java.util.List;

public class PayDetailItemBean {

    String name;
    String icon;
    boolean is_open;
    String desc;
    String bonus_rate;
    List<PayGoldMoneyItemBean> list;

    /**
     * Returns "" for a null name but leaves the field null; the other String getters here work the
     * same way.
     */
    public String getName() {
        if (name == null) {
            return "";
        } else {
            return name;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        if (icon == null) {
            return "";
        } else {
            return icon;
        }
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns the raw flag, which is false until setIs_open runs or the field is filled.
     */
    public boolean is_open() {
        return is_open;
    }

    public void setIs_open(boolean is_open) {
        this.is_open = is_open;
    }

    public String getDesc() {
        if (desc == null) {
            return "";
        } else {
            return desc;
        }
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBonus_rate() {
        if (bonus_rate == null) {
            return "";
        } else {
            return bonus_rate;
        }
    }

    public void setBonus_rate(String bonus_rate) {
        this.bonus_rate = bonus_rate;
    }

    /**
     * A null list yields a new empty ArrayList on each call that is never stored, so adding to it
     * does not change this bean.
     */
    public List<PayGoldMoneyItemBean> getList() {
        if (list == null) {
            return new ArrayList<>();
        } else {
            return list;
        }
    }

    public void setList(List<PayGoldMoneyItemBean> list) {
        this.list = list;
    }
}
