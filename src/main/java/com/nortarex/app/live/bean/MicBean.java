/*
 * Describes one mic slot in a room: its id, room id, position, gift value, and lock and mute
 * flags, each returned as stored.
 */
package com.nortarex.app.live.bean;

public class MicBean {
    private int gift_value;
    private int id;
    private int room_id;
    private int position;
    private boolean is_lock;//根据is_lock，true不可用 ， false可用
    private boolean is_mute;//根据is_mute, true闭麦，false不闭麦

    /**
     * Reads the same field as isIs_lock, so the two accessors always agree, and only setIs_lock
     * changes them.
     */
    public boolean is_lock() {
        return is_lock;
    }

    /**
     * The same pairing applies to the mute flag: this reads the field that isIs_mute reads and
     * setIs_mute writes.
     */
    public boolean is_mute() {
        return is_mute;
    }

    public int getGift_value() {
        return gift_value;
    }

    public void setGift_value(int gift_value) {
        this.gift_value = gift_value;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isIs_lock() {
        return is_lock;
    }

    public void setIs_lock(boolean is_lock) {
        this.is_lock = is_lock;
    }

    public boolean isIs_mute() {
        return is_mute;
    }

    public void setIs_mute(boolean is_mute) {
        this.is_mute = is_mute;
    }
}
