package com.nortarex.app.live.bean;

/**
 * A mic queue key: its kind ("status" or "user") and seat id.
 */
public class StatusBean {
    private String status;
    private int id;

    public StatusBean(String status, int id) {
        this.status = status;
        this.id = id;
    }

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
}
