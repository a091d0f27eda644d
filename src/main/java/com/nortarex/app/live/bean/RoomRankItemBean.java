/*
 * Holds one ranking row: its position, avatar, name, an owner value and a tag.
 */
package com.nortarex.app.live.bean;

/**
 * A row of the room ranking.
 */
public class RoomRankItemBean {
    private int ranking;
    private String avatar;
    private String name;
    /**
     * An int, not a boolean, so callers compare it with numbers.
     */
    private int owner;
    private String tag;

    public int getRanking() { return ranking; }
    public void setRanking(int ranking) { this.ranking = ranking; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getOwner() { return owner; }
    public void setOwner(int owner) { this.owner = owner; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
}
