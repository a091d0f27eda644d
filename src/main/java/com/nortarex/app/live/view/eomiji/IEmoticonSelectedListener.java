/*
 * Callback that receives the full-list index and bean of a tapped emoji.
 */
package com.nortarex.app.live.view.eomiji;

import com.nortarex.app.live.bean.EmojiBean;

public interface IEmoticonSelectedListener {

    /**
     * 表情或贴图点击事件回调
     *
     * @param index
     */
    void onStickerSelected(int index, EmojiBean bean);

}
