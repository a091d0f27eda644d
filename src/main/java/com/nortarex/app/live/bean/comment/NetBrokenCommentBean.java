/*
 * Comment entry carrying a TipBean, with gender and avatar set to empty strings.
 */
package com.nortarex.app.live.bean.comment;

import com.nortarex.app.live.bean.TipBean;

public class NetBrokenCommentBean extends CommentShowBean {
    private TipBean tipBean;

    /**
     * The int member_level widens to the base class's long level, and gender and avatar are passed
     * as "".
     */
    public NetBrokenCommentBean(int MESSAGE_TYPE, int member_level, String id, String name, TipBean tipBean, String privilege_img, String privilege_name) {
        super(MESSAGE_TYPE, member_level, id, name, privilege_img, privilege_name, "", "");
        this.tipBean = tipBean;
    }

    public TipBean getTipBean() {
        return tipBean;
    }

    public void setTipBean(TipBean tipBean) {
        this.tipBean = tipBean;
    }
}
