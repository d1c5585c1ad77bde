/*
 * Item-click listener for MultiItemTypeAdapter that passes a click on to onSingleItemClick only
 * when more than 600 ms have passed since the last one it passed on, and leaves long clicks
 * unhandled.
 */
package com.my.studenthdpad.content.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.Calendar;

public abstract class DebouncedItemClickListener implements
        MultiItemTypeAdapter.OnItemClickListener  {

    private long lastClickTime = 0;
    private int intervalMillis = 600;

    @Override
    public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
        long curTimeMillis = Calendar.getInstance().getTimeInMillis();
        // lastClickTime starts at 0, so the first click always passes; only accepted clicks reset
        // the 600 ms window.
        if (curTimeMillis - lastClickTime > intervalMillis) {
            lastClickTime = curTimeMillis;
            onSingleItemClick(v, holder, position);
        }
    }

    public abstract void onSingleItemClick(View v, RecyclerView.ViewHolder holder,
                                           int position);

    /**
     * Returns false so long presses are reported as unhandled and are never debounced.
     */
    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
