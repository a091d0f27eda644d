// Stand-in for the NetEase NIM SDK: message delivery states.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending, success, fail, read, unread
}
