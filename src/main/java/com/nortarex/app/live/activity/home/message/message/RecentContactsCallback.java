/*
 * Callback a recent-contacts list uses to report item clicks, unread-count changes, finished
 * loading and loaded user info to its host, and to ask the host for custom digest text.
 */
package com.nortarex.app.live.activity.home.message.message;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

/**
 * 最近联系人列表点击事件响应处理等回调函数。
 */
public interface RecentContactsCallback {

    /**
     * 条目点击
     */
    void onItemClick(RecentContact recent);

    /**
     * 未读消息发生变化时回调
     *
     * @param unreadCount 未读数
     */
    void onUnreadCountChange(int unreadCount);

    /**
     * 设置最近联系人提示消息，在需要自定义最近联系人的文本提示信息时调用.
     */
    String getDigestOfTipMsg(RecentContact recent);

    /**
     * Returns the digest text for a contact whose latest message has the given attachment.
     */
    String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment);

    void onRecentContactsLoaded();

    void onUserLoadSuccess(List<NimUserInfo> infos);
}
