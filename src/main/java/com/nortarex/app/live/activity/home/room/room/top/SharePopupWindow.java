/*
 * Builds a full-width share popup from share_layout with three buttons that forward taps to a
 * ShareListener: share to friend, share to circle, and cancel. The Builder inflates the layout and
 * wires the clicks. build() wraps that same view in a focusable PopupWindow that closes on outside
 * touch and reports shareCancel whenever it is dismissed. The click handlers and the dismiss
 * handler read the listener field at the moment they fire, so setShareListener takes effect
 * whether it is called before or after build().
 */
package com.nortarex.app.live.activity.home.room.room.top;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortarex.app.live.R;

/**
 * * 自定义PopupWindow
 */
public class SharePopupWindow {
    private PopupWindow mPopupWindow;
    private Builder mBuilder;

    private SharePopupWindow(Builder builder) {
        this.mBuilder = builder;
        View view = builder.mPopupLayout;

        // Matches the parent's width and wraps its content's height; the last argument makes the
        // window focusable, so it takes back presses and key input.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(view);
        // Touches outside the window close it. The background drawable set below is what
        // outside-touch dismissal relies on in older platform releases.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // 设置背景
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Every dismissal, whether from an outside tap, the back key or dismiss(), reports
        // shareCancel when a listener is present.
        mPopupWindow.setOnDismissListener(() -> {
            if (builder.shareListener != null) {
                builder.shareListener.shareCancel();
            }
        });
        mPopupWindow.update();
    }

    /**
     * 隐藏
     */
    public void dismiss() {
        // The guard makes calls on a window that is not showing, or repeated calls, do nothing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 显示
     */
    public void showAtLocation(View rootView, int gravity, int x, int y) {
        // 在指定位置显示
        mPopupWindow.showAtLocation(rootView, gravity, x, y);
    }

    public static class Builder {
        private View mPopupLayout;
        private TextView share_wx_friend;
        private TextView share_wx_circle;
        private TextView cancel;
        private ShareListener shareListener;

        public Builder(Context context) {
            // Inflated with a null parent, so the attach flag has no effect and the root's layout
            // parameters come from the popup window instead.
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.share_layout, null, true);

            share_wx_friend = mPopupLayout.findViewById(R.id.share_wx_friend);
            share_wx_circle = mPopupLayout.findViewById(R.id.share_wx_circle);
            cancel = mPopupLayout.findViewById(R.id.cancel);
            initEvent();
        }


        /**
         * 初始化
         */
        private void initEvent() {
            // Each handler checks shareListener at tap time, so taps before a listener is set are
            // ignored.
            share_wx_friend.setOnClickListener(v -> {
                if (shareListener != null) {
                    shareListener.shareFriend();
                }
            });
            share_wx_circle.setOnClickListener(v -> {
                if (shareListener != null) {
                    shareListener.shareCircle();
                }
            });
            cancel.setOnClickListener(v -> {
                if (shareListener != null) {
                    shareListener.shareCancel();
                }
            });
        }

        /**
         * Returns the builder so calls can be chained into build().
         */
        public Builder setShareListener(ShareListener shareListener) {
            this.shareListener = shareListener;
            return this;
        }


        /**
         * 创建弹窗
         */
        public SharePopupWindow build() {
            // The popup reuses the builder's single inflated view together with its wired buttons.
            return new SharePopupWindow(this);
        }

        public interface ShareListener {
            void shareFriend();

            void shareCircle();

            void shareCancel();
        }
    }
}
