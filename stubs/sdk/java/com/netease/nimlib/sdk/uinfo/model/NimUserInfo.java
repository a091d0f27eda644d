// Stand-in for the NetEase NIM SDK: an IM user's profile.
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo extends UserInfo {
}
