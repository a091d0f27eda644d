/*
 * Groups three MedalFrameBean values, medal, frame and inroom, and creates and stores each one
 * empty on the first read when it is unset.
 */
package com.nortarex.app.live.bean;

import java.io.Serializable;

/**
 * Describe : VIP特权实体类
 */
public class Privilege implements Serializable {

    private MedalFrameBean medal;
    private MedalFrameBean frame;
    private MedalFrameBean inroom;

    /**
     * Because the new object is stored, edits to the returned frame persist; after setFrame(null),
     * the next read creates a fresh empty one again.
     */
    public MedalFrameBean getFrame() {
        if (frame == null) {
            frame = new MedalFrameBean();
        }
        return frame;
    }

    public MedalFrameBean getInroom() {
        if (inroom == null) {
            inroom = new MedalFrameBean();
        }
        return inroom;
    }

    public void setInroom(MedalFrameBean inroom) {
        this.inroom = inroom;
    }

    public void setFrame(MedalFrameBean frame) {
        this.frame = frame;
    }

    public MedalFrameBean getMedal() {
        if (medal == null) {
            medal = new MedalFrameBean();
        }
        return medal;
    }

    public void setMedal(MedalFrameBean medal) {
        this.medal = medal;
    }
}
