/*
 * LinearLayoutManager whose scrolling can be switched off. While it is off, both canScroll methods
 * report false, so the RecyclerView does not take drags and a scrolling parent receives them.
 */
package com.my.studenthdpad.content.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可关闭滚动的 LinearLayoutManager：setScrollEnabled(false) 后列表随外层一起滚动。
 */
public class MyRecycleviewManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public MyRecycleviewManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // super must still agree, so enabling never adds scrolling on an axis that the orientation
        // rules out.
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }
}
