/*
 * Displays the room owner's seat: avatar and frame, name label, gift counter with a heart icon,
 * online-status border, a looping voice wave, and emoji or game-result animations. setOwner fills
 * the static parts from a RoomBean, while startWave and setEmoji can be called repeatedly and
 * schedule their own clean-up on one shared Handler. Each scheduling path removes its pending
 * runnables before posting, so the latest call decides when the wave stops or the emoji
 * disappears.
 */
package com.nortarex.app.live.view.room;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONObject;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.EmojiBean;
import com.nortarex.app.live.bean.RoomBean;
import com.nortarex.app.live.common.Common;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.DpUtils;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.view.UserImgView;

public class RoomOwnerSeatView extends ConstraintLayout {
    private Context context;
    private RoomBean roomBean;
    private UserImgView seatUserImg;
    private TextView seatName;
    private SVGAImageView emojiImg;

    private TextView giftCount;

    private SVGAParser parser;
    private ImageView voice_bg;  //展示音量大小的view

    private ImageView roomOwnerStatus;
    private AnimationDrawable animationDrawable;
    public RoomOwnerSeatView(Context context) {
        this(context,null);
    }

    public RoomOwnerSeatView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RoomOwnerSeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setOwner(RoomBean roomBean) {
        this.roomBean = roomBean;
        seatName.setText("房主: "+roomBean.getOwner_name());
        seatUserImg.setUserImg(roomBean.getAvatar());
        // Null values along this chain (owner info, privileges, frame), or a null owner sex below,
        // would throw, so setOwner expects a fully populated RoomBean.
        String image = roomBean.getOwner_info().getPrivileges().getFrame().getImage();
        if (EmptyUtils.isNotEmpty(image))
        {
            seatUserImg.setUserHead(image);
        }
        //赠送的礼物数
        Drawable drawable;
        // Owner sex "F" picks the red heart; any other non-null value picks the blue one.
        if (roomBean.getOwner_sex().equals("F"))
            drawable = getResources().getDrawable(R.mipmap.icon_heart_red);
        else drawable = getResources().getDrawable(R.mipmap.icon_heart_blue);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set here or
        // the icon has zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界

        giftCount.setCompoundDrawables(drawable, null, null, null);

    }

    public void showGiftCount(boolean show)
    {
        giftCount.setVisibility(show?VISIBLE:INVISIBLE);
    }
    public void setGiftCount(int count)
    {
        // Counts up to 999999 are shown as plain digits; from 1000000 upward the text comes from
        // BaseUtils.getRankCountStr.
        if (count>999999)
        {
            giftCount.setText(BaseUtils.getRankCountStr(count));
        }
        else {
            giftCount.setText(String.valueOf(count));
        }
    }
    public void startWave() {
        if (animationDrawable!=null)
        {
            if (voice_bg!=null)
            {
                // Re-posting the stop one second out keeps the wave going until one second after
                // the last call, e.g. calls at 0 ms and 600 ms stop it at 1600 ms.
                handler.removeCallbacks(stopWaveRunnable);
                handler.postDelayed(stopWaveRunnable,1000);
                voice_bg.setVisibility(VISIBLE);
                animationDrawable.start();
            }

        }
    }
    public void stopWave() {
        if (animationDrawable!=null)
        {
            if (voice_bg!=null)
            {
                voice_bg.setVisibility(INVISIBLE);
                animationDrawable.stop();
            }
        }
    }

    public void setOwnerStatus(boolean onlineStatus)
    {
        if (onlineStatus)
        {
            roomOwnerStatus.setBackgroundResource(R.drawable.border_online_status);
        }
        else {
            roomOwnerStatus.setBackgroundResource(R.drawable.border_not_online_status);
        }
    }
    private void init()
    {
        LayoutInflater.from(context).inflate(R.layout.room_owner_seat_view,this,true);
        seatUserImg = (UserImgView) findViewById(R.id.seat_user_img);
        roomOwnerStatus = (ImageView) findViewById(R.id.roomOwnerStatus);
        seatName = (TextView) findViewById(R.id.seat_name);
        emojiImg = (SVGAImageView) findViewById(R.id.emojiImg);
        giftCount = (TextView) findViewById(R.id.giftCount);
        parser = new SVGAParser(context);
        seatUserImg.setImgWidth(67);
        voice_bg = (ImageView) findViewById(R.id.voice_bg);
        // The voice_bg background in the layout must be an AnimationDrawable, or this cast throws
        // during construction.
        animationDrawable = (AnimationDrawable) voice_bg.getBackground();
        animationDrawable.setOneShot(false);
        LayoutParams layoutParams = (LayoutParams) roomOwnerStatus.getLayoutParams();
        // The status badge is offset from the bottom-right by 32% of dip2px(67), cast down to int;
        // if dip2px(67) returns 201, each margin is 64.
        layoutParams.bottomMargin = (int)(DpUtils.dip2px(67)*0.32);
        layoutParams.rightMargin = (int)(DpUtils.dip2px(67)*0.32);
        roomOwnerStatus.setLayoutParams(layoutParams);
    }
    public ImageView getSeatUserImg()
    {
        return seatUserImg.getUserImg();
    }


    /**
     * Runnable that carries a string argument into run(); getExtStr gives "" instead of null.
     */
    public abstract class MyRunnable implements Runnable
    {
        private String extStr ;

        public String getExtStr() {
            return extStr==null?"":extStr;
        }

        public void setExtStr(String extStr) {
            this.extStr = extStr;
        }
    }
    /**
     * Used for ordinary emojis: stops the SVGA playback and hides the view, posted three seconds
     * after setEmoji.
     */
    private Runnable emojiRunnable = new Runnable() {
        @Override
        public void run() {
            emojiImg.stopAnimation(true);
            emojiImg.setVisibility(INVISIBLE);
        }
    };
    /**
     * Used for game emojis two seconds after setEmoji: replaces the animation with a still image
     * chosen by Common.getRstResource from the "type" and "rst" fields of the extra JSON. Any
     * parse or lookup failure is caught and printed, and no image is set.
     */
    private MyRunnable gameRunnable = new MyRunnable() {
        @Override
        public void run() {
            emojiImg.stopAnimation(true);
            emojiImg.clearAnimation();
            String extStr = getExtStr();
            try {
                JSONObject jsonObject = JSONObject.parseObject(extStr);
                String type = jsonObject.getString("type");
                int rst = jsonObject.getIntValue("rst");
                int rstResource = Common.getRstResource(type, rst);
                emojiImg.setImageResource(rstResource);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    };
    private Runnable removeGameRunnable = new Runnable() {
        @Override
        public void run() {
            emojiImg.setVisibility(INVISIBLE);
        }
    };

    public void setEmoji(EmojiBean emojiBean)
    {
        // An id missing from the Common emoji map is ignored: nothing is shown and no timers
        // change.
        if (!Common.getEmojiBeansMap().containsKey(emojiBean.getId()))
        {
            return;
        }

        EmojiBean bean = Common.getEmojiBeansMap().get(emojiBean.getId());
        boolean isGame = false;
        // Only these three ids count as games, which end on a result image; any other id is a
        // plain emoji.
        switch (bean.getId()) {
            case "laohuji": //老虎机
            case "shaizi": //骰子
            case "caiquan":  //猜拳
                isGame = true;
                break;
        }
        emojiImg.setVisibility(VISIBLE);
        // The view is made visible before parsing finishes; the completion callback wraps the
        // parsed video in an SVGADrawable and starts it.
        parser.decodeFromAssets(bean.getSvgaUrl(), new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
               SVGADrawable drawable = new SVGADrawable(videoItem);
               emojiImg.setImageDrawable(drawable);
               emojiImg.startAnimation();
            }
            @Override
            public void onError() {

            }
        });

        if (isGame)
        {
            hideEmoji(emojiBean.getId(),emojiBean.getExtra());
        }
        else {
            hideEmoji(emojiBean.getId());
        }
    }
    private void hideEmoji(String type) {
        // Cancelling all three pending runnables lets a new emoji replace an older one's schedule,
        // whether that one was a game or not.
        handler.removeCallbacks(emojiRunnable);
        handler.removeCallbacks(gameRunnable);
        handler.removeCallbacks(removeGameRunnable);
        handler.postDelayed(emojiRunnable,3000);
    }
    private void hideEmoji(String type,String extStr)
    {
        handler.removeCallbacks(emojiRunnable);
        handler.removeCallbacks(gameRunnable);
        handler.removeCallbacks(removeGameRunnable);
        // gameRunnable is one shared instance, so its extra is set only after its pending run is
        // removed; the latest game's extra is the one shown.
        gameRunnable.setExtStr(extStr);
        handler.postDelayed(gameRunnable,2000);
        handler.postDelayed(removeGameRunnable,4000);
    }
    /**
     * Created while the view is constructed, so posted runnables run on that thread's looper; the
     * callback returns false and only posted runnables are used.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            return false;
        }
    });

    private Runnable stopWaveRunnable = this::stopWave;
}
