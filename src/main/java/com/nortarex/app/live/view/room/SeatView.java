/*
 * Draws the seat background and the boss shine ring behind a RoomSeatView occupant. The role
 * string set through setSeatRole decides which image a free seat shows and whether the shine may
 * appear, so it must be set before showShine, setSeatStatus or setSeatLockStatus are relied on.
 */
package com.nortarex.app.live.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.nortarex.app.live.R;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.DpUtils;
import com.nortarex.app.live.view.DiffuseView;

public class SeatView extends ConstraintLayout {

    private Context context;
    private ImageView seat_bg;
    /**
     * Starts empty, so until a role is set every check treats the seat as ordinary.
     */
    private String role = "";
    private SVGAImageView boss_shine;
    private SVGAParser parser;
    private DiffuseView diffuseView;

    public SeatView(Context context) {
        this(context, null);
    }

    public SeatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.seat_view, this, true);
        seat_bg = (ImageView) findViewById(R.id.seat_bg);
        boss_shine = (SVGAImageView) findViewById(R.id.boss_shine);

        // The shine ring is a quarter of the screen width minus 10 dp, 5 dp smaller than the wave
        // ring in RoomSeatView.
        ViewGroup.LayoutParams layoutParams = boss_shine.getLayoutParams();
        layoutParams.width = (int) ((BaseUtils.getDisplayWidth() * 0.25) - DpUtils.dip2px(10));
        layoutParams.height = (int) ((BaseUtils.getDisplayWidth() * 0.25) - DpUtils.dip2px(10));
        boss_shine.setLayoutParams(layoutParams);
    }

    public void setSeatRole(String r) {
        role = r;

        if (role.equals("boss")) {
            seat_bg.setImageResource(R.mipmap.seat_8);
            initParser();
        } else {
            seat_bg.setImageResource(R.mipmap.seat_bg);
        }
    }

    private void initParser() {
        SVGAParser parser = this.parser;
    }

    /**
     * RoomSeatView calls this together with showShine: true for an occupied seat, false for an
     * empty one.
     */
    public void startBossAnim(boolean isOk) {
        if (isOk) {
            boss_shine.startAnimation();
        } else {
            boss_shine.stopAnimation();
        }
    }

    /**
     * The shine shows only when asked for and the role is "boss"; the animation is toggled
     * separately, so it can run while hidden.
     */
    public void showShine(boolean isShow) {
        boss_shine.setVisibility(isShow && role.equals("boss") ? VISIBLE : View.INVISIBLE);
    }

    public void setSeatStatus(){
        if (role.equals("boss")) {
            seat_bg.setImageResource(R.mipmap.seat_8);
        } else {
            seat_bg.setImageResource(R.mipmap.seat_bg);
        }
    }

    /**
     * A locked seat shows the lock image for any role; unlocking restores the role's own
     * background.
     */
    public void setSeatLockStatus(boolean isLock) {
        if (isLock) {
            seat_bg.setImageResource(R.mipmap.seat_locked);
        } else {
            if (role.equals("boss")) {
                seat_bg.setImageResource(R.mipmap.seat_8);
            } else {
                seat_bg.setImageResource(R.mipmap.seat_bg);
            }
        }
    }

}
