/*
 * Callbacks that TokenBroadcast invokes, one per broadcast action it handles. It calls every
 * method except UpdateUI.
 */
package com.nortarex.app.live.service;

public interface TokenInterface {
    /**
     * 锁屏
     */
    void onACTION_SCREEN_OFF();

    /**
     * 解锁
     */
    void ACTION_SCREEN_ON();

    /**
     * 开锁
     */
    void ACTION_USER_PRESENT();

    /**
     * home键
     */
    void ACTION_CLOSE_SYSTEM_DIALOGS();

    void onClickNotification(String roomId);

    void onClickAssistantNotification(int noticeId);

    void CONNECTIVITY_ACTION(int state);

    void UpdateUI(int netSpeed);
}
