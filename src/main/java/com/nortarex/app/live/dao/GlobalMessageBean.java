package com.nortarex.app.live.dao;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A global broadcast kept for the assistant list (table global_notice).
 */
@Entity(tableName = "global_notice")
public class GlobalMessageBean {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private long msg_time;
    private String msg;
    private int user_id;

    public GlobalMessageBean() {
    }

    /**
     * id stays 0 here, which Room's autoGenerate treats as unset, so the insert assigns a fresh
     * id.
     */
    public GlobalMessageBean(String msg, long msg_time, int user_id) {
        this.msg = msg;
        this.msg_time = msg_time;
        this.user_id = user_id;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public long getMsg_time() { return msg_time; }
    public void setMsg_time(long msg_time) { this.msg_time = msg_time; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public int getUser_id() { return user_id; }
    public void setUser_id(int user_id) { this.user_id = user_id; }
}
