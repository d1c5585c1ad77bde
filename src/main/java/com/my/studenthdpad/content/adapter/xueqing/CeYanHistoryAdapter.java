/*
 * Feeds a RecyclerView with exam history entries. BaseListAdapter holds the items and calls the
 * two overrides here: one inflates the shared item_learn row, and the other fills the row's title
 * and time from each entry. A row click passes its position to the base class's itemClickListener,
 * so that listener must be set before any row is tapped.
 */
package com.my.studenthdpad.content.adapter.xueqing;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.entry.learnReport.CeYanHistoryBean;

import java.util.List;

/**
 * 学情报告 考试检测
 * 历史记录 adapter
 */


public class CeYanHistoryAdapter extends BaseListAdapter<CeYanHistoryBean.DataBean>{

    public CeYanHistoryAdapter(Context context, List<CeYanHistoryBean.DataBean> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // attachToRoot is false so the RecyclerView adds the row itself, while the parent still
        // supplies the layout params; context is the one held by the base class.
        View view = LayoutInflater.from(context).inflate(R.layout.item_learn,parent,false);
        return new CeYanHistoryAdapter.ItemViewHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position, CeYanHistoryBean.DataBean item) {
        // The cast holds because every holder comes from onCreateItemViewHolder above.
        CeYanHistoryAdapter.ItemViewHolder itemViewHolder = (CeYanHistoryAdapter.ItemViewHolder)holder;
        itemViewHolder.tv_title.setText(item.getExamname());
        itemViewHolder.tv_time.setText(item.getCreate_time());
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position this row had when it was last bound, not a value looked up
                // at click time.
                itemClickListener.onItemClick(position);
            }
        });
    }


    /**
     * Looks up the row's three TextViews once, so binding does not search the view tree again for
     * each item.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_time;
        TextView lookView;

        public ItemViewHolder(View item) {
            super(item);
            tv_title = (TextView) item.findViewById(R.id.tv_item_learn_title);
            tv_time =  (TextView) item.findViewById(R.id.tv_item_learn_time);
            lookView = (TextView) item.findViewById(R.id.tv_item_learn_look);
        }
    }



}
