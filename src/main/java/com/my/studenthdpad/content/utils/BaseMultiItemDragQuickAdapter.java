/*
 * Base adapter for multi-type lists that can be reordered by dragging. Subclasses bind rows
 * through convertItem. HomeItemDragAndSwipeCallback feeds the drag start, each move and the drag
 * end into the three onItemDrag methods. Each move reorders the backing list in place, tells the
 * RecyclerView, and passes the event on to the optional listener.
 */
package com.my.studenthdpad.content.utils;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.Collections;
import java.util.List;

/**
 * 多类型列表，可拖动排序：HomeItemDragAndSwipeCallback 把拖动交给 onItemDragStart/Moving/End，
 * 移动时交换数据并通知 OnItemDragListener。每行由 convertItem 绑定。
 */
public abstract class BaseMultiItemDragQuickAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {
    private OnItemDragListener onItemDragListener;

    public BaseMultiItemDragQuickAdapter(List<T> data) {
        super(data);
    }

    protected abstract void convertItem(BaseViewHolder helper, T item);

    /**
     * Routes the library's binding call to the subclass hook.
     */
    @Override
    protected void convert(BaseViewHolder helper, T item) {
        convertItem(helper, item);
    }

    public void setOnItemDragListener(OnItemDragListener onItemDragListener) {
        this.onItemDragListener = onItemDragListener;
    }

    public void onItemDragStart(RecyclerView.ViewHolder viewHolder) {
        if (onItemDragListener != null) {
            onItemDragListener.onItemDragStart(viewHolder, viewHolder.getAdapterPosition());
        }
    }

    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        List<T> data = getData();
        // Adapter positions can be -1 (no position) while a layout is pending, so such moves are
        // dropped instead of touching the list.
        if (from < 0 || to < 0 || from >= data.size() || to >= data.size()) {
            return;
        }
        // Adjacent swaps shift the rows in between by one. Moving from 1 to 4 swaps (1,2), (2,3)
        // and (3,4), so item 1 lands at 4 and items 2 to 4 move up one. A single swap of 1 and 4
        // would not match what notifyItemMoved animates.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        // Notified after the data changes, so rebinding reads the new order.
        notifyItemMoved(from, to);
        if (onItemDragListener != null) {
            // The listener gets the positions from before the move.
            onItemDragListener.onItemDragMoving(source, from, target, to);
        }
    }

    public void onItemDragEnd(RecyclerView.ViewHolder viewHolder) {
        if (onItemDragListener != null) {
            onItemDragListener.onItemDragEnd(viewHolder, viewHolder.getAdapterPosition());
        }
    }
}
