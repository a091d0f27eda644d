// Stand-in for the NetEase NIM UI kit: a row of emoji plus a delete key ("/DEL").
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EmoticonPickerView extends LinearLayout {
    private static final String[] EMOJI = {"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDE2D", "\uD83D\uDE21",
            "\uD83D\uDC4D", "\uD83C\uDF39", "\u2764"};

    public EmoticonPickerView(Context context) {
        super(context);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One row of eight emoji plus delete, never a sticker; the kit's picker pages all emoji and
     * sticker sets.
     */
    public void show(IEmoticonSelectedListener listener) {
        removeAllViews();
        setOrientation(HORIZONTAL);
        for (int i = 0; i <= EMOJI.length; i++) {
            String key = i < EMOJI.length ? EMOJI[i] : "/DEL";
            TextView v = new TextView(getContext());
            v.setText(i < EMOJI.length ? key : "删除");
            v.setTextSize(20);
            v.setGravity(Gravity.CENTER);
            v.setOnClickListener(view -> listener.onEmojiSelected(key));
            addView(v, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
