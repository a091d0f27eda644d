/*
 * Relays screen, home-key, notification-click and connectivity broadcasts to one TokenInterface
 * listener, which is set through setTokenInterface. Until a listener is set, every broadcast is
 * ignored. Actions without a case do nothing, and the time tick is matched but also does nothing.
 */
package com.nortarex.app.live.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.nortarex.app.live.utils.LogUtils;
import com.nortarex.app.live.utils.system.NetUtils;

import java.util.Objects;

public class TokenBroadcast extends BroadcastReceiver {
    private TokenInterface tokenInterface;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (tokenInterface == null) return;
        // requireNonNull throws if the intent has no action, so an action-less broadcast ends in a
        // NullPointerException instead of matching no case.
        switch (Objects.requireNonNull(intent.getAction())) {
            case Intent.ACTION_SCREEN_OFF:
                LogUtils.Loge("锁屏");
                tokenInterface.onACTION_SCREEN_OFF();
                break;
            case Intent.ACTION_SCREEN_ON:
                LogUtils.Loge("解锁");
                tokenInterface.ACTION_SCREEN_ON();
                break;
            case Intent.ACTION_USER_PRESENT:
                LogUtils.Loge("开屏");
                tokenInterface.ACTION_USER_PRESENT();
                break;
            case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                LogUtils.Loge("home监听");
                tokenInterface.ACTION_CLOSE_SYSTEM_DIALOGS();
                break;
            case Intent.ACTION_TIME_TICK:
                break;
            // NOTIFICATION and ASSISTANT_NOTIFICATION are app-defined actions. The first carries a
            // room ID string and the second a notice ID int, and a missing noticeId reaches the
            // listener as 0.
            case "NOTIFICATION":
                tokenInterface.onClickNotification(intent.getStringExtra("roomId"));
                break;
            case "ASSISTANT_NOTIFICATION":
                tokenInterface.onClickAssistantNotification(intent.getIntExtra("noticeId", 0));
                break;
            case ConnectivityManager.CONNECTIVITY_ACTION:
                // The state code comes from NetUtils and is passed on unchanged.
                int state = NetUtils.getNetWorkState(context);
                tokenInterface.CONNECTIVITY_ACTION(state);
                break;
        }
    }

    public void setTokenInterface(TokenInterface tokenInterface) {
        this.tokenInterface = tokenInterface;
    }

}
