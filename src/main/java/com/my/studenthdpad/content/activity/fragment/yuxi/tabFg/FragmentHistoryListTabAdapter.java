/*
 * Adapter for the history tab's RecyclerView, built on BaseListAdapter over
 * SubjectBookRsp.DataEntity items. Each row is inflated from item_fragment_tabrecent_list and
 * wrapped in a TabrecentListItemViewHolder. A tap on a row reports the holder's current adapter
 * position to the item click listener kept by the base class, which TabHistoryFragment sets.
 */
package com.my.studenthdpad.content.activity.fragment.yuxi.tabFg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.entry.SubjectBookRsp;

import java.util.List;

public class FragmentHistoryListTabAdapter extends BaseListAdapter<SubjectBookRsp.DataEntity> {


    private Context context;
    public FragmentHistoryListTabAdapter(Context context, List<SubjectBookRsp.DataEntity> dataList) {
        super(context, dataList);
        this.context = context;
        // Zeroes each of the 10000 check-state slots. The array field declared below already
        // exists at this point, because field initializers run right after super() and before the
        // constructor body.
        for (int i = 0; i < 10000; i++) {
            historyCheckedStates[i] = 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup) {
        View layout = LayoutInflater.from(context).inflate(R.layout.item_fragment_tabrecent_list, viewGroup, false);
        TabrecentListItemViewHolder vh = new TabrecentListItemViewHolder(layout);
        //为条目添加点击事件
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at tap time rather than captured at creation, because a
                    // recycled holder moves between rows. It can be RecyclerView.NO_POSITION (-1)
                    // while the adapter is mid-update.
                    itemClickListener.onItemClick(vh.getAdapterPosition());
                }
            }
        });
        return vh;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int i, SubjectBookRsp.DataEntity dataEntity) {

        if ((viewHolder instanceof TabrecentListItemViewHolder)) {
            final TabrecentListItemViewHolder holder = (TabrecentListItemViewHolder) viewHolder;
        }

    }

    int historySelectedPosition = -1;
    private int[] historyCheckedStates = new int[10000];
    private int historyLastPosition = -1;

}
