package com.nortarex.app.live.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.CallBean;
import com.nortarex.app.live.bean.CustomGiftBean;
import com.nortarex.app.live.bean.CustomLuckyBean;
import com.nortarex.app.live.interfaceCallback.GiftCallBack;

import java.util.Locale;

/**
 * Full-width banner that slides in, holds for delayTime, slides out, then hands itself to
 * giftCallBack.onSuccess.
 */
public class GlobalGiftView extends ConstraintLayout {

    MarqueeTextView globalText;
    private Context context;
    private GiftCallBack giftCallBack;
    private GlobalGiftView view;
    /**
     * Hold time in milliseconds, chosen per data type in setData.
     */
    private int delayTime = 3000;

    public GlobalGiftView(Context context) {
        super(context);
        init(context);
    }

    public GlobalGiftView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GlobalGiftView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public interface OnclickInterface {
        void onclick(int user_id);
    }

    private OnclickInterface onclickInterface;

    public void setOnclickInterface(OnclickInterface onclickInterface) {
        this.onclickInterface = onclickInterface;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * For an unrecognised data type, text, background, user_id and delayTime all keep their
     * previous values. The nested user, room and gift getters must not return null.
     */
    public void setData(Object data) {
        if (data instanceof CustomGiftBean) {
            delayTime = 3000;
            CustomGiftBean giftBean = (CustomGiftBean) data;
            user_id = giftBean.getFrom_user().getId();
            String from_user = giftBean.getFrom_user().getName();
            String to_user = giftBean.getTo_user().getName();
            String number = giftBean.getNumber() + "个";
            String gift_name = giftBean.getGift().getName();
            SpannableString spannableString = new SpannableString(from_user + "  送给  " + to_user + number + gift_name + "，快来围观");
            ForegroundColorSpan spanUser = new ForegroundColorSpan(getResources().getColor(R.color.send_tv));
            spannableString.setSpan(spanUser, 0, from_user.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan spanGift = new ForegroundColorSpan(getResources().getColor(R.color.send_gift));
            // The gift span starts after from_user, the 6-character "  送给  ", to_user and number.
            // With "A", "B" and "2个" it starts at 1+6+1+2 = 10 and runs for the length of
            // gift_name. Changing the separator text means changing the 6.
            spannableString.setSpan(spanGift, from_user.length() + 6 + to_user.length() + number.length(), from_user.length() + 6 + to_user.length() + number.length() + gift_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            globalText.setBackgroundResource(R.mipmap.bg_violet);
            globalText.setText(spannableString);
        } else if (data instanceof CustomLuckyBean) {
            delayTime = 3000;
            CustomLuckyBean luckyBean = (CustomLuckyBean) data;
            user_id = luckyBean.getUser_info().getId();
            String from_user = luckyBean.getUser_info().getName();
            String room_name = luckyBean.getRoom_info().getName();
            String text = String.format(Locale.getDefault(), "的%s中获得了", luckyBean.getLucky_name());
            globalText.setBackgroundResource(R.mipmap.bg_box_small);
            // The room suffix is appended only when the room name does not already contain it.
            String userName = from_user + "在" + room_name + (room_name.contains("房间") ? "" : "房间") + text;
            String prize_name = luckyBean.getPrize_info().getPrize_name() + "X" + luckyBean.getPrize_info().getPrize_count();
            SpannableString spannableString = new SpannableString(userName + prize_name + "，快来沾沾手气");
            ForegroundColorSpan userSpan = new ForegroundColorSpan(getResources().getColor(R.color.top_lucky_name));
            spannableString.setSpan(userSpan, 0, from_user.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan prizeSpan = new ForegroundColorSpan(getResources().getColor(R.color.top_lucky_name));
            // The prize span starts right where userName ends, so it covers exactly prize_name.
            spannableString.setSpan(prizeSpan, userName.length(), userName.length() + prize_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            globalText.setText(spannableString);
        } else if (data instanceof CallBean) {
            // Call banners hold for 6 seconds, twice as long as gift and lucky banners.
            delayTime = 6000;
            CallBean callBean = (CallBean) data;
            user_id = callBean.getFrom_user().getId();
            String from_user = callBean.getFrom_user().getName();
            String to_user = callBean.getTo_user().getName();
            globalText.setBackgroundResource(R.mipmap.bg_call_top_bg);

            String text = "疯狂打call: " + callBean.getContent();
            SpannableString spannableString = new SpannableString(from_user + " 为 " + to_user + text);
            ForegroundColorSpan userSpan = new ForegroundColorSpan(getResources().getColor(R.color.send_gift));
            spannableString.setSpan(userSpan, 0, from_user.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan prizeSpan = new ForegroundColorSpan(getResources().getColor(R.color.send_gift));
            // The 3 is the length of " 为 ". With from_user "AB", the to_user span runs from 5 to 5
            // plus the length of to_user.
            spannableString.setSpan(prizeSpan, from_user.length() + 3, from_user.length() + 3 + to_user.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            globalText.setText(spannableString);
        }
    }

    private void init(Context context) {
        view = this;
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.global_gift_item, this, true);
        globalText = findViewById(R.id.globalText);
        ButterKnife.bind(this);
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        ));
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
    }

    public void setGiftCallBack(GiftCallBack giftCallBack) {
        this.giftCallBack = giftCallBack;
    }

    /**
     * Id of the sender or winner from the latest setData; it stays 0 until setData has run.
     */
    private int user_id;

    /**
     * Starts the sequence; the listeners and handler messages chain the hold, exit and callback.
     */
    public void startAnimFirst() {
        Animation startAnim = AnimationUtils.loadAnimation(context, R.anim.right_in);
        startAnim.setAnimationListener(firstAnim);
        startAnimation(startAnim);
    }

    private Animation.AnimationListener firstAnim = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animation.setFillAfter(true);
            // Hold the banner for delayTime, falling back to 3s when out of range
            if (delayTime >= 3000 && delayTime <= 10000) {
                handler.sendEmptyMessageDelayed(2, delayTime);
            } else {
                handler.sendEmptyMessageDelayed(2, 3000);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    endAnimFirst();
                    break;
                case 1:
                    // giftCallBack must be set before the exit animation finishes.
                    giftCallBack.onSuccess(view);
                    break;
            }
        }
    };

    public void endAnimFirst() {
        Animation endAnim = AnimationUtils.loadAnimation(context, R.anim.anim_left_out);
        endAnim.setFillAfter(true);
        endAnim.setAnimationListener(endListener);
        startAnimation(endAnim);
    }

    private Animation.AnimationListener endListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            animation.setFillAfter(true);
            // Posting instead of calling directly lets onSuccess run after the animation callback
            // has returned.
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * This is wired through GlobalGiftView_ViewBinding. A user_id of 0 skips the callback; any
     * other id requires onclickInterface to be set.
     */
    @OnClick(R.id.globalText)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.globalText) {
            if (user_id != 0) {
                onclickInterface.onclick(user_id);
            }
        }
    }
}
