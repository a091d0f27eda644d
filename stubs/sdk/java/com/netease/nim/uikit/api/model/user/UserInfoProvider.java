// Stand-in for the NetEase NIM UI kit: where the kit looks up user profiles.
package com.netease.nim.uikit.api.model.user;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public interface UserInfoProvider {
    /** The profile, or null when unknown. */
    UserInfo getUserInfo(String account);
}
