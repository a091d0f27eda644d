/*
 * A vertical list of tappable gift counts that starts hidden, with a hidden "全部" row first and
 * then one row per preset count. A tap stores the chosen count and passes it to the listener. The
 * "全部" row resolves to the stock last given through setAllNum. getNum returns the last choice,
 * which is 1 until a row is tapped.
 */
package com.nortarex.app.live.activity.home.room.room.bottom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Gift count list of the gift panel; a 全部 row offers the whole stock of a backpack gift
 */
public class GiftCountChoseView extends LinearLayout {
    /**
     * Preset counts in display order, top to bottom; 0 marks the "全部" row in addRow, so it must
     * not appear here.
     */
    private static final int[] NUMS = {1314, 520, 188, 66, 10, 1};
    private final TextView allRow;
    private int num = 1;
    private int allNum;
    private OnItemClickListener onItemClickListener;

    public GiftCountChoseView(Context context) {
        this(context, null);
    }

    public GiftCountChoseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#EE2A2440"));
        // Added first so it sits above the presets, and hidden until a stock is known.
        allRow = addRow(0);
        allRow.setVisibility(GONE);
        for (int n : NUMS) addRow(n);
        setVisibility(GONE);
    }

    private TextView addRow(int n) {
        TextView row = new TextView(getContext());
        row.setText(n == 0 ? "全部" : String.valueOf(n));
        row.setTextColor(Color.WHITE);
        row.setGravity(Gravity.CENTER);
        row.setPadding(24, 16, 24, 16);
        row.setOnClickListener(v -> {
            // For the 全部 row allNum is read at tap time: after setAllNum(7) a tap yields 7, and
            // before any setAllNum it yields 0.
            num = n == 0 ? allNum : n;
            if (onItemClickListener != null) onItemClickListener.selectNum(num);
        });
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    public int getNum() {
        return num;
    }

    /**
     * Stock of the chosen backpack gift; shows the 全部 row
     */
    public void setAllNum(int allNum) {
        // Also makes the row visible, so a caller that does not want the row must hide it again
        // with showAllNum(false).
        this.allNum = allNum;
        allRow.setText("全部(" + allNum + ")");
        showAllNum(true);
    }

    public void showAllNum(boolean show) {
        allRow.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void selectNum(int num);
    }
}
