/*
 * Both touch hooks short-circuit on the scroll flag. While it is false, neither super method runs,
 * so swipes never change the page, but setCurrentItem still does.
 */
package com.my.studenthdpad.content.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手势滑动的 ViewPager：setScroll(false) 后只能用 setCurrentItem 切页。
 */
public class NoScrollViewPager extends ViewPager {
    private boolean scroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false without calling super leaves the gesture unhandled by the pager.
        return scroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets the pages' child views keep every touch.
        return scroll && super.onInterceptTouchEvent(ev);
    }
}
