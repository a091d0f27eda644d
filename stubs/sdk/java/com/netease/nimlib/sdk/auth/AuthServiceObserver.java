// Stand-in for the NetEase NIM SDK: IM online status events.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.cloud.NimCloud;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public class AuthServiceObserver {
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        NimCloud.observe(NimCloud.STATUS, observer, register);
    }
}
