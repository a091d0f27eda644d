/*
 * Renders one voice-room seat: a quarter-screen-wide cell showing the seat number or occupant,
 * avatar frame, mute icon, gift total, a speaking wave and short emoji animations. Callers set the
 * position and role first, then push a SeatBean through setSeatBean, which plays any pending
 * emoji, redraws the seat from its MicBean and RoomUser, and starts the wave if flagged. One
 * Handler schedules every delayed step: the wave stops after one second, a plain emoji hides after
 * three, and a game emoji swaps to its result image at two seconds and hides at four. The bean's
 * emoji and wave fields are consumed as one-shot requests.
 */
package com.nortarex.app.live.view.room;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.nortarex.app.live.bean.MicBean;
import com.nortarex.app.live.bean.RoomUser;
import com.nortarex.app.live.common.Common;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.DpUtils;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.view.UserImgView;

public class RoomSeatView extends ConstraintLayout {

    private Context context;
    /**
     * -1 means no position has been set; updateSeatView then skips the seat number and, for an
     * empty seat, clears the name.
     */
    private int nowPosition = -1;
    private SeatView seatView;
    private UserImgView seatUserImg;
    private TextView seatNum;
    private TextView seatName;
    private ImageView seat_mute;
    private TextView giftCount;
    private SVGAImageView emojiImg;
    private SeatBean seatBean;
    private ConstraintLayout conss;


    private SVGAParser parser;
    private ImageView voice_bg;
    private AnimationDrawable animationDrawable;

    /**
     * Only read inside updateSeatView, so this must be called before setSeatBean for the number to
     * appear.
     */
    public void setNowPosition(int nowPosition) {
        this.nowPosition = nowPosition;
    }

    public RoomSeatView(Context context) {
        this(context, null);
    }

    public RoomSeatView(
            Context context,
            AttributeSet attrs
    ) {
        this(context, attrs, 0);
    }

    public RoomSeatView(
            Context context,
            AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void showGiftCount(boolean isShow) {
        giftCount.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    /**
     * Values above 999999 are shortened by BaseUtils.getRankCountStr; for example 999999 prints as
     * is, while 1000000 goes through the helper.
     */
    public void setGiftCount(int count) {
        if (count > 999999) {
            giftCount.setText(BaseUtils.getRankCountStr(count));
        } else {
            giftCount.setText(String.valueOf(count));
        }
    }

    public void setRole(String role) {
        seatView.setSeatRole(role);
    }

    /**
     * Sizes come from the display width: on a 1080-pixel-wide screen the cell container is 270 px
     * and the wave ring is 270 px minus 5 dp, so four seats fill one row.
     */
    private void init() {
        //加载布局
        LayoutInflater
                .from(context)
                .inflate(R.layout.room_seat_view, this, true);
        seatView = (SeatView) findViewById(R.id.seat_view);
        seatUserImg = (UserImgView) findViewById(R.id.seat_user_img);
        seatNum = (TextView) findViewById(R.id.seat_num);
        seatName = (TextView) findViewById(R.id.seat_name);
        giftCount = (TextView) findViewById(R.id.giftCount);
        emojiImg = (SVGAImageView) findViewById(R.id.emojiImg);
        parser = new SVGAParser(context);

        seat_mute = (ImageView) findViewById(R.id.seat_mute);

        conss = (ConstraintLayout) findViewById(R.id.conss);

        ViewGroup.LayoutParams conssLp = conss.getLayoutParams();
        conssLp.width = (int) (BaseUtils.getDisplayWidth() * 0.25);
        conss.setLayoutParams(conssLp);

        seatUserImg.setImgWidth(55);

        voice_bg = (ImageView) findViewById(R.id.voice_bg);
        // The layout must give voice_bg an animation-list background, or this cast fails; looping
        // is forced so the wave runs until stopWave.
        animationDrawable = (AnimationDrawable) voice_bg.getBackground();
        animationDrawable.setOneShot(false);

        //voice_bg 的宽高设为屏幕宽度的四分之一减去 5dp
        ViewGroup.LayoutParams layoutParams = voice_bg.getLayoutParams();
        layoutParams.width = (int) ((BaseUtils.getDisplayWidth() * 0.25) - DpUtils.dip2px(5));
        layoutParams.height = (int) ((BaseUtils.getDisplayWidth() * 0.25) - DpUtils.dip2px(5));
        voice_bg.setLayoutParams(layoutParams);
    }


    /**
     * Every seat timer goes through this one handler so that removeCallbacks can cancel any of
     * them.
     */
    private Handler handler = new Handler(msg -> false);

    private Runnable stopWaveRunnable = this::stopWave;

    /**
     * Each call drops the pending stop and re-arms it for 1000 ms, so calls arriving every few
     * hundred ms keep the wave running, and it ends one second after the last call.
     */
    public void startWave() {
        if (animationDrawable != null && voice_bg != null) {
            handler.removeCallbacks(stopWaveRunnable);
            handler.postDelayed(stopWaveRunnable, 1000);
            voice_bg.setVisibility(View.VISIBLE);
            animationDrawable.start();
        }
    }

    public void stopWave() {
        if (animationDrawable != null && voice_bg != null) {
            voice_bg.setVisibility(View.INVISIBLE);
            animationDrawable.stop();
        }
    }

    public SeatBean getSeatBean() {
        return seatBean;
    }

    /**
     * The field is assigned first because setEmoji captures seatBean for its parse callbacks;
     * show_wave is cleared after use so rebinding the same bean does not restart the wave.
     */
    public void setSeatBean(SeatBean seatBean) {
        this.seatBean = seatBean;
        setEmoji(seatBean.getEmojiBean());

        updateSeatView();


        update_wave(seatBean.isShow_wave());
        seatBean.setShow_wave(false);
    }

    private void update_wave(boolean isShow) {
        if (isShow) {
            startWave();
        }
    }

    /**
     * Returns early, leaving the emoji view untouched, when the id is not in the locally loaded
     * emoji map; the SVGA path comes from that local entry, but a game's extra data comes from the
     * incoming bean.
     */
    public void setEmoji(EmojiBean emojiBean) {
        // 添加判空
        if (emojiBean == null) return;
        // 查看本地是否加载过要展示的effect
        if (!Common.getEmojiBeansMap().containsKey(emojiBean.getId())) return;

        EmojiBean localEmojiBean = Common.getEmojiBeansMap().get(emojiBean.getId());

        emojiImg.setVisibility(View.VISIBLE);

        boolean isGame = false;

        // These three ids are treated as games, whose animation is followed by a still result
        // image.
        switch (localEmojiBean.getId()) {
            case "laohuji":
            case "shaizi":
            case "caiquan":
                isGame = true;
                break;
        }

        // Captured so the callbacks clear the emoji on the bean that asked for it, even if another
        // bean is bound before decoding ends; clearing it keeps the emoji from replaying on a
        // later rebind.
        final SeatBean boundBean = seatBean;
        parser.decodeFromAssets(localEmojiBean.getSvgaUrl(), new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);

                // 更新完重置数据
                boundBean.setEmojiBean(null);

                emojiImg.setImageDrawable(drawable);
                emojiImg.startAnimation();
            }

            @Override
            public void onError() {
                boundBean.setEmojiBean(null);
            }
        });

        // The hide timers start now rather than when decoding completes, so a slow decode shortens
        // the time the animation is visible.
        if (isGame) {
            hideEmoji(emojiBean.getExtra());
        } else {
            hideEmoji();
        }
    }

    private Runnable emojiRunnable = new Runnable() {
        @Override
        public void run() {
            emojiImg.stopAnimation(true);
            emojiImg.setVisibility(INVISIBLE);
        }
    };

    /**
     * At 2000 ms this stops the game animation and shows a still image chosen by
     * Common.getRstResource from the "type" and "rst" fields of the extra JSON; a parsing failure
     * is printed and the stopped animation stays until removeGameRunnable runs.
     */
    private MyRunnable gameRunnable = new MyRunnable() {
        @Override
        public void run() {
            emojiImg.stopAnimation(true);
            emojiImg.clearAnimation();

            String ext = getExtStr();

            try {
                JSONObject jsonObject = JSONObject.parseObject(ext);
                String type = jsonObject.getString("type");
                int rst = jsonObject.getIntValue("rst");

                int resId = Common.getRstResource(type, rst);
                emojiImg.setImageResource(resId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private Runnable removeGameRunnable = new Runnable() {
        @Override
        public void run() {
            emojiImg.setVisibility(INVISIBLE);
        }
    };

    /**
     * All three callbacks are removed first, so a new emoji cancels timers left by the previous
     * one, whichever kind it was.
     */
    private void hideEmoji() {
        handler.removeCallbacks(emojiRunnable);
        handler.removeCallbacks(gameRunnable);
        handler.removeCallbacks(removeGameRunnable);

        handler.postDelayed(emojiRunnable, 3000);
    }

    /**
     * The extra string is stored on the single shared gameRunnable, so only the latest game result
     * is shown.
     */
    private void hideEmoji(String ext) {
        handler.removeCallbacks(emojiRunnable);
        handler.removeCallbacks(gameRunnable);
        handler.removeCallbacks(removeGameRunnable);

        gameRunnable.setExtStr(ext);
        handler.postDelayed(gameRunnable, 2000);
        handler.postDelayed(removeGameRunnable, 4000);
    }

    private void updateSeatView() {
        MicBean micBean = seatBean.getMicBean();
        RoomUser roomUser = seatBean.getRoomUser();

        // Gender "F" picks the red heart, any other value the blue one, and an empty seat the red
        // one.
        Drawable heart;
        if (roomUser != null) {
            if (roomUser.getGender().equals("F")) {
                // 女人用红心
                heart = getResources().getDrawable(R.mipmap.icon_heart_red);
            } else {
                // 男人用兰心
                heart = getResources().getDrawable(R.mipmap.icon_heart_blue);
            }
        } else {
            // 默认用红心
            heart = getResources().getDrawable(R.mipmap.icon_heart_red);
        }


        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first.
        heart.setBounds(0, 0, heart.getMinimumWidth(), heart.getMinimumHeight());
        giftCount.setCompoundDrawables(heart, null, null, null);

        if (roomUser == null) {
            seatUserImg.setVisibility(INVISIBLE);

            // Index 7, shown as seat 8, gets an orange call-to-sit label; other indices get white
            // text beside the number nowPosition + 1.
            if (nowPosition != -1) {
                if (nowPosition == 7) {
                    seatName.setText("点击上座");
                    seatName.setTextColor(Color.parseColor("#FEB533"));
                } else {
                    seatName.setText("号麦");
                    seatName.setTextColor(Color.WHITE);
                }
                seatNum.setText(String.valueOf(nowPosition + 1));
            } else {
                seatName.setText("");
            }

            seatUserImg.setVisibility(INVISIBLE);
            // Without mic data the background depends only on the role; with it, a locked seat
            // shows the lock image.
            if (micBean == null) {
                seatView.setSeatStatus();
            } else {
                // 设置麦位锁的状态
                seatView.setSeatLockStatus(micBean.isIs_lock());
            }

            // 影藏闪烁
            seatView.showShine(false);
            // 停止动画
            seatView.startBossAnim(false);
        } else {
            seatUserImg.setVisibility(VISIBLE);
            if (nowPosition > -1) {
                seatNum.setText(String.valueOf(nowPosition + 1));
            }
            seatName.setText(roomUser.getName());
            if (roomUser.getAvatar() != null) {
                seatUserImg.setUserImg(roomUser.getAvatar());
            } else {
                seatUserImg.setUserImg(R.mipmap.room_img_1);
            }

            // A non-empty frame image is drawn around the avatar; otherwise null is passed for the
            // frame.
            if (EmptyUtils.isNotEmpty(roomUser.getPrivileges().getFrame().getImage())) {
                seatUserImg.setUserHead(roomUser.getPrivileges().getFrame().getImage());
            } else {
                seatUserImg.setUserHead(null);
            }

            // 展示闪烁
            seatView.showShine(true);
            // 开始动画
            seatView.startBossAnim(true);
        }
        // The mute icon and gift total are refreshed for empty and occupied seats alike, but are
        // left unchanged when the bean has no MicBean.
        if (micBean != null) {
            seat_mute.setVisibility(micBean.isIs_mute() ? VISIBLE : View.INVISIBLE);
            setGiftCount(micBean.getGift_value());
        }
    }

    /**
     * 描述 ：为自定义的Runnable 添加一个额外的参数
     */
    public abstract class MyRunnable implements Runnable{
        private String extStr;

        public String getExtStr() {
            if (extStr == null){
                return "";
            }
            return extStr;
        }

        public void setExtStr(String extStr) {
            this.extStr = extStr;
        }
    };
}
