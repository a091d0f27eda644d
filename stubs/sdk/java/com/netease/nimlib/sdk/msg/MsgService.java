// Stand-in for the NetEase NIM SDK: P2P messages, history, unread counts, recent contacts.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.cloud.NimCloud;
import com.netease.nimlib.cloud.NimFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MsgService {
    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        NimCloud.setParser(parser);
    }

    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        return new NimFuture<>(NimCloud.sendP2P(message), null);
    }

    /** Newest first, skipping the offset newest ones. */
    public InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum type, long offset, int limit) {
        List<IMMessage> list = NimCloud.history(account, offset, limit);
        return new NimFuture<>(list == null ? 1000 : 200, list);
    }

    public int getTotalUnreadCount() {
        return NimCloud.unread();
    }

    public void clearUnreadCount(String account, SessionTypeEnum type) {
        // Ignores the session type and clears by account alone, whereas the NIM SDK clears only
        // the session of the given type.
        NimCloud.clearUnread(account);
    }

    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> list = NimCloud.recents();
        return new NimFuture<>(list == null ? 1000 : 200, list);
    }
}
