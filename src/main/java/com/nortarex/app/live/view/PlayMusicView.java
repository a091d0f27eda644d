/*
 * A TextView styled in code as a round button: a fixed label, white centred text and a translucent
 * purple oval. Click handling is left to the code that holds the view.
 */
package com.nortarex.app.live.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Round "音乐" button in the room that opens the background music list.
 */
public class PlayMusicView extends AppCompatTextView {

    public PlayMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("音乐");
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        // An alpha of CC makes the fill about 80% opaque.
        bg.setColor(0xCC7B4DFF);
        setBackground(bg);
    }
}
