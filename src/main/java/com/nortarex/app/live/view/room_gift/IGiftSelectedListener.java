/*
 * Callback receiving a clicked gift and its index in the full list.
 */
package com.nortarex.app.live.view.room_gift;

import com.nortarex.app.live.bean.GiftBean;

/**
 * 礼物列表条目点击事件监听
 */
public interface IGiftSelectedListener {

    void onGiftSelected(int categoryBeanIndex, GiftBean categoryBean);
}
