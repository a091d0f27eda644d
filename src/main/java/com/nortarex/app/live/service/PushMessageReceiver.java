/*
 * Forwards every JPush custom message unchanged to the default EventBus as a MessageEvent tagged
 * "GLOBAL_MESSAGE"; nothing is parsed here, so subscribers to that tag read the CustomMessage
 * themselves.
 */
package com.nortarex.app.live.service;

import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.nortarex.app.live.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 极光自定义消息(全局消息)交给 MainActivity
 */
public class PushMessageReceiver extends JPushMessageReceiver {
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        EventBus.getDefault().post(new MessageEvent<>("GLOBAL_MESSAGE", customMessage));
    }
}
