/*
 * Ties an emoji to the user who sent it and a mic position, all set in the constructor and
 * returned as stored.
 */
package com.nortarex.app.live.bean;

public class EmojiMsgBean {
    private EmojiBean emojiBean;
    private UserBean from_user;
    private int micPosition;//麦位

    /**
     * Takes its arguments as position, user, emoji, which is not the field order. None of the
     * values is checked.
     */
    public EmojiMsgBean(int micPosition, UserBean from_user, EmojiBean emojiBean){
        this.micPosition=micPosition;
        this.from_user=from_user;
        this.emojiBean=emojiBean;
    }

    public int getMicPosition() {
        return micPosition;
    }

    public void setMicPosition(int micPosition) {
        this.micPosition = micPosition;
    }

    public UserBean getFrom_user() {
        return from_user;
    }

    public void setFrom_user(UserBean from_user) {
        this.from_user = from_user;
    }

    public EmojiBean getEmojiBean() {
        return emojiBean;
    }

    public void setEmojiBean(EmojiBean emojiBean) {
        this.emojiBean = emojiBean;
    }
}
