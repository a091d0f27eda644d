/*
 * Shows the prizes from one draw in a three-column grid, with a highlighted total value above it.
 * setPrizes copies the given list into boxGiftBeans, the list BoxGiftAdapter was built on. It then
 * sums value times count, refreshes the grid and fades it in, and clear empties the list.
 * onFinishInflate must have run before setPrizes, because that method writes to the views looked
 * up there.
 */
package com.nortarex.app.live.activity.home.room.room.bottom;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.adapter.BoxGiftAdapter;
import com.nortarex.app.live.bean.BoxGiftBean;

import java.util.ArrayList;
import java.util.List;

public class RoomLuckyResultView extends ConstraintLayout {
    private RecyclerView recyclerView;
    private List<BoxGiftBean> boxGiftBeans;
    public BoxGiftAdapter boxGiftAdapter;
    private TextView totalValueTv;

    public RoomLuckyResultView(Context context) {
        super(context);
        init(null, 0);
    }

    public RoomLuckyResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public RoomLuckyResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        totalValueTv = findViewById(R.id.valueText);

        recyclerView = findViewById(R.id.prizeRecyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(boxGiftAdapter);
    }

    /**
     * Runs in the constructors, so boxGiftAdapter already exists when onFinishInflate attaches it.
     */
    private void init(AttributeSet attrs, int defStyleAttr) {
        boxGiftBeans = new ArrayList<>();
        boxGiftAdapter = new BoxGiftAdapter(boxGiftBeans, this.getContext());
    }

    public void setPrizes(List<BoxGiftBean> boxGiftBeans) {
        this.boxGiftBeans.clear();
        this.boxGiftBeans.addAll(boxGiftBeans);

        long totalValue = 0;

        // Total is the sum of gift value times count; two entries of value 50 × 3 and 100 × 1 give
        // 250.
        for (BoxGiftBean p : boxGiftBeans) {
            totalValue += p.getGift().getValue() * p.getCount();
        }

        String totalValueStr = String.valueOf(totalValue);

        SpannableString text = new SpannableString("恭喜获得价值 " + totalValueStr + " 金币奖品");
        // Colours only the number: it starts after the seven-character prefix (including its
        // trailing space) and stops before the five-character suffix. For 250 the text has length
        // 7+3+5 = 15, so the span 7 to 10 covers "250".
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#FDC35D")), 7, text.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalValueTv.setText(text);

        boxGiftAdapter.notifyDataSetChanged();

        // Fades the grid from transparent to opaque over 100 ms each time new prizes are set.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(100);
        recyclerView.startAnimation(alphaAnimation);
    }

    public void clear() {
        this.boxGiftBeans.clear();
        boxGiftAdapter.notifyDataSetChanged();
    }
}
