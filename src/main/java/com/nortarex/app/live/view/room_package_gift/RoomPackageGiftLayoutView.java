/*
 * Paged backpack picker made of a ViewPager of four-column GridViews holding up to eight
 * BackPackBean entries each, with a row of indicator images for the current page. initData refills
 * categoryDataList, recomputes the page count, rebuilds the pages and indicators, and returns the
 * pager to its first page. updateUi only rebuilds the pages. All page adapters read the one
 * categoryDataList. onPageSelected keeps pagerIndexInfo tracking the visible page, so a grid click
 * maps to an index in the full list before it reaches the listener.
 */
package com.nortarex.app.live.view.room_package_gift;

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
import com.nortarex.app.live.bean.BackPackBean;
import com.nortarex.app.live.utils.DpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 背包礼物列表控件
 */
public class RoomPackageGiftLayoutView extends ConstraintLayout {

    // 每个page中有8个礼物
    public static final int STICKER_PER_PAGE = 8;

    // 礼物列表上下文
    private Context context;

    // 礼物切面页面
    private ViewPager emotPager;

    // 页面计数
    private LinearLayout pageNumberLayout;

    // 礼物是否已经加载好
    private boolean isDataInitialized = false;

    // 页面适配器
    private EmoticonViewPaperAdapter pagerAdapter;

    // 礼物数据列表
    private List<BackPackBean> categoryDataList;

    // 礼物总页数
    private int categoryPageNumber;

    // 当前页数标记
    private int pagerIndexInfo;

    // 礼物条目事件监听
    private IPackageGiftSelectedListener listener;

    public RoomPackageGiftLayoutView(Context context) {
        super(context);
        init(context);
    }

    public RoomPackageGiftLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoomPackageGiftLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 设置礼物点击监听
     */
    public void setListener(IPackageGiftSelectedListener listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.room_room_gift_layout, this);

        categoryDataList = new ArrayList<BackPackBean>();

        emotPager = (ViewPager) findViewById(R.id.scrPlugin);
        pageNumberLayout = (LinearLayout) findViewById(R.id.layout_scr_bottom);
        pagerAdapter = new EmoticonViewPaperAdapter();
        emotPager.setAdapter(pagerAdapter);
        // categoryPageNumber is still 0 at this point, and ViewPager treats a limit below one as
        // its default of one page.
        emotPager.setOffscreenPageLimit(categoryPageNumber);
        pagerIndexInfo = 0;

        emotPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Stored for stickerListener, which needs the page number to convert a cell
                // position into a list index.
                pagerIndexInfo = arg0;
                setCurPage(arg0);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // No entries are loaded yet, so both calls see zero pages and the indicator row is left
        // empty.
        addPageIndicators();
        setCurPage(0);
    }

    // 加载礼物
    public void initData(List<BackPackBean> list) {
            // Refilled in place so it stays the same list object that every page adapter receives.
            categoryDataList.clear();
            categoryDataList.addAll(list);
            // Set before notifyDataSetChanged, because the pager's getCount and both indicator
            // loops read this value.
            categoryPageNumber = getCategoryPageCount();
            pagerAdapter.notifyDataSetChanged();
            addPageIndicators();
            // Moves back to the first page. If the page actually changes, onPageSelected fires and
            // resets pagerIndexInfo to 0, which keeps click indexes aligned with the new data.
            emotPager.setCurrentItem(0);
            setCurPage(0);
    }

    public void updateUi(){
        pagerAdapter.notifyDataSetChanged();
    }

    // 页面适配器
    private class EmoticonViewPaperAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // An empty backpack still yields one page, whose grid has zero cells.
            return categoryPageNumber == 0 ? 1 : categoryPageNumber;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a fresh GridView whose adapter starts at position * STICKER_PER_PAGE;
            // page 1 starts at index 8.
            GridView gv = new GridView(context);
            gv.setOnItemClickListener(stickerListener);
            gv.setAdapter(new RoomPackageGiftAdapter(context, categoryDataList, position * STICKER_PER_PAGE));
            gv.setNumColumns(4);
            gv.setHorizontalSpacing(5);
            gv.setGravity(Gravity.CENTER);
            container.addView(gv);
            return gv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes each notifyDataSetChanged destroy and recreate every live page,
            // so the grids rebind to the current list.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    // 礼物条目点击事件
    private AdapterView.OnItemClickListener stickerListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            // Converts a page-relative cell into a list index; cell 3 on page 1 gives 3 + 1 * 8 =
            // 11.
            position  = position +  (pagerIndexInfo * STICKER_PER_PAGE);
            if (listener != null){
                final BackPackBean category = categoryDataList.get(position);
                listener.onPackageGiftSelected(position,category);
            }
        }
    };

    // 设置当前页指示器的选中状态
    private void setCurPage(int selectedPage) {
        // Expects exactly categoryPageNumber indicator children, built by addPageIndicators, and
        // marks only the one at selectedPage as selected.
        for (int i = 0; i < categoryPageNumber; i++) {
            ImageView iv = (ImageView) pageNumberLayout.getChildAt(i);
            iv.setId(i);
            iv.setSelected(i == selectedPage);
        }
    }

    // 创建页码指示器
    private void addPageIndicators() {
        // Cleared first so the row ends with one indicator per page, and none for an empty
        // backpack.
        pageNumberLayout.removeAllViews();
        for (int i = 0; i < categoryPageNumber; i++) {
            ImageView im = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DpUtils.dip2px(6), DpUtils.dip2px(3));
            params.leftMargin = DpUtils.dip2px(2);
            params.rightMargin = DpUtils.dip2px(2);
            im.setLayoutParams(params);
            im.setBackgroundResource(R.drawable.view_pager_indicator_selector);
            pageNumberLayout.addView(im);
            im.setId(i);
        }
    }

    private int getCategoryPageCount() {
        // Rounds up so that a partial last page counts: 11 entries give ceil(11 / 8.0) = 2, 8 give
        // 1 and 0 give 0.
        return (int) Math.ceil(categoryDataList.size() / (float) STICKER_PER_PAGE);
    }
}
