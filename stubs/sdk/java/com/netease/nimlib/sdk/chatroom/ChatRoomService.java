// Stand-in for the NetEase NIM SDK: chat rooms of the one in-process client.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.cloud.NimCloud;
import com.netease.nimlib.cloud.NimFuture;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.util.Entry;

import java.util.List;
import java.util.Map;

public class ChatRoomService {
    /**
     * retryCount is ignored and the outcome arrives at once, unlike the NIM SDK, where it sets how
     * often entering is retried; a null result from NimCloud.enter is reported as code 1000.
     */
    public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        EnterChatRoomResultData r = NimCloud.enter(data);
        return new NimFuture<>(r == null ? 1000 : 200, r);
    }

    public void exitChatRoom(String roomId) {
        NimCloud.exit(roomId);
    }

    /** No enter fails after success here, so there is never a code to report. */
    public int getEnterErrorCode(String roomId) {
        return 0;
    }

    /**
     * The resend flag is ignored here, unlike the NIM SDK, where it marks a message being sent
     * again.
     */
    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        return new NimFuture<>(NimCloud.sendRoom(message), null);
    }

    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
        List<ChatRoomMember> list = NimCloud.fetchMembers(roomId, type, time, limit);
        return new NimFuture<>(list == null ? 404 : 200, list);
    }

    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts) {
        List<ChatRoomMember> list = NimCloud.fetchMembers(roomId, accounts);
        return new NimFuture<>(list == null ? 404 : 200, list);
    }

    public InvocationFuture<List<Entry<String, String>>> fetchQueue(String roomId) {
        List<Entry<String, String>> list = NimCloud.queue(roomId);
        return new NimFuture<>(list == null ? 404 : 200, list);
    }

    public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        ChatRoomInfo info = NimCloud.info(roomId);
        return new NimFuture<>(info == null ? 404 : 200, info);
    }

    /**
     * needNotify and notifyExtension are ignored here, so no notification goes to the room as it
     * would in the NIM SDK.
     */
    public InvocationFuture<Void> updateMyRoomRole(String roomId, ChatRoomMemberUpdate update, boolean needNotify,
                                                   Map<String, Object> notifyExtension) {
        return new NimFuture<>(NimCloud.updateMe(roomId, update) ? 200 : 404, null);
    }
}
