package com.nortarex.app.live.bean;

import java.io.Serializable;

/**
 * The user's role in a room: "owner", "manager" or other.
 */
public class RoleBean implements Serializable {
    private String role;

    public String getRole() { return role; }
    public void setRole(String role) { this.role = role; }
}
