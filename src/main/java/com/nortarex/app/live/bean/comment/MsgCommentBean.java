/*
 * Comment entry that holds a SmashMsgBean and a CustomLuckyBean, storing both exactly as passed.
 * The constructor takes no wealth or charm level, so both stay 0 unless set later.
 */
package com.nortarex.app.live.bean.comment;

import com.nortarex.app.live.bean.CustomLuckyBean;
import com.nortarex.app.live.bean.SmashMsgBean;

public class MsgCommentBean extends CommentShowBean {

    private SmashMsgBean smashMsgBean;
    private CustomLuckyBean customLuckyBean;

    /**
     * Both payloads are stored together; which one a reader uses depends on MESSAGE_TYPE, which
     * this class does not check.
     */
    public MsgCommentBean(int MESSAGE_TYPE, long level, String id, String name, SmashMsgBean smashMsgBean, CustomLuckyBean customLuckyBean, String privilege_img, String privilege_name, String gender, String avatar) {
        super(MESSAGE_TYPE, level, id, name, privilege_img, privilege_name,gender,avatar);
        this.smashMsgBean = smashMsgBean;
        this.customLuckyBean = customLuckyBean;
    }

    public CustomLuckyBean getCustomLuckyBean() {
        return customLuckyBean;
    }

    public void setCustomLuckyBean(CustomLuckyBean customLuckyBean) {
        this.customLuckyBean = customLuckyBean;
    }

    public SmashMsgBean getSmashMsgBean() {
        return smashMsgBean;
    }

    public void setSmashMsgBean(SmashMsgBean smashMsgBean) {
        this.smashMsgBean = smashMsgBean;
    }
}
