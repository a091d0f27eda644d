/*
 * Callback receiving a clicked backpack entry and its index in the full list.
 */
package com.nortarex.app.live.view.room_package_gift;

import com.nortarex.app.live.bean.BackPackBean;

/**
 * 背包礼物列表条目点击事件监听
 */
public interface IPackageGiftSelectedListener {

    void onPackageGiftSelected(int categoryBeanIndex, BackPackBean categoryBean);
}
