package com.nortarex.app.live.bean;

/**
 * The viewer's relation to a user: "", "following" or "blacklist".
 */
public class RelationshipBean {
    private String relationship;

    public String getRelationship() { return relationship; }
    public void setRelationship(String relationship) { this.relationship = relationship; }
}
