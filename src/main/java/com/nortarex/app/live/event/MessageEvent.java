package com.nortarex.app.live.event;

/**
 * EventBus event: a tag (see EventCommon) and its payload.
 */
public class MessageEvent<T> {
    private final String tag;
    private final T message;

    public MessageEvent(String tag, T message) {
        this.tag = tag;
        this.message = message;
    }

    public String getTag() {
        return tag;
    }

    public T getMessage() {
        return message;
    }
}
