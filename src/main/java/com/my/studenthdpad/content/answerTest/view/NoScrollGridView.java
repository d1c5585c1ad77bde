/*
 * A GridView that measures to the combined height of all its items, so it can sit inside a
 * ScrollView without its own scrolling. It uses the same measuring trick as MyGridView.
 */
package com.my.studenthdpad.content.answerTest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView嵌套在ScrollView中显示
 */

public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context, AttributeSet attrs)
    {

        super(context, attrs);

    }

    public NoScrollGridView(Context context)
    {

        super(context);

    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle)
    {

        super(context, attrs,defStyle);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)

    {

        // Integer.MAX_VALUE >> 2 is the largest size that fits the 30 size bits of a MeasureSpec.
        // AT_MOST tells GridView it may grow to that bound, so it lays out every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(

                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
// expandSpec积极扩展大小
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
