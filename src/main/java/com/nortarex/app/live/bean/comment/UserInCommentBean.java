/*
 * Comment entry carrying a NameMsgBean along with the usual user fields; the constructor takes no
 * wealth or charm level, so both remain 0 until set.
 */
package com.nortarex.app.live.bean.comment;

import com.nortarex.app.live.bean.NameMsgBean;

public class UserInCommentBean extends CommentShowBean{

    private NameMsgBean msg;

    public UserInCommentBean(int MESSAGE_TYPE, long level, String id, String name, NameMsgBean msg, String privilege_img, String privilege_name, String gender, String avatar) {
        super(MESSAGE_TYPE, level, id, name, privilege_img, privilege_name,gender,avatar);
        this.msg = msg;
    }

    public NameMsgBean getMsg() {
        return msg;
    }

    public void setMsg(NameMsgBean msg) {
        this.msg = msg;
    }
}
