package com.nortarex.app.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nortarex.app.live.R;

/**
 * The count view here serves only as an indicator; its text is never set in this class, so it
 * shows whatever the layout provides.
 */
public class NewMoreView extends ConstraintLayout {
    private TextView newMessageCount;

    public NewMoreView(Context context) {
        this(context, null);
    }

    public NewMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.new_more_layout, this, true);
        this.newMessageCount = findViewById(R.id.newMessageCount);
    }

    /**
     * Only the sign matters: a positive count shows the indicator, zero or a negative hides it
     * while keeping its space.
     */
    public void setMessageCount(int count) {
        if (count <= 0) {
            this.newMessageCount.setVisibility(INVISIBLE);
        } else {
            this.newMessageCount.setVisibility(VISIBLE);
        }
    }
}
