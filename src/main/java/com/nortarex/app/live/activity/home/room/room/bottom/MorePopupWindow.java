/*
 * Inflates the room's "more" sheet and shows it as a full-width, content-height, focusable popup.
 * The Builder inflates the layout and wires each of its five items to one PopupListener callback.
 * The popup itself only adds window behaviour and showing and dismissing. Item taps do not dismiss
 * the sheet themselves; it closes through dismiss or an outside touch.
 */
package com.nortarex.app.live.activity.home.room.room.bottom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.nortarex.app.live.R;

/**
 * 更多 sheet of the room: 宝箱, 分享, 私信, 喊话 and 取消
 */
public class MorePopupWindow {
    private final PopupWindow mPopupWindow;

    private MorePopupWindow(Builder builder) {
        mPopupWindow = new PopupWindow(builder.mPopupLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Outside touches close the sheet; the empty BitmapDrawable is set as a background so this
        // dismissal works on platform versions that require one.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void dismiss() {
        // Skips the call when the sheet is not showing, so repeated dismiss calls do nothing.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void showAtLocation(View rootView, int gravity, int x, int y) {
        // Gravity and offsets follow PopupWindow.showAtLocation, relative to the window of
        // rootView.
        mPopupWindow.showAtLocation(rootView, gravity, x, y);
    }

    public static class Builder {
        private final View mPopupLayout;
        private PopupListener popupListener;

        public Builder(Context context) {
            // Inflated without a parent, so the root's layout params are not applied; the sheet's
            // size comes from the PopupWindow instead.
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.popup_room_more, null);
            // the listener is looked up at click time, so it may be set after the builder
            mPopupLayout.findViewById(R.id.moreBox).setOnClickListener(v -> {
                // The listener field is read at tap time, so it may be set after these handlers
                // are wired, and a missing listener makes the tap do nothing.
                if (popupListener != null) popupListener.box();
            });
            mPopupLayout.findViewById(R.id.moreShare).setOnClickListener(v -> {
                if (popupListener != null) popupListener.share();
            });
            mPopupLayout.findViewById(R.id.moreMessage).setOnClickListener(v -> {
                if (popupListener != null) popupListener.message();
            });
            mPopupLayout.findViewById(R.id.moreCall).setOnClickListener(v -> {
                if (popupListener != null) popupListener.call();
            });
            mPopupLayout.findViewById(R.id.moreCancel).setOnClickListener(v -> {
                if (popupListener != null) popupListener.cancel();
            });
        }

        public Builder setPopupListener(PopupListener popupListener) {
            this.popupListener = popupListener;
            return this;
        }

        public MorePopupWindow build() {
            return new MorePopupWindow(this);
        }

        /**
         * Each callback matches one item of the sheet: moreBox to box, moreShare to share,
         * moreMessage to message, moreCall to call and moreCancel to cancel.
         */
        public interface PopupListener {
            void box();

            void share();

            void message();

            void cancel();

            void call();
        }
    }
}
