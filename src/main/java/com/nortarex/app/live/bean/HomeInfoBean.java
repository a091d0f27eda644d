/*
 * Groups three home-page lists: wealth and charm ranks as HomeRankBean items, and lucky entries as
 * HomeLuckyBean items. Each list getter returns a new empty ArrayList when its field is null.
 * Every string getter in the nested classes maps null to an empty string, so views can bind the
 * data without null checks.
 */
package com.nortarex.app.live.bean;

import java.util.ArrayList;
import java.util.List;

public class HomeInfoBean {
    List<HomeRankBean> wealth;
    List<HomeRankBean> charm;
    List<HomeLuckyBean> lucky;

    public List<HomeRankBean> getWealth() {
        // The empty list is not stored, so items added to it are lost: getWealth().add(x) on a
        // null field leaves the field null. Attach lists through the setters instead; the same
        // holds for charm and lucky.
        return wealth == null ?  new ArrayList<>() : wealth;
    }

    public void setWealth(List<HomeRankBean> wealth) {
        this.wealth = wealth;
    }

    public List<HomeRankBean> getCharm() {
        return charm == null ?  new ArrayList<>() :  charm;
    }

    public void setCharm(List<HomeRankBean> charm) {
        this.charm = charm;
    }

    public List<HomeLuckyBean> getLucky() {
        return lucky == null ?  new ArrayList<>() :  lucky ;
    }

    public void setLucky(List<HomeLuckyBean> lucky) {
        this.lucky = lucky;
    }


    /**
     * Non-static inner class, so each rank item keeps a reference to an enclosing HomeInfoBean and
     * needs one to be created.
     */
    public class HomeRankBean {

        int user_id;
        String avatar;
        int level;
        int value;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getAvatar() {
            return avatar == null ? "" : avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Also non-static. getAvatar, getDesc, getPrize_name and getNickname return "" for null, while
     * user_id and count default to 0.
     */
    public class HomeLuckyBean {
        int user_id;
        String avatar;
        int count;
        String desc;
        String prize_name;
        String nickname;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getAvatar() {
            return avatar == null ? "" : avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getDesc() {
            return desc == null ? "" : desc;
        }

        public void setDesc(String desc){this.desc = desc;}


        public String getPrize_name() {
            return prize_name == null ? "" : prize_name;
        }

        public void setPrize_name(String prize_name){
            this.prize_name = prize_name;
        }


        public String getNickname() {
            return nickname == null ? "" : nickname;
        }

        public void setNickname(String nickname){
            this.nickname = nickname;
        }

    }



}
