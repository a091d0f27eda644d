package com.nortarex.app.live.bean;

/**
 * A draw record of a lucky ranking row.
 */
public class SmashBean {
    private String created_at;

    public String getCreated_at() { return created_at; }
    public void setCreated_at(String created_at) { this.created_at = created_at; }
}
