package com.nortarex.app.live.activity.home.message.message;

/**
 * Row of the message list; the type picks the row's view.
 */
public class MessageBaseBean {
    private int type;

    public MessageBaseBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
