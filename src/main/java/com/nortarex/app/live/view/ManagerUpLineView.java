package com.nortarex.app.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nortarex.app.live.R;

/**
 * Label showing the queue count behind a fixed prefix.
 */
public class ManagerUpLineView extends ConstraintLayout {
    private TextView up_line_num;

    public ManagerUpLineView(Context context) {
        this(context, null);
    }

    public ManagerUpLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ManagerUpLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.manager_up_line_view, this, true);
        this.up_line_num = findViewById(R.id.up_line_num);
    }

    /**
     * Counts above 99 show as "排麦99+". Zero and negatives are shown as they are, e.g. -1 gives
     * "排麦-1".
     */
    public void setUpLineNum(int num){
        if (num>99){
            up_line_num.setText("排麦99+");
        }else{
            up_line_num.setText("排麦"+num);
        }
    }

}
