/*
 * Defines the id, timestamp and type columns that a Room entity inherits when it extends this
 * class. It carries no table itself, and the subclass supplies the @Entity.
 */
package com.nortarex.app.live.bean.points;

import androidx.room.PrimaryKey;

/**
 * Columns shared by system messages: row id, time (ms) and kind.
 */
public class PointBaseBean {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private long timestamp;
    private String type;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
