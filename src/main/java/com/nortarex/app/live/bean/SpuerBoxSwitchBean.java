/*
 * Serializable switch holding a start string, an end string and an open flag; start and end read
 * as "" when null.
 */
package com.nortarex.app.live.bean;

import java.io.Serializable;

public class SpuerBoxSwitchBean implements Serializable {

    private String start;
    private String end;
    private boolean is_open;

    public String getStart() {
        return start==null? "":start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end==null? "":end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    /**
     * Returns the open flag, which is false until setIs_open runs.
     */
    public boolean is_open() {
        return is_open;
    }

    public void setIs_open(boolean is_open) {
        this.is_open = is_open;
    }
}
