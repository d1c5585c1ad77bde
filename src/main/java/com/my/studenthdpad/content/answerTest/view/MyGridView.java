/*
 * A GridView that reports the full height of all its rows, so a parent ScrollView scrolls the
 * whole grid instead of the grid scrolling inside a clipped box. The width spec is passed through
 * unchanged.
 */
package com.my.studenthdpad.content.answerTest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 一个可以在ScrollView里显示的GridView
 */
public class MyGridView extends GridView {



    public MyGridView(Context context) {
        super(context);

    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 使它高度的wrap_content起作用
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The size is shifted right by 2 because a MeasureSpec keeps its mode in the top two bits
        // and leaves 30 bits for the size. AT_MOST with that huge bound lets GridView measure
        // every row.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


}
