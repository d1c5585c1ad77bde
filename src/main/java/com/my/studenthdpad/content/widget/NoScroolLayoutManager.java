/*
 * The flag is fixed at construction. When it is false, both canScroll methods report false, so the
 * RecyclerView never scrolls itself and can sit inside an outer scroller. When it is true,
 * scrolling follows the LinearLayoutManager's orientation.
 */
package com.my.studenthdpad.content.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可禁止滚动的 LinearLayoutManager（嵌在外层滚动视图里时用）。
 */
public class NoScroolLayoutManager extends LinearLayoutManager {
    private final boolean scrollEnabled;

    public NoScroolLayoutManager(Context context, boolean scrollEnabled) {
        super(context);
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }
}
