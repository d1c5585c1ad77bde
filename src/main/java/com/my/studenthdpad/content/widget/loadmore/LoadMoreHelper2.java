package com.my.studenthdpad.content.widget.loadmore;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Fragment 里用的 LoadMoreHelper：列表在 rootView 中。结束方法另有 onLoadFinished、onLoadComplete、
 * finishLoad、finishRefresh 几个名字，作用相同。
 */
public class LoadMoreHelper2 extends LoadMoreHelper {

    public LoadMoreHelper2(View rootView, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        super(recyclerView, adapter);
    }

    public LoadMoreHelper2(Fragment fragment, View rootView, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        super(recyclerView, adapter);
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
