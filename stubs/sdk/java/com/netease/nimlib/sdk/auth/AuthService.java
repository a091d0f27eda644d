// Stand-in for the NetEase NIM SDK: login and logout of the one in-process client.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.cloud.NimCloud;
import com.netease.nimlib.cloud.NimFuture;
import com.netease.nimlib.sdk.AbortableFuture;

public class AuthService {
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        int code = NimCloud.login(info);
        return new NimFuture<>(code, info);
    }

    public void logout() {
        NimCloud.logout();
    }
}
