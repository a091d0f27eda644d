/*
 * Shows a popup with a close button and a text block. The Builder inflates the layout and wires
 * the close button to the listener. build wraps that layout in a focusable window 90% of the
 * display wide, and showAtLocation displays it and then sets the text. The close button and every
 * dismissal both call the listener's shareCancel.
 */
package com.nortarex.app.live.activity.home.room.room.top;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.utils.BaseUtils;

public class PrivilegePopupWindow {

    private Builder mBuilder;
    private PopupWindow mPopupWindow;

    private PrivilegePopupWindow(Builder builder) {
        mBuilder = builder;
        View popupConnect = mBuilder.mPopupLayout;
        // 90% of the display width, so 1080 px gives 972 px, with the height following the
        // content.
        mPopupWindow = new PopupWindow(popupConnect, (int) (BaseUtils.getDisplayWidth() * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(popupConnect);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Any dismissal, including an outside touch, notifies the listener.
        mPopupWindow.setOnDismissListener(() -> {
            if (mBuilder.shareListener != null)
                mBuilder.shareListener.shareCancel();
        });
        mPopupWindow.update();
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * The text is set after the window is shown, reusing the same TextView on every call.
     */
    public void showAtLocation(View v, int gravity, int x, int y,String info) {
        mPopupWindow.showAtLocation(v, gravity, x, y);
        mBuilder.setData(info);
    }


    public static class Builder {

        private View mPopupLayout;
        private ShareListener shareListener;
        private TextView privilegeDesc;
        private ImageView closePrivilege;

        public Builder(Context context) {
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.privilege_layout, null, true);
            privilegeDesc = mPopupLayout.findViewById(R.id.privilegeDesc);
            closePrivilege = mPopupLayout.findViewById(R.id.closePrivilege);

            initEvent();
        }

        public void setData(String data)
        {
            privilegeDesc.setText(data);
        }

        private void initEvent() {
            // Only notifies the listener; nothing in this class hides the window on this tap.
            closePrivilege.setOnClickListener(view -> {
                if (shareListener != null) {
                    shareListener.shareCancel();
                }
            });

        }

        /**
         * Read when the close button is tapped or the window is dismissed, so it can be set before
         * or after build.
         */
        public Builder setShareListener(ShareListener shareListener) {
            this.shareListener = shareListener;
            return this;
        }

        public PrivilegePopupWindow build() {
            return new PrivilegePopupWindow(this);
        }

        public interface ShareListener {
            void shareCancel();
        }
    }
}
