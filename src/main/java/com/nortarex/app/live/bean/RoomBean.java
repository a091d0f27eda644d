/*
 * Holds what is known about one room: ids for several services, display strings, counts, the VIP
 * level, box and lucky-gift flags, box switch objects and the owner's UserBean. Every String
 * getter except getZego_room_id returns "" for null without storing it. getSuper_box_switch
 * creates and stores an empty SpuerBoxSwitchBean on the first read, while getBaoxiang_switch and
 * getOwner_info can return null. Because the class is Serializable, its object fields are
 * serialized too, so each non-null one must be Serializable.
 */
package com.nortarex.app.live.bean;

import com.nortarex.app.live.utils.EmptyUtils;

import java.io.Serializable;

/**
 * Describe : 房间实体类
 */
public class RoomBean implements Serializable {

    private int id;
    private int owner;
    private String owner_name;
    private String owner_sex;


    private String yunxin_room_id;
    private String owner_yunxin_id;
    private String name;
    private String avatar;
    private String background;
    private String tag;
    private String announcement;//公告
    private String system_announcement;
    private String agora_channel;
    private String zego_room_id;
    /**
     * getPassword returns "" when the field is unset, so an empty result cannot be told apart from
     * a password that was set to "".
     */
    private String password;
    private String agora_token;
    private int online_user_count;
    private int priority;//优先级
    //贵族相关
    private int vip_level;//VIP等级
    /**
     * lucky, baoxiang and the flags below are primitives, so each reads false until set and has no
     * null state.
     */
    private boolean lucky;//是否存在 幸运礼物
    private boolean baoxiang;//是否有宝箱
    /**
     * May stay null, because getBaoxiang_switch has no lazy default, unlike getSuper_box_switch.
     */
    private SpuerBoxSwitchBean baoxiang_switch;//宝箱开启
    private SpuerBoxSwitchBean super_box_switch;//超级宝箱状态

    /**
     * If no value is set, the first read stores a new SpuerBoxSwitchBean, so changes to it persist
     * and later reads return the same object until setSuper_box_switch replaces it.
     */
    public SpuerBoxSwitchBean getSuper_box_switch() {
        if (super_box_switch == null) {
            super_box_switch = new SpuerBoxSwitchBean();
        }
        return super_box_switch;
    }

    public void setSuper_box_switch(SpuerBoxSwitchBean super_box_switch) {
        this.super_box_switch = super_box_switch;
    }

    /**
     * The is_lineup field is declared below these accessors, which Java allows, and it reads false
     * until set.
     */
    public boolean is_lineup() {
        return is_lineup;
    }

    public void setIs_lineup(boolean is_lineup) {
        this.is_lineup = is_lineup;
    }

    private boolean is_lineup;


    /**
     * Never given a default, so getOwner_info() may return null.
     */
    private UserBean owner_info;

    public UserBean getOwner_info() {
        return owner_info;
    }

    public void setOwner_info(UserBean owner_info) {
        this.owner_info = owner_info;
    }

    /**
     * Boxed so that null can mean unset; unboxing a null cute_id into an int throws
     * NullPointerException.
     */
    private Integer cute_id;
    private boolean is_revenue;
    private boolean lucky_need_certification;
    private boolean is_mc_gift;
    private boolean package_lucky;

    public boolean is_revenue() {
        return is_revenue;
    }

    public void setIs_revenue(boolean is_revenue) {
        this.is_revenue = is_revenue;
    }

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

    /**
     * Returns "" when unset, so comparing getOwner_yunxin_id() with another id does not throw
     * NullPointerException.
     */
    public String getOwner_yunxin_id() {
        if (owner_yunxin_id == null) {
            return "";
        } else {
            return owner_yunxin_id;
        }
    }

    public void setOwner_yunxin_id(String owner_yunxin_id) {
        this.owner_yunxin_id = owner_yunxin_id;
    }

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

    /**
     * The early return replaces null with "" without storing it; getBackground, getTag,
     * getAgora_channel, getPassword, getYunxin_room_id, getAgora_token and getAnnouncement follow
     * the same shape.
     */
    public String getAvatar() {
        if (avatar == null) {
            return "";
        }
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBackground() {
        if (background == null) {
            return "";
        }
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getTag() {
        if (tag == null) {
            return "";
        }
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAgora_channel() {
        if (agora_channel == null) {
            return "";
        }
        return agora_channel;
    }

    public void setAgora_channel(String agora_channel) {
        this.agora_channel = agora_channel;
    }

    /**
     * The only String getter in this class with no "" default, so callers must handle null.
     */
    public String getZego_room_id() {
        return zego_room_id;
    }

    public void setZego_room_id(String zego_room_id) {
        this.zego_room_id = zego_room_id;
    }

    public String getPassword() {
        if (password == null) {
            return "";
        }
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getYunxin_room_id() {
        if (yunxin_room_id == null) {
            return "";
        }
        return yunxin_room_id;
    }

    public void setYunxin_room_id(String yunxin_room_id) {
        this.yunxin_room_id = yunxin_room_id;
    }

    public String getAgora_token() {
        if (agora_token == null) {
            return "";
        }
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
        if (announcement == null) {
            return "";
        }
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getSystem_announcement() {
        if (system_announcement == null) {
            return "";
        } else {
            return system_announcement;
        }
    }

    public void setSystem_announcement(String system_announcement) {
        this.system_announcement = system_announcement;
    }

    /**
     * Plain flag, false until set, and separate from lucky and lucky_need_certification, which
     * this class never combines.
     */
    public boolean isPackage_lucky() {
        return package_lucky;
    }

    public void setPackage_lucky(boolean package_lucky) {
        this.package_lucky = package_lucky;
    }

    public boolean is_mc_gift() {
        return is_mc_gift;
    }

    public void setIs_mc_gift(boolean is_mc_gift) {
        this.is_mc_gift = is_mc_gift;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Returns "" for a missing owner name even when owner_info holds a UserBean, because the two
     * are not linked here.
     */
    public String getOwner_name() {
        if (owner_name == null) {
            return "";
        } else {
            return owner_name;
        }
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public Integer getCute_id() {
        return cute_id;
    }

    public void setCute_id(Integer cute_id) {
        this.cute_id = cute_id;
    }

    public boolean isLucky_need_certification() {
        return lucky_need_certification;
    }

    public void setLucky_need_certification(boolean lucky_need_certification) {
        this.lucky_need_certification = lucky_need_certification;
    }

    public String getOwner_sex() {
        if (owner_sex == null) {
            return "";
        } else {
            return owner_sex;
        }
    }

    public void setOwner_sex(String owner_sex) {
        this.owner_sex = owner_sex;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    /**
     * The lucky flag is autoboxed to Boolean for the EmptyUtils.isEmpty call; when that reports
     * empty the method returns false, otherwise it returns the stored flag.
     */
    public boolean isLucky() {
        if (EmptyUtils.isEmpty(lucky))
            return false;
        return lucky;
    }

    public void setLucky(boolean lucky) {
        this.lucky = lucky;
    }

    public boolean isBaoxiang() {
        return baoxiang;
    }

    public void setBaoxiang(boolean baoxiang) {
        this.baoxiang = baoxiang;
    }

    /**
     * Returns the stored value directly, null included.
     */
    public SpuerBoxSwitchBean getBaoxiang_switch() {
        return baoxiang_switch;
    }

    public void setBaoxiang_switch(SpuerBoxSwitchBean baoxiang_switch) {
        this.baoxiang_switch = baoxiang_switch;
    }

}
