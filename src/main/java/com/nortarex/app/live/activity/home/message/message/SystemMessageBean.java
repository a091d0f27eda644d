/*
 * Holds a system-message entry for the message list: a type code passed to MessageBaseBean, a
 * red-dot flag that starts false, and text that reads back empty when null.
 */
package com.nortarex.app.live.activity.home.message.message;

public class SystemMessageBean extends MessageBaseBean {
    private boolean show_red_point;//是否显示红点
    private String msg;
    public SystemMessageBean(int base_type) {
        super(base_type);
    }

    public boolean isShow_red_point() {
        return show_red_point;
    }

    public void setShow_red_point(boolean show_red_point) {
        this.show_red_point = show_red_point;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {

        this.msg = msg;
    }
}
