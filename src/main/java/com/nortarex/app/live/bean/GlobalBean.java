package com.nortarex.app.live.bean;

/**
 * Base of the global broadcast beans; type is the broadcast kind.
 */
public class GlobalBean {
    private String type;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
