package com.nortarex.app.live.bean;

/**
 * A tip line in the room chat.
 */
public class TipBean {
    private String tip;

    public TipBean() {
    }

    public TipBean(String tip) {
        this.tip = tip;
    }

    public String getTip() { return tip; }
    public void setTip(String tip) { this.tip = tip; }
}
