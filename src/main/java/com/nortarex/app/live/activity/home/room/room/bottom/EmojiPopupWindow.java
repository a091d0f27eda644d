/*
 * Wraps an EmojiView in a focusable popup that fills the width and is 280 dp tall; a Builder
 * creates the view and optionally takes a listener. Choosing an emoji forwards its index and bean
 * to the listener and then dismisses the popup. The cancel callback of the listener interface is
 * not called by this class.
 */
package com.nortarex.app.live.activity.home.room.room.bottom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.EmojiBean;
import com.nortarex.app.live.utils.DpUtils;
import com.nortarex.app.live.view.eomiji.EmojiView;

/**
 * 表情 panel of the room: a tap on an emoji hands it to the listener and closes the panel
 */
public class EmojiPopupWindow {
    private final PopupWindow mPopupWindow;

    private EmojiPopupWindow(Builder builder) {
        // three rows of emojis and the page dots
        mPopupWindow = new PopupWindow(builder.emojiView, ViewGroup.LayoutParams.MATCH_PARENT, DpUtils.dip2px(280), true);
        // Outside touches close the panel; the background set below is what lets outside-touch
        // dismissal take effect on platform versions that need one.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The lambda reads builder.shareListener at tap time, so a null listener just skips the
        // callback and the panel still closes.
        builder.emojiView.setListener((index, bean) -> {
            if (builder.shareListener != null) builder.shareListener.clickEmoji(index, bean);
            dismiss();
        });
    }

    public void dismiss() {
        // Skips the call when the panel is not showing, so dismiss may be called more than once.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void showAtLocation(View rootView, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(rootView, gravity, x, y);
    }

    public static class Builder {
        private final EmojiView emojiView;
        private ShareListener shareListener;

        public Builder(Context context) {
            emojiView = new EmojiView(context);
        }

        public Builder setShareListener(ShareListener shareListener) {
            this.shareListener = shareListener;
            return this;
        }

        public EmojiPopupWindow build() {
            return new EmojiPopupWindow(this);
        }

        public interface ShareListener {
            void cancel();

            void clickEmoji(int position, EmojiBean emojiBean);
        }
    }
}
