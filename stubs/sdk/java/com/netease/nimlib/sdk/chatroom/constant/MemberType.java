// Stand-in for the NetEase NIM SDK: chat room member roles.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberType {
    GUEST(0), NORMAL(1), ADMIN(2), CREATOR(3);

    private final int value;

    MemberType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
