package com.my.studenthdpad.content.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可侧滑出菜单的列表：每行的内容横向滚动露出右侧菜单，closeMenu 把打开的行滚回原位。
 */
public class SlideRecyclerView extends RecyclerView {

    public SlideRecyclerView(Context context) {
        super(context);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void closeMenu() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getScrollX() != 0) {
                child.scrollTo(0, 0);
            }
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0) {
                View content = ((ViewGroup) child).getChildAt(0);
                if (content.getScrollX() != 0) {
                    content.scrollTo(0, 0);
                }
            }
        }
    }
}
