/*
 * Holds one user in a room's online list: the identity and avatar, then profile details, medal and
 * privilege display values, and two flags for being on the mic and being the owner. Only the first
 * four fields come from the constructor, and the rest are filled through setters.
 */
package com.nortarex.app.live.bean;

/**
 * A row of the room's online list.
 */
public class OnlineNumBean {
    private String userId;
    private String imgUrl;
    private String name;
    private String sex;
    /**
     * Kept as free text, so the code does no comparison against fixed values.
     */
    private String role;
    /**
     * The level is a String, not a number, so it has to be parsed before any numeric comparison.
     */
    private String level;
    private String birthday;
    /**
     * A colour kept as text.
     */
    private String medal_color;
    private String privilege_img;
    private String privilege_name;
    /**
     * Defaults to false until setMic is called.
     */
    private boolean mic;
    /**
     * Defaults to false until setOwner is called.
     */
    private boolean owner;

    /**
     * Sets only the id, avatar, name and sex. Role, level, birthday, medal and privilege fields
     * stay null, and both flags stay false.
     */
    public OnlineNumBean(String userId, String imgUrl, String name, String sex) {
        this.userId = userId;
        this.imgUrl = imgUrl;
        this.name = name;
        this.sex = sex;
    }

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getRole() { return role; }
    public void setRole(String role) { this.role = role; }
    public String getLevel() { return level; }
    public void setLevel(String level) { this.level = level; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getMedal_color() { return medal_color; }
    public void setMedal_color(String medal_color) { this.medal_color = medal_color; }
    public String getPrivilege_img() { return privilege_img; }
    public void setPrivilege_img(String privilege_img) { this.privilege_img = privilege_img; }
    public String getPrivilege_name() { return privilege_name; }
    public void setPrivilege_name(String privilege_name) { this.privilege_name = privilege_name; }
    public boolean isMic() { return mic; }
    public void setMic(boolean mic) { this.mic = mic; }
    public boolean isOwner() { return owner; }
    public void setOwner(boolean owner) { this.owner = owner; }
}
