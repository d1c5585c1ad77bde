/*
 * Gives each item a left inset and equal top and bottom insets, with its own left inset for
 * adapter position 0. All three values are given in dp and converted once.
 */
package com.my.studenthdpad.content.widget.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项间距（dp）：每项左边 left、上下各 vertical；第一项左边为 first。
 */
public class LeftItemDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int vertical;
    private final int first;

    public LeftItemDecoration(Context context, int leftDp, int verticalDp, int firstDp) {
        // Example: at density 1.5, leftDp 3 gives 4.5, which Math.round turns into 5 px rather
        // than truncating it to 4.
        float d = context.getResources().getDisplayMetrics().density;
        left = Math.round(leftDp * d);
        vertical = Math.round(verticalDp * d);
        first = Math.round(firstDp * d);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = parent.getChildAdapterPosition(view) == 0 ? first : left;
        outRect.top = vertical;
        outRect.bottom = vertical;
    }
}
