/*
 * Carries one seat's state into RoomSeatView.setSeatBean: mic data, the occupant and two one-shot
 * requests, an emoji and a wave flag, which the view clears after acting on them.
 */
package com.nortarex.app.live.view.room;

import com.nortarex.app.live.bean.EmojiBean;
import com.nortarex.app.live.bean.MicBean;
import com.nortarex.app.live.bean.RoomUser;

public class SeatBean {
    // 麦序bean
    private MicBean micBean;
    // 表情
    private EmojiBean emojiBean;
    // 用户bean
    private RoomUser roomUser;

    // 是否开启波波纹
    private boolean show_wave;

    /**
     * Read once per bind; RoomSeatView resets it to false right after starting the wave.
     */
    public boolean isShow_wave() {
        return show_wave;
    }

    public void setShow_wave(boolean show_wave) {
        this.show_wave = show_wave;
    }
    public EmojiBean getEmojiBean() {
        return emojiBean;
    }

    public void setEmojiBean(EmojiBean emojiBean) {
        this.emojiBean = emojiBean;
    }

    public MicBean getMicBean() {
        return micBean;
    }

    public void setMicBean(MicBean micBean) {
        this.micBean = micBean;
    }

    public RoomUser getRoomUser() {
        return roomUser;
    }

    public void setRoomUser(RoomUser roomUser) {
        this.roomUser = roomUser;
    }
}
