/*
 * Wires a RecyclerView to pull-to-refresh and to loading at the end of the list. The core
 * constructor finds the nearest SwipeRefreshLayout ancestor and adds a scroll listener, and both
 * call the overridable hooks. A single loading flag is shared by refresh and load-more, so while
 * either one is running the scroll trigger does not fire. Only finishLoading or one of its aliases
 * clears the flag. The subclass must call one of them when data arrives, on success or failure, or
 * load-more stops firing.
 */
package com.my.studenthdpad.content.widget.loadmore;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

/**
 * 列表的下拉刷新与上拉加载。下拉（列表外层的 SwipeRefreshLayout）时调 onRefresh，
 * 滑到最后一项时调 onLoadMore；数据回来后调 finishLoading / loadComplete 结束本次加载。
 * onRefresh 默认转给 onReload，onReload 默认转给 requestData，子类覆盖其中任一个即可。
 * Fragment 里用带 rootView 的构造：列表在 rootView 中。结束方法另有 onLoadFinished、onLoadComplete、
 * finishLoad、finishRefresh 几个名字，作用相同。
 */
public class LoadMoreHelper {
    protected final RecyclerView recyclerView;
    protected final RecyclerView.Adapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set when a refresh or a load-more starts and cleared in finishLoading. It keeps onLoadMore
     * from firing on every scroll frame while the list sits at the bottom.
     */
    private boolean loading;

    public LoadMoreHelper(Activity activity, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this(recyclerView, adapter);
    }

    public LoadMoreHelper(View rootView, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this(recyclerView, adapter);
    }

    public LoadMoreHelper(Fragment fragment, View rootView, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this(recyclerView, adapter);
    }

    protected LoadMoreHelper(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        ViewParent parent = recyclerView.getParent();
        // Climbs any number of parents, so the SwipeRefreshLayout need not be the direct parent.
        // If none is found, refresh is not wired and finishLoading skips the spinner.
        while (parent != null && !(parent instanceof SwipeRefreshLayout)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            refreshLayout = (SwipeRefreshLayout) parent;
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loading = true;
                    LoadMoreHelper.this.onRefresh();
                }
            });
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only downward scrolls (dy > 0) count, and only with a LinearLayoutManager or a
                // subclass such as GridLayoutManager.
                if (dy <= 0 || loading || !(rv.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
                int count = lm.getItemCount();
                // Example: with 20 items, last visible position 19 triggers onLoadMore. An empty
                // list never triggers it.
                if (count > 0 && lm.findLastVisibleItemPosition() >= count - 1) {
                    loading = true;
                    onLoadMore();
                }
            }
        });
    }

    /** 滑到底部 */
    public void onLoadMore() {
    }

    /** 下拉刷新 */
    public void onRefresh() {
        onReload();
    }

    public void onReload() {
        requestData();
    }

    public void requestData() {
    }

    /** 本次刷新或加载结束 */
    public void finishLoading() {
        loading = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void loadComplete() {
        finishLoading();
    }

    public void onLoadFinished() {
        finishLoading();
    }

    public void onLoadComplete() {
        finishLoading();
    }

    public void finishLoad() {
        finishLoading();
    }

    public void finishRefresh() {
        finishLoading();
    }

}
