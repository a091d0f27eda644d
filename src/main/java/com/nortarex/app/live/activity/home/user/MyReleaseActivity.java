/*
 * Shows a list screen for the user's released posts, with a close button that finishes the
 * activity. Its scroll listener pauses Glide image requests while the list moves and resumes them
 * when it stops. When the list comes to rest with its last item visible, and it has items and
 * isCanLoad is set, it advances page by one and sets loadMore.
 */
package com.nortarex.app.live.activity.home.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.adapter.RoomAdapter;
import com.nortarex.app.live.bean.PostBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 已发布的广场列表
 */
public class MyReleaseActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.releaseList)
    ListView releaseList;
    @BindView(R.id.finishRelease)
    ImageView finishRelease;

    private List<PostBean> postBeans;
    private RoomAdapter roomAdapter;

    private Context context;

    /**
     * Starts at 0 and rises by one each time the list settles at its end while loading is allowed.
     */
    private int page = 0;
    private int count = 20;
    private boolean loadMore = false;
    /**
     * Gates page advancing together with the listener's hasItems flag.
     */
    private boolean isCanLoad = true;

    @Override
    public ConstraintLayout getLayout() {
        return null;
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_release;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        context = MyReleaseActivity.this;
        postBeans = new ArrayList<>();
        releaseList.setOnItemClickListener(this);

        releaseList.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Kept up to date by onScroll so an empty list never counts as reaching its end.
            boolean hasItems = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当不滚动时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Images load only while the list is idle, and any other scroll state pauses
                    // them to keep scrolling smooth.
                    Glide.with(context).resumeRequests();
                    // 获取最后一个可见的item position
                    int lastVisibleItem = view.getLastVisiblePosition();
                    int totalItemCount = view.getCount();
                    // 判断是否滚动到底部
                    if (lastVisibleItem == (totalItemCount - 1)) {
                        // 加载更多功能的代码
                        if (hasItems && isCanLoad) {
                            page = page + 1;
                            loadMore = true;
                        }
                    }
                } else {
                    Glide.with(context).pauseRequests();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Each scroll callback reports the current total, so this reflects the adapter's
                // present size.
                hasItems = totalItemCount > 0;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @OnClick(R.id.finishRelease)
    public void onViewClicked() {
        // Closes the screen from the back image's click.
        finish();
    }


}
