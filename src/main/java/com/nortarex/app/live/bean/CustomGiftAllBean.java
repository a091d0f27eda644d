/*
 * Carries one gift event that goes to several receivers at once: the sender, a list of receivers,
 * the gift, the count, the room and a type string, all as plain fields.
 */
package com.nortarex.app.live.bean;

import java.util.List;

/**
 * A gift broadcast to every room: sender, receivers, gift, count and room.
 */
public class CustomGiftAllBean {
    private UserBean from_user;
    /**
     * A list here, whereas CustomGiftBean holds a single receiver. It is null until it is set.
     */
    private List<UserBean> to_user;
    private GiftBean gift;
    /**
     * How many of the gift were sent; it is 0 when it is not set.
     */
    private int number;
    private RoomBean room;
    private String type;

    public UserBean getFrom_user() { return from_user; }
    public void setFrom_user(UserBean from_user) { this.from_user = from_user; }
    public List<UserBean> getTo_user() { return to_user; }
    public void setTo_user(List<UserBean> to_user) { this.to_user = to_user; }
    public GiftBean getGift() { return gift; }
    public void setGift(GiftBean gift) { this.gift = gift; }
    public int getNumber() { return number; }
    public void setNumber(int number) { this.number = number; }
    public RoomBean getRoom() { return room; }
    public void setRoom(RoomBean room) { this.room = room; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
