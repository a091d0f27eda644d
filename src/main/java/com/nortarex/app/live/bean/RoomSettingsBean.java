/*
 * Holds a room's settings: ids for several services, display strings, the online count, the
 * announcement, a boxed cute_id and the VIP level. Unlike RoomBean, every getter here returns its
 * field unchanged. Because the class is Serializable, it writes all fifteen fields.
 */
package com.nortarex.app.live.bean;

import java.io.Serializable;

/**
 * Describe : 房间的设置
 */
public class RoomSettingsBean implements Serializable {

    private int id;
    private int owner;
    /**
     * An unset name reads null here but "" through RoomBean.getName, so code that compares the two
     * must treat null and "" alike.
     */
    private String name;
    private String avatar;
    private String background;
    private String tag;
    private String agora_channel;
    private String zego_room_id;
    /**
     * getPassword returns null when unset, not "", so test for null before calling length or
     * isEmpty.
     */
    private String password;
    private String yunxin_room_id;
    private String agora_token;
    /**
     * Stored as given; nothing here updates it.
     */
    private int online_user_count;
    private String announcement;//公告
    /**
     * Boxed Integer; null means no value, and unboxing it to an int throws NullPointerException.
     */
    private Integer cute_id;
    /**
     * Reads 0 until set, with no separate unset state.
     */
    private int vip_level;//等级

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Returns null for an unset channel, unlike RoomBean.getAgora_channel, which returns "";
     * getZego_room_id behaves the same way.
     */
    public String getAgora_channel() {
        return agora_channel;
    }

    public void setAgora_channel(String agora_channel) {
        this.agora_channel = agora_channel;
    }

    public String getZego_room_id() {
        return zego_room_id;
    }

    public void setZego_room_id(String zego_room_id) {
        this.zego_room_id = zego_room_id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getYunxin_room_id() {
        return yunxin_room_id;
    }

    public void setYunxin_room_id(String yunxin_room_id) {
        this.yunxin_room_id = yunxin_room_id;
    }

    public String getAgora_token() {
        return agora_token;
    }

    public void setAgora_token(String agora_token) {
        this.agora_token = agora_token;
    }

    public int getOnline_user_count() {
        return online_user_count;
    }

    public void setOnline_user_count(int online_user_count) {
        this.online_user_count = online_user_count;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public Integer getCute_id() {
        return cute_id;
    }

    public void setCute_id(Integer cute_id) {
        this.cute_id = cute_id;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

}
