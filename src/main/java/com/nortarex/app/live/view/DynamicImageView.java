package com.nortarex.app.live.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nortarex.app.live.R;
import com.nortarex.app.live.event.MessageEvent;
import com.nortarex.app.live.interfaceCallback.RoomOnClickListener;
import com.nortarex.app.live.utils.GlideUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Floating room widget with a rotating room image, a looping beat animation, a close button and a
 * mute toggle.
 */
public class DynamicImageView extends ConstraintLayout {

    private ImageView roomImg, closeRoom, volume;
    private ImageView roomBeat;
    private RoomOnClickListener roomOnClickListener;
    private AnimationDrawable animationDrawable;
    private boolean muted = false;

    public DynamicImageView(Context context) {
        super(context);
        init(context);
    }
    public DynamicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DynamicImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * Loads the cover into roomImg and restarts the rotation, so every new room starts spinning
     * from the beginning.
     */
    public void setRoomImg(String imgUrl, String svga_url){
        GlideUtils.getGlideUtils().glideLoadToImg(getContext(),imgUrl,roomImg);
        startAnim();
    }
    public void startAnim(){
        // A fresh animation is loaded on every call, and it replaces whatever animation roomImg is
        // running.
        Animation animation= AnimationUtils.loadAnimation(getContext(), R.anim.ld_rotate);
        roomImg.startAnimation(animation);
    }
    /**
     * Only stores the flag and swaps the icon; it posts no event, so callers can sync state
     * without rebroadcasting it.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
        volume.setImageResource(muted ? R.mipmap.icon_volume_muted : R.mipmap.icon_volume);
    }
    public void setRoomOnClickListener(RoomOnClickListener roomOnClickListener) {
        this.roomOnClickListener = roomOnClickListener;
    }
    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.dynamic_view,this,true);
        roomImg=findViewById(R.id.roomImg);
        closeRoom=findViewById(R.id.closeRoom);
        roomBeat=findViewById(R.id.roomBeat);
        volume=findViewById(R.id.volume);
        // The listener is read when the event fires, so setRoomOnClickListener must be called
        // before the user can tap or touch.
        roomImg.setOnClickListener(v -> {
            roomOnClickListener.onRoomImgClick();
        });
        closeRoom.setOnClickListener(v -> {
            roomOnClickListener.onCloseRoomClick();
        });
        // The roomBeat background in the layout must be an AnimationDrawable, or this cast throws
        // during construction.
        animationDrawable = (AnimationDrawable) roomBeat.getBackground();
        animationDrawable.setOneShot(false);
        animationDrawable.start();
        startAnim();
        // The listener's return value decides whether the touch is consumed; returning true can
        // keep the click handler above from firing.
        roomImg.setOnTouchListener((v, event) -> roomOnClickListener.onTouchListener(this,event));
        volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state flips first so that the posted event carries the new muted value.
                setMuted(!muted);
                MessageEvent msg=new MessageEvent("ROOM_TOGGLE_MUTE_REMOTE",muted);
                EventBus.getDefault().post(msg);
            }
        });
    }
}
