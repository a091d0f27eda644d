/*
 * Bundles a user, a prize, a room and two labels on top of GlobalBean. Each object getter returns
 * its reference with no default, so any of them can be null.
 */
package com.nortarex.app.live.bean;

public class CustomLuckyBean extends GlobalBean{
    private UserBean user_info;
    private PrizeInfo prize_info;
    private RoomBean room_info;
    private String lucky_name;
    private String hammer_type;

    public String getHammer_type() {
        // Null becomes "" here, so callers can compare the hammer type without a null check.
        return hammer_type == null ? "" : hammer_type;
    }

    public void setHammer_type(String hammer_type) {
        this.hammer_type = hammer_type;
    }

    public UserBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserBean user_info) {
        this.user_info = user_info;
    }

    public PrizeInfo getPrize_info() {
        return prize_info;
    }

    public void setPrize_info(PrizeInfo prize_info) {
        this.prize_info = prize_info;
    }

    public RoomBean getRoom_info() {
        return room_info;
    }

    public void setRoom_info(RoomBean room_info) {
        this.room_info = room_info;
    }

    public String getLucky_name() {
        // Unlike hammer_type, this may return null.
        return lucky_name;
    }

    public void setLucky_name(String lucky_name) {
        this.lucky_name = lucky_name;
    }
}
