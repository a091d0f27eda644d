/*
 * Callback interface for a recent-contacts list. Three methods notify the listener that the list
 * loaded, that the unread count changed, or that an item was clicked. The other two return strings
 * that the implementer builds as digests for an attachment or a tip message.
 */
package com.nortarex.app.live.interfaceCallback;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public interface RecentContactsCallback {
    /**
     * 最近联系人加载完成
     */
    public void onRecentContactsLoaded();

    /**
     * 未读消息数量改变
     */
    public void onUnreadCountChange(int unreadCount);

    /**
     * 最近联系人列表项被点击
     */

    public void onItemClick(RecentContact recent);

    /**
     * 获取最近联系人的摘要信息
     */
    public String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment);

    /**
     * 获取最近联系人的摘要指示信息
     */
    public String getDigestOfTipMsg(RecentContact recent);
}
