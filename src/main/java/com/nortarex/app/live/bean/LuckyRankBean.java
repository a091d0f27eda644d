/*
 * Combines a user, a room, a LuckyInfo and a SmashBean on top of GlobalBean. Every getter returns
 * the stored reference, so any part is null until it is set.
 */
package com.nortarex.app.live.bean;

public class LuckyRankBean extends GlobalBean{
    private UserBean user_info;
    private RoomBean room_info;
    private LuckyInfo lucky_info;
    private SmashBean smash_info;

    public UserBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserBean user_info) {
        this.user_info = user_info;
    }

    public RoomBean getRoom_info() {
        return room_info;
    }

    public void setRoom_info(RoomBean room_info) {
        this.room_info = room_info;
    }

    /**
     * Returns the nested LuckyInfo itself, so changes made through it affect this bean.
     */
    public LuckyInfo getLucky_info() {
        return lucky_info;
    }

    public void setLucky_info(LuckyInfo lucky_info) {
        this.lucky_info = lucky_info;
    }

    public SmashBean getSmash_info() {
        return smash_info;
    }

    public void setSmash_info(SmashBean smash_info) {
        this.smash_info = smash_info;
    }
}
