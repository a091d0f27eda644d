/*
 * Comment entry carrying a TipBean, built the same way as NetBrokenCommentBean: gender and avatar
 * are empty, and wealth and charm levels stay 0.
 */
package com.nortarex.app.live.bean.comment;

import com.nortarex.app.live.bean.TipBean;

public class TipCommentBean extends CommentShowBean {
    private TipBean tipBean;

    public TipCommentBean(int MESSAGE_TYPE, int member_level, String id, String name, TipBean tipBean, String privilege_img, String privilege_name) {
        super(MESSAGE_TYPE, member_level, id, name, privilege_img, privilege_name,"","");
        this.tipBean = tipBean;
    }

    public TipBean getTipBean() {
        return tipBean;
    }

    public void setTipBean(TipBean tipBean) {
        this.tipBean = tipBean;
    }
}
