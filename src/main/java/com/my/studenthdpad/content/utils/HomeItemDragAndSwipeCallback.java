/*
 * Lets grid items be dragged in any direction and forwards each drag phase to the adapter. Swipe
 * is turned off.
 */
package com.my.studenthdpad.content.utils;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 网格里长按拖动排序（不支持滑动删除），拖动过程交给 BaseMultiItemDragQuickAdapter。
 */
public class HomeItemDragAndSwipeCallback extends ItemTouchHelper.Callback {
    private final BaseMultiItemDragQuickAdapter adapter;

    public HomeItemDragAndSwipeCallback(BaseMultiItemDragQuickAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // All four directions suit a grid. Swipe flags of 0 mean onSwiped is never called.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returns true even when the adapter drops an out-of-range move, so ItemTouchHelper treats
        // every move as done.
        adapter.onItemDragMoving(source, target);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // viewHolder is null when the state returns to idle, so only the start of a drag is
        // forwarded here.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            adapter.onItemDragStart(viewHolder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Called once the drag ends and its settle animation finishes, which makes it the
        // adapter's end-of-drag signal.
        adapter.onItemDragEnd(viewHolder);
    }
}
