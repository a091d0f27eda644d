/*
 * Holds an announcement's title and content. It is Serializable, so it can be passed in a Bundle,
 * and it can be built empty or with both values.
 */
package com.nortarex.app.live.bean;

import java.io.Serializable;

/**
 * A room announcement.
 */
public class RoomNoticeBean implements Serializable {
    private String title;
    private String content;

    /**
     * Leaves the title and content null until the setters are called.
     */
    public RoomNoticeBean() {
    }

    public RoomNoticeBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
