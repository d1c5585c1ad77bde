/*
 * A ListView whose measured height covers every item, so it can be placed inside a scrolling
 * parent and show all rows at once.
 */
package com.my.studenthdpad.content.answerTest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度完全展开的listview
 */


public class NoScrollListview extends ListView {



    public NoScrollListview(Context context, AttributeSet attrs)
    {

        super(context, attrs);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)

    {

        // Keeps the size within the MeasureSpec's 30 size bits. AT_MOST makes ListView sum all
        // item heights instead of clipping.
        int expandSpec = MeasureSpec.makeMeasureSpec(

                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
// expandSpec积极扩展大小
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
