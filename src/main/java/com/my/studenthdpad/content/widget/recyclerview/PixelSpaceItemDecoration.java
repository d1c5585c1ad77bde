/*
 * Adds a fixed pixel inset to the left, right and bottom of every item, and to the top of every
 * item except adapter position 0.
 */
package com.my.studenthdpad.content.widget.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项之间的间距（像素），第一项上方不留。
 */
public class PixelSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public PixelSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        // Example: space 10 leaves 20 px between neighbours (bottom plus top) but only 10 px above
        // the first item.
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? 0 : space;
    }
}
