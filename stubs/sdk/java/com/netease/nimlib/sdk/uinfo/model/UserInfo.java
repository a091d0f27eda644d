// Stand-in for the NetEase NIM SDK: user profile as the UI kit shows it.
package com.netease.nimlib.sdk.uinfo.model;

public interface UserInfo {
    String getAccount();

    String getName();

    String getAvatar();
}
