package com.nortarex.app.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nortarex.app.live.R;

/**
 * Shows a gift multiplier, either as a prepared image or as plain text.
 */
public class GiftCountView extends ConstraintLayout {
    private TextView giftCountTv;
    private ImageView giftCountImg;
    private int giftCount;

    public GiftCountView(Context context) {
        super(context);
        init(context);
    }

    public GiftCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GiftCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.gift_count_item, this, true);
        giftCountTv = findViewById(R.id.giftCountTv);
        giftCountImg = findViewById(R.id.giftCountImg);
        // Default wrap-content params; any params the parent passes when adding this view replace
        // them.
        setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        ));
    }

    public int getGiftCount() {
        return giftCount;
    }

    /**
     * Both visibilities are reset first so that a text state from an earlier count does not
     * linger. Only 1, 5, 10, 66, 99, 188, 520 and 1314 have images.
     */
    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
        giftCountImg.setVisibility(VISIBLE);
        giftCountTv.setVisibility(INVISIBLE);
        switch (giftCount) {
            case 1:
                giftCountImg.setImageResource(R.drawable.font_1);
                break;
            case 5:
                giftCountImg.setImageResource(R.drawable.font_5);
                break;
            case 10:
                giftCountImg.setImageResource(R.drawable.font_10);
                break;
            case 66:
                giftCountImg.setImageResource(R.drawable.font_66);
                break;
            case 99:
                giftCountImg.setImageResource(R.drawable.font_99);
                break;
            case 188:
                giftCountImg.setImageResource(R.drawable.font_188);
                break;
            case 520:
                giftCountImg.setImageResource(R.drawable.font_520);
                break;
            case 1314:
                giftCountImg.setImageResource(R.drawable.font_1314);
                break;
            default:
                // Any other count, including 0 or a negative, falls back to text, e.g. 3 shows
                // "×3". INVISIBLE keeps the image's space so the layout does not shift.
                giftCountImg.setVisibility(INVISIBLE);
                giftCountTv.setVisibility(VISIBLE);
                giftCountTv.setText("×" + giftCount);
                break;
        }
    }


}
