package com.nortarex.app.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nortarex.app.live.R;

public class NewMessageView extends ConstraintLayout {
    private TextView newMessageCount;
    public NewMessageView(Context context) {
        this(context, null);
    }

    public NewMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.new_message_layout, this, true);
        this.newMessageCount=findViewById(R.id.newMessageCount);
    }
    /**
     * Zero or below hides the badge and resets its text to "0"; INVISIBLE keeps its space. Above
     * 99 the text caps at "99+", e.g. 150 shows "99+".
     */
    public void setMessageCount(int count){
        if (count<=0){
            this.newMessageCount.setVisibility(INVISIBLE);
            this.newMessageCount.setText("0");
        }else {
            this.newMessageCount.setVisibility(VISIBLE);
            if (count>99){
                this.newMessageCount.setText("99+");
            }else{
                this.newMessageCount.setText(String.valueOf(count));
            }
        }
    }
}
