/*
 * Holds one notice line with a display name, a message text, the user id and a flag marking an
 * entry event. Every field is set through the constructor.
 */
package com.nortarex.app.live.bean;

/**
 * Name and text of a room notice line; enter marks a user entering.
 */
public class NameMsgBean {
    private String name;
    private String msg;
    private String userId;
    /**
     * True for a user-entered line and false for an ordinary message line.
     */
    private boolean enter;

    /**
     * There is no empty constructor, so every instance starts with all four values.
     */
    public NameMsgBean(String name, String msg, String userId, boolean enter) {
        this.name = name;
        this.msg = msg;
        this.userId = userId;
        this.enter = enter;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public boolean isEnter() { return enter; }
    public void setEnter(boolean enter) { this.enter = enter; }
}
