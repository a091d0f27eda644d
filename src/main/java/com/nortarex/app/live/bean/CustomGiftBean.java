/*
 * Describes one gift from a sender to a single receiver, with the gift, the count, a room name and
 * an avatar address. It can be built empty and filled through setters, or filled all at once
 * through the full constructor.
 */
package com.nortarex.app.live.bean;

/**
 * One receiver's line of a gift broadcast.
 */
public class CustomGiftBean {
    private UserBean from_user;
    private UserBean to_user;
    private GiftBean gift;
    private int number;
    /**
     * The room is kept only as a name string, not as a RoomBean as in CustomGiftAllBean.
     */
    private String room_name;
    private String avatar;

    /**
     * Leaves every reference null and number 0, for filling through setters or by reflection.
     */
    public CustomGiftBean() {
    }

    /**
     * Copies all six arguments as they are, with no null or range checks.
     */
    public CustomGiftBean(UserBean from_user, UserBean to_user, GiftBean gift, int number, String room_name, String avatar) {
        this.from_user = from_user;
        this.to_user = to_user;
        this.gift = gift;
        this.number = number;
        this.room_name = room_name;
        this.avatar = avatar;
    }

    public UserBean getFrom_user() { return from_user; }
    public void setFrom_user(UserBean from_user) { this.from_user = from_user; }
    public UserBean getTo_user() { return to_user; }
    public void setTo_user(UserBean to_user) { this.to_user = to_user; }
    public GiftBean getGift() { return gift; }
    public void setGift(GiftBean gift) { this.gift = gift; }
    public int getNumber() { return number; }
    public void setNumber(int number) { this.number = number; }
    public String getRoom_name() { return room_name; }
    public void setRoom_name(String room_name) { this.room_name = room_name; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
}
