/*
 * Shows a password-entry popup built from input_pay_layout and reports the user's actions through
 * a listener. Builder inflates the layout, wires the back button and the code field, and asks for
 * the keyboard straight away. build() then wraps that view in a focusable PopupWindow. When the
 * code field reports completion, the keyboard is hidden and the full code goes to showPwdEnter.
 * The back button and every dismissal call cancel, and each callback reads the listener at the
 * moment it fires.
 */
package com.nortarex.app.live.activity.home.user.charge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.nortarex.app.live.R;
import com.nortarex.app.live.view.verification.VerificationAction;
import com.nortarex.app.live.view.verification.VerificationCodeEditText;

public class PayPopupWindow {
    /**
     * Created once in the constructor and reused for every show and dismiss.
     */
    private PopupWindow mPopupWindow;

    private Builder mBuilder;



    private PayPopupWindow(Builder builder) {
        this.mBuilder = builder;
        View view = mBuilder.mPopupLayout;
        // Full width with height fitted to the content; the final true makes it focusable, so the
        // code field can take keyboard input.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mPopupWindow.setContentView(view);
        // Together with the non-null background set below, this lets a touch outside dismiss the
        // popup, which then reaches cancel through the dismiss listener.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Fires on every dismissal, including outside touches and calls to dismiss().
        mPopupWindow.setOnDismissListener(() -> {
            //关闭事件
            if (mBuilder.popupWindowListener != null) {
                mBuilder.popupWindowListener.cancel();
            }

        });
        mPopupWindow.update();
    }

    /**
     * 隐藏
     */
    public void dismiss() {
        // Does nothing when the popup is not showing, so extra calls don't fire the dismiss
        // listener again.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * @param rootContainer 根布局
     * @param gravity       对齐方式
     */
    @SuppressLint("WrongConstant")
    public void showAtLocation(View rootContainer, int gravity, int x, int y) {
        mPopupWindow.setFocusable(true);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This call replaces the mode set just above, so only ADJUST_RESIZE applies and the window
        // resizes to sit above the keyboard.
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.showAtLocation(rootContainer, gravity, x, y);
    }

    /**
     * 建造者
     */
    public static class Builder {
        //view
        private View mPopupLayout;
        //关闭事件

        private PopupWindowListener popupWindowListener;

        private Context context;


        private ImageView topBack;
        private VerificationCodeEditText roomPwdCode;


        public Builder(Context content) {
            // Inflated once; build() hands this same view to the PopupWindow.
            mPopupLayout = LayoutInflater.from(content).inflate(R.layout.input_pay_layout, null, true);
            context = content;
            topBack = mPopupLayout.findViewById(R.id.topBack);
            roomPwdCode = mPopupLayout.findViewById(R.id.room_pwd_code);


            initEvent();
        }

        private void initEvent() {
            // The back button only notifies the listener; it does not dismiss the popup itself.
            topBack.setOnClickListener(view -> {
                if (popupWindowListener != null) {
                    popupWindowListener.cancel();
                }
            });

            // Runs during construction, before a listener can be set and before the popup is
            // shown.
            showInput(true);

            roomPwdCode.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
                @Override
                public void onVerCodeChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void onInputCompleted(CharSequence s) {
                    // The keyboard is hidden before the code is reported, so the listener sees a
                    // closed keyboard.
                    showInput(false);
                    if (popupWindowListener != null) {
                        popupWindowListener.showPwdEnter(s.toString());
                    }
                }
            });
        }


        public void showInput(boolean onOff) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (onOff) {
                // This toggles rather than forces, so if the keyboard is already visible, this
                // call can hide it.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                //获取焦点
                roomPwdCode.requestFocus();
            } else {
                imm.hideSoftInputFromWindow(roomPwdCode.getWindowToken(), 0);
                // Clearing focus stops the field from reopening the keyboard once input is
                // complete.
                roomPwdCode.clearFocus();
            }
        }


        /**
         * Returns this for chaining; it can also be called after build(), because the callbacks
         * read the field only when they fire.
         */
        public Builder setPopupWindowListener(PopupWindowListener listener) {
            this.popupWindowListener = listener;
            return this;
        }


        public PayPopupWindow build() {
            return new PayPopupWindow(this);
        }


        /**
         * cancel is called both from the back button and from the dismiss listener; showPwdEnter
         * receives the full code once the field reports completion.
         */
        public interface PopupWindowListener {
            void cancel();
            void showPwdEnter(String code);

        }
    }
}
