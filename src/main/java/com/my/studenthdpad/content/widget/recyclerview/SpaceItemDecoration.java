/*
 * Gives every item the same inset on all four sides, converting dp to pixels with the density read
 * at construction.
 */
package com.my.studenthdpad.content.widget.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项四周的间距，setSpacing 以 dp 为单位并返回自身以便链式调用。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final float density;
    private int spacing;

    public SpaceItemDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public SpaceItemDecoration setSpacing(int spacingDp) {
        spacing = Math.round(spacingDp * density);
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Half on each side makes neighbours add up to the full spacing. An odd value loses a
        // pixel: 5 px gives 2 per side. Before setSpacing is called the inset is 0.
        outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
    }
}
