/*
 * Describes a user in a seat: the id, name, avatar, gender, seat position, a selection flag and a
 * privileges object. Privileges are created on first access, so the getter does not return null.
 */
package com.nortarex.app.live.bean;

/**
 * A user on a seat (mic queue JSON); chose marks a gift receiver.
 */
public class RoomUser {
    private int id;
    private String name;
    private String avatar;
    private String gender;
    private int position;
    private boolean chose;
    private Privilege privileges;

    public RoomUser() {
    }

    /**
     * Sets only the id and name. The other references stay null and the position stays 0.
     */
    public RoomUser(int id, String name) {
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
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public boolean isChose() { return chose; }
    public void setChose(boolean chose) { this.chose = chose; }
    /**
     * Creates and stores an empty Privilege on the first call when none is set. Later changes to
     * the returned object therefore persist, and setPrivileges(null) is undone by the next call.
     */
    public Privilege getPrivileges() {
        if (privileges == null) privileges = new Privilege();
        return privileges;
    }
    public void setPrivileges(Privilege privileges) { this.privileges = privileges; }
}
