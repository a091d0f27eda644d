/*
 * Base data for one entry in a comment list: message type, level, user id, name, privilege image
 * and name, gender, avatar, wealth and charm levels, and a medal color. Subclasses pass the first
 * eight values through the single constructor and add the payload for their kind of entry.
 * Subclasses that carry wealth and charm levels set them through the setters right after calling
 * super.
 */
package com.nortarex.app.live.bean.comment;

public class CommentShowBean {

    /**
     * Tells which subclass payload applies; this class stores the value without checking it.
     */
    private int MESSAGE_TYPE;
    /**
     * The constructor always sets this, replacing the starting value of 1.
     */
    private long level = 1;
    private String id;
    private String name;
    private String privilege_img;//贵族图标链接
    private String privilege_name;
    private String gender, avatar;
    /**
     * Set only through the setters and 0 until then; EmojiCommentBean and MessageCommentBean set
     * them in their constructors.
     */
    private long wealthLevel, charmLevel;
    private String medal_color;//贵族官方勋章颜色

    /**
     * Leaves medal_color, wealthLevel and charmLevel untouched, so they stay null, 0 and 0 until
     * their setters run.
     */
    public CommentShowBean(int MESSAGE_TYPE, long level, String id, String name, String privilege_img, String privilege_name, String gender, String avatar) {
        this.MESSAGE_TYPE = MESSAGE_TYPE;
        this.level = level;
        this.privilege_img = privilege_img;
        this.privilege_name = privilege_name;
        this.id = id;
        this.name = name;
        this.gender = gender;
        this.avatar = avatar;
    }

    /**
     * medal_color, privilege_img and privilege_name read as "" when null, while name, id, gender
     * and avatar are returned as stored and can be null.
     */
    public String getMedal_color() {
        if (medal_color == null) {
            return "";
        }
        return medal_color;
    }

    public void setMedal_color(String medal_color) {
        this.medal_color = medal_color;
    }

    public String getPrivilege_img() {
        if (privilege_img == null) {
            return "";
        }
        return privilege_img;
    }

    public void setPrivilege_img(String privilege_img) {
        this.privilege_img = privilege_img;
    }

    public String getPrivilege_name() {
        if (privilege_name == null) {
            return "";
        }
        return privilege_name;
    }

    public void setPrivilege_name(String privilege_name) {
        this.privilege_name = privilege_name;
    }

    public String getName() {

        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getLevel() {
        return level;
    }

    public void setLevel(long level) {
        this.level = level;
    }

    public int getMESSAGE_TYPE() {
        return MESSAGE_TYPE;
    }

    public void setMESSAGE_TYPE(int MESSAGE_TYPE) {
        this.MESSAGE_TYPE = MESSAGE_TYPE;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(long wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public long getCharmLevel() {
        return charmLevel;
    }

    public void setCharmLevel(long charmLevel) {
        this.charmLevel = charmLevel;
    }
}
