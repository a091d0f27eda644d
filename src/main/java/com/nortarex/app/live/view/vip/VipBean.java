package com.nortarex.app.live.view.vip;

/**
 * A VIP user entering the room: display name and wealth level.
 */
public class VipBean {
    private final String name;
    private final long level;

    public VipBean(String name, long level) {
        this.name = name;
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public long getLevel() {
        return level;
    }
}
