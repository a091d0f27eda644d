// Stand-in for the NetEase NIM SDK: incoming P2P messages and custom notifications.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.cloud.NimCloud;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * A plain class in this stub, unlike the NIM SDK, where MsgServiceObserve is an interface obtained
 * through NIMClient.getService.
 */
public class MsgServiceObserve {
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        NimCloud.observe(NimCloud.MSG, observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        NimCloud.observe(NimCloud.NOTIFY, observer, register);
    }
}
