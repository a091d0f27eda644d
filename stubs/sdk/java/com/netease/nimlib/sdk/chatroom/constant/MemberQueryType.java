// Stand-in for the NetEase NIM SDK: which online chat room members a query lists.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberQueryType {
    ONLINE_NORMAL, GUEST
}
