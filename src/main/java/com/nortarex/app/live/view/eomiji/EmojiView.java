/*
 * Shows a paged emoji picker. The list from Common.getEmojiBeans is split into pages of
 * STICKER_PER_PAGE items, and each page is a five-column GridView built by the inner pager adapter
 * with its own StickerAdapter slice. A row of dot ImageViews under the pager marks the current
 * page and is updated from the pager's page-change callback. That callback also stores the page in
 * pagerIndexInfo, which the shared click listener uses to turn a grid position back into an index
 * in the full list before passing it and the bean to the registered IEmoticonSelectedListener.
 */
package com.nortarex.app.live.view.eomiji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nortarex.app.live.R;
import com.nortarex.app.live.bean.EmojiBean;
import com.nortarex.app.live.common.Common;
import com.nortarex.app.live.utils.DpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：表情的选择
 */
public class EmojiView extends ConstraintLayout {

    /**
     * Page size shared with StickerAdapter; with five grid columns a full page fills three rows.
     */
    public static final int STICKER_PER_PAGE = 15;

    private Context context;
    private ViewPager emotPager;
    private LinearLayout pageNumberLayout;

    private List<EmojiBean> categoryDataList;

    private int categoryPageNumber;

    /**
     * Index of the page last selected in the pager; it starts at 0 and is read by the click
     * handler of every page.
     */
    private int pagerIndexInfo;

    private EmoticonViewPaperAdapter pagerAdapter;

    private IEmoticonSelectedListener listener;


    public void setListener(IEmoticonSelectedListener listener) {
        this.listener = listener;
    }



    private AdapterView.OnItemClickListener stickerListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Converts a position within the visible page into a full-list index, e.g. position 3
            // on page 2 gives 3 + 2 * 15 = 33.
            final int index = position + pagerIndexInfo * STICKER_PER_PAGE;
            if (null != listener) {
                EmojiBean eamoji = categoryDataList.get(index);
                listener.onStickerSelected(index, eamoji);
            }
        }
    };

    public EmojiView(Context context) {
        super(context);
        init(context);
    }

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.room_emoji_layout, this);
        categoryDataList = new ArrayList<>();
        categoryDataList.addAll(Common.getEmojiBeans());
        // The page count is computed once here from the list filled just above.
        categoryPageNumber = getCategoryPageCount();
        emotPager = findViewById(R.id.scrPlugin);
        pageNumberLayout = findViewById(R.id.layout_scr_bottom);
        pagerAdapter = new EmoticonViewPaperAdapter();
        emotPager.setAdapter(pagerAdapter);
        // Keeping as many offscreen pages as there are pages means each grid stays alive once
        // built.
        emotPager.setOffscreenPageLimit(categoryPageNumber);
        pagerIndexInfo = 0;
        emotPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                pagerIndexInfo = position;
                setCurPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // The indicators must exist before setCurPage runs, because it casts each child of
        // pageNumberLayout to ImageView.
        addPageIndicators();
        setCurPage(0);
    }

    private void setCurPage(int curPage) {
        // Marks exactly one dot as selected so the selector drawable shows it as active, and
        // reassigns each dot's id to its index.
        for (int i = 0; i < categoryPageNumber; i++) {
            ImageView imageView = (ImageView) pageNumberLayout.getChildAt(i);
            imageView.setId(i);
            imageView.setSelected(i == curPage);
        }
    }

    private void addPageIndicators() {
        for (int i = 0; i < categoryPageNumber; i++) {
            ImageView image = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DpUtils.dip2px(6.0F), DpUtils.dip2px(6.0F));
            params.leftMargin = DpUtils.dip2px(3.0F);
            params.rightMargin = DpUtils.dip2px(3.0F);
            image.setLayoutParams(params);
            image.setBackgroundResource(R.drawable.view_pager_indicator_selector);
            pageNumberLayout.addView(image);
            image.setId(i);
        }
    }

    private class EmoticonViewPaperAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // With an empty emoji list the pager still shows one page, whose StickerAdapter
            // reports no items.
            return categoryPageNumber == 0 ? 1 : categoryPageNumber;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GridView gridView = new GridView(context);
            gridView.setOnItemClickListener(stickerListener);
            // Each page's adapter reads the shared list starting at position * STICKER_PER_PAGE.
            gridView.setAdapter(new StickerAdapter(context, categoryDataList, position * STICKER_PER_PAGE));
            gridView.setNumColumns(5);
            gridView.setHorizontalSpacing(5);
            gridView.setGravity(Gravity.CENTER);
            container.addView(gridView);
            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager rebuild every page when the adapter is
            // notified of a change.
            return POSITION_NONE;
        }
    }

    private int getCategoryPageCount() {
        int count = categoryDataList.size();
        // Rounds up so a partial last page still gets its own page, e.g. 32 emojis give ceil(32 /
        // 15.0) = 3 pages, while an empty list gives 0.
        int pageCount = (int) Math.ceil(count / (float) STICKER_PER_PAGE);
        return pageCount;
    }

}
