/*
 * Models a user with identity, profile text, phone number, follower count, two role flags, a
 * ProfileBean and a Privilege object. It is Serializable, so it can travel in a Bundle. The
 * ranking beans extend it with their own rank and score. Profile and privileges are created lazily
 * in their getters, so callers receive an object instead of null.
 */
package com.nortarex.app.live.bean;

import java.io.Serializable;

/**
 * A user as the server sends it.
 */
public class UserBean implements Serializable {
    private int id;
    private String name;
    private String avatar;
    private String gender;
    private String birthday;
    private String signature;
    private String phone;
    /**
     * Defaults to 0 when unset.
     */
    private int follower_count;
    private boolean is_cute;
    private boolean is_manager;
    private ProfileBean profile;
    private Privilege privileges;

    public UserBean() {
    }

    /**
     * Sets only the id and name, and leaves every other field at its default.
     */
    public UserBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public int getFollower_count() { return follower_count; }
    public void setFollower_count(int follower_count) { this.follower_count = follower_count; }
    /**
     * The getter keeps the field's underscored name, is_cute(), rather than the usual isIsCute
     * form, and is_manager() below does the same.
     */
    public boolean is_cute() { return is_cute; }
    public void setIs_cute(boolean is_cute) { this.is_cute = is_cute; }
    public boolean is_manager() { return is_manager; }
    public void setIs_manager(boolean is_manager) { this.is_manager = is_manager; }
    /**
     * Creates and stores an empty ProfileBean when none is set. Later edits to the returned object
     * therefore stay on this user, and setProfile(null) is undone by the next call.
     */
    public ProfileBean getProfile() {
        if (profile == null) profile = new ProfileBean();
        return profile;
    }
    public void setProfile(ProfileBean profile) { this.profile = profile; }
    /**
     * Works the same way as getProfile: an empty Privilege is created once and kept, so the getter
     * does not return null.
     */
    public Privilege getPrivileges() {
        if (privileges == null) privileges = new Privilege();
        return privileges;
    }
    public void setPrivileges(Privilege privileges) { this.privileges = privileges; }
}
