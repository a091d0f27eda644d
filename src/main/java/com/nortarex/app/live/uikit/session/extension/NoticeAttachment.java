/*
 * Room announcement message; RoomNoticeUtils turns its msg text into a RoomNoticeBean. The public
 * constructor is the sending path and sets both fields. The parser uses the package-private
 * constructor before it calls parseData.
 */
package com.nortarex.app.live.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.nortarex.app.live.bean.RoomNoticeBean;
import com.nortarex.app.live.utils.RoomNoticeUtils;

/**
 * 公告消息
 * msg:需要显示的文本
 *
 */
public class NoticeAttachment extends CustomAttachment {
    private RoomNoticeBean roomNoticeBean;
    private String msg;

    NoticeAttachment() {
        super(CustomAttachmentType.Notice);
    }

    public NoticeAttachment(String msg) {
        super(CustomAttachmentType.Notice);
        this.msg = msg;
        roomNoticeBean = RoomNoticeUtils.getRoomNoticeBean(msg);
    }

    @Override
    protected void parseData(JSONObject data) {
        String msg = data.getString("msg");
        // Incoming data refreshes only the bean; msg stays as the constructor set it.
        roomNoticeBean = RoomNoticeUtils.getRoomNoticeBean(msg);
    }

    @Override
    protected JSONObject packData() {
        JSONObject member = new JSONObject();
        member.put("msg", msg);
        return member;
    }

    public String getMsg() {
        return msg;
    }

    public RoomNoticeBean getRoomNoticeBean() {
        return roomNoticeBean;
    }
}
