/*
 * Shows learning-report history entries in a RecyclerView through BaseListAdapter. Each row uses
 * the shared item_learn layout and shows an entry's title and creation time. A tapped row sends
 * its bound position to the base class's itemClickListener.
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
import com.my.studenthdpad.content.entry.learnReport.XueQingBean;

import java.util.List;

/**
 * 历史记录列表 adapter  学情报告
 *
 */

public class HistoryRvAdapter extends BaseListAdapter<XueQingBean.DataBean> {

    /**
     * Holds the same Context that is handed to the base constructor; onCreateItemViewHolder
     * inflates rows with it.
     */
    private Context context;

    public HistoryRvAdapter(Context context, List<XueQingBean.DataBean> items) {
        super(context, items);
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // attachToRoot is false, so the RecyclerView attaches the row and only borrows the
        // parent's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_learn,parent,false);
        return new ItemViewHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position, XueQingBean.DataBean item) {
        // Only holders built by onCreateItemViewHolder pass this check; any other holder is left
        // unbound.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.tv_title.setText(item.getTitle());
            String time = item.getCreate_time();
            itemViewHolder.tv_time.setText(time);
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured when the row is bound, so it is whatever index the
                    // row was last bound at.
                    itemClickListener.onItemClick(position);
                }
            });
        }
    }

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
