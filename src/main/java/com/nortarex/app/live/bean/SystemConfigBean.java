/*
 * Holds one system setting, the broadcast switch, which stays false until set.
 */
package com.nortarex.app.live.bean;

public class SystemConfigBean {
    private boolean system_broadcast_switch;

    public boolean isSystem_broadcast_switch() {
        return system_broadcast_switch;
    }

    public void setSystem_broadcast_switch(boolean system_broadcast_switch) {
        this.system_broadcast_switch = system_broadcast_switch;
    }

}
