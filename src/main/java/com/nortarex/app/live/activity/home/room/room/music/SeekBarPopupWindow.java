/*
 * Shows a popup with two seek bars, one for music and one for people, each with a percent label.
 * The Builder inflates the layout, wires both bars to one change listener and sets the music bar's
 * starting value. build then wraps that layout in a focusable PopupWindow that closes on an
 * outside touch. Bar changes go to the SeekListener, and its cancel runs whenever the popup is
 * dismissed.
 */
package com.nortarex.app.live.activity.home.room.room.music;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.nortarex.app.live.R;

public class SeekBarPopupWindow {

    private PopupWindow mPopupWindow;
    private Builder mBuilder;

    private SeekBarPopupWindow(Builder builder) {
        this.mBuilder = builder;
        // Wrap-content sizing makes the window as large as the inflated layout.
        mPopupWindow = new PopupWindow(builder.mPopupLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(builder.mPopupLayout);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Every way the popup closes ends here, including an outside touch, so the listener learns
        // of the close even when dismiss below is not called.
        mPopupWindow.setOnDismissListener(() -> {
            if (builder.shareListener != null) {
                builder.shareListener.cancel();
            }
        });
        mPopupWindow.update();
    }

    /**
     * Does nothing when the popup is not showing, so it may be called more than once.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShow() {
        return mPopupWindow.isShowing();
    }

    public static class Builder {


        private TextView musicPer, peoplePer;

        private View mPopupLayout;
        private SeekBar musicSeekBar, peopleSeekBar;

        public Builder(Context mContext, int musicVoice) {
            mPopupLayout = LayoutInflater.from(mContext).inflate(R.layout.voice_layout, null, true);
            musicSeekBar = (SeekBar) mPopupLayout.findViewById(R.id.musicSeekBar);
            peopleSeekBar = (SeekBar) mPopupLayout.findViewById(R.id.peopleSeekBar);

            musicPer = (TextView) mPopupLayout.findViewById(R.id.musicPer);
            peoplePer = (TextView) mPopupLayout.findViewById(R.id.peoplePer);

            // onSeekBarChangeListener is a field initializer, so it is already set when this runs
            // inside the constructor.
            initEvent();

            // This runs before setSeekListener can be called, so a change here updates only the
            // music label and reaches no SeekListener.
            setVoice(musicVoice);
        }

        private void initEvent() {
            musicSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
            peopleSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        }

        private OnSeekBarChangeListener onSeekBarChangeListener = new OnSeekBarChangeListener() {
            // The music label shows the progress, so 80 shows
            // "80%". The people label shows half, so 100 shows "50%".
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // One listener serves both bars and tells them apart by id. fromUser is passed on
                // so that the SeekListener can tell a drag from a setVoice call.
                switch (seekBar.getId()) {
                    case R.id.musicSeekBar:
                        if (shareListener != null) {
                            shareListener.seek_bar(progress, fromUser);
                        }
                        musicPer.setText(progress + "%");
                        break;
                    case R.id.peopleSeekBar:
                        if (shareListener != null) {
                            shareListener.people_seek_bar(progress, fromUser);
                        }
                        peoplePer.setText((progress / 2) + "%");
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        };

        private SeekListener shareListener;

        public Builder setSeekListener(SeekListener shareListener) {
            this.shareListener = shareListener;
            return this;
        }

        public SeekBarPopupWindow build() {
            return new SeekBarPopupWindow(this);
        }

        /**
         * If this changes the bar's value after a listener is set, the SeekListener receives the
         * change with fromUser false.
         */
        public void setVoice(int musicVoice) {
            musicSeekBar.setProgress(musicVoice);
        }

        public interface SeekListener {
            void seek_bar(int progress, boolean fromUser);

            void people_seek_bar(int progress, boolean fromUser);

            void cancel();
        }
    }

}
