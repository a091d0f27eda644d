/*
 * Base list screen. It inflates a layout with a SwipeRefreshLayout, a RecyclerView and an empty
 * view, and keeps them in protected fields. A pull-down is routed to refresh() and reaching the
 * bottom to loadMore(). setupViews() runs last in onViewCreated, so subclasses can rely on the
 * fields and both listeners already being set when it runs.
 */
package com.nortarex.app.live.activity.home.room.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nortarex.app.live.R;

/**
 * A pull-to-refresh list that asks its subclass for more rows when scrolled to the end.
 */
public abstract class RefreshRecyclerFragment extends Fragment {
    protected SwipeRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected View emptyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_refresh_recycler, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.emptyView);
        refreshLayout.setOnRefreshListener(this::refresh);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // dy > 0 skips upward scrolls and the zero-distance calls made after a layout
                // pass. canScrollVertically(1) returning false means no content is left below.
                if (dy > 0 && !rv.canScrollVertically(1)) loadMore();
            }
        });
        setupViews();
    }

    public abstract void setupViews();

    public abstract void refresh();

    public abstract void loadMore();
}
