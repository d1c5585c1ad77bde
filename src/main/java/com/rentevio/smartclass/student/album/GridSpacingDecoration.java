/*
 * Adds a top gap to every grid cell and a left gap to every cell outside the first column, so
 * columns are separated with no margin at the left edge.
 */
package com.rentevio.smartclass.student.album;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpacing;

    private final int horizontalSpacing;

    private final int spanCount;

    GridSpacingDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = horizontalSpacing;
        outRect.top = verticalSpacing;

        int itemPosition = parent.getChildLayoutPosition(view);
        // With spanCount 4, positions 0, 4 and 8 open a row, assuming every item takes one span.
        if (itemPosition % spanCount == 0) {
            outRect.left = 0;
        }
    }
}
