/*
 * Comment entry for a room notice. The constructor sets the privilege image, privilege name,
 * gender and avatar to empty strings, so only type, level, id and name come from the caller.
 */
package com.nortarex.app.live.bean.comment;

import com.nortarex.app.live.bean.RoomNoticeBean;

public class NoticeCommentBean extends CommentShowBean {
    private RoomNoticeBean roomNoticeBean;

    public RoomNoticeBean getRoomNoticeBean() {
        return roomNoticeBean;
    }

    public void setRoomNoticeBean(RoomNoticeBean roomNoticeBean) {
        this.roomNoticeBean = roomNoticeBean;
    }

    public NoticeCommentBean(int MESSAGE_TYPE, int member_level, String id, String name, RoomNoticeBean roomNoticeBean) {
        super(MESSAGE_TYPE, member_level, id, name, "", "","","");
        this.roomNoticeBean=roomNoticeBean;
    }


}
