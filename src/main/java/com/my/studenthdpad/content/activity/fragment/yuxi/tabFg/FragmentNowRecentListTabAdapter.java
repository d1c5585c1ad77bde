/*
 * Adapter for the current-tasks tab's RecyclerView, backed by BaseListAdapter over
 * PreClassNowRsp.DataEntity. It uses the same row layout and view holder type as the history
 * adapter. A row tap forwards the holder's adapter position to the base class's item click
 * listener, which TabNowRecentFragment sets.
 */
package com.my.studenthdpad.content.activity.fragment.yuxi.tabFg;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.entry.PreClassNowRsp;

import java.util.List;

public class FragmentNowRecentListTabAdapter extends BaseListAdapter<PreClassNowRsp.DataEntity> {


    private Context context;
    public FragmentNowRecentListTabAdapter(Context context, List<PreClassNowRsp.DataEntity> dataList) {
        super(context, dataList);
        this.context = context;

        // Sets all 10000 slots of nowCheckedStates to 0. The array is allocated by its field
        // initializer, which runs after super() and before this loop.
        for (int i = 0; i < 10000; i++) {
            nowCheckedStates[i] = 0;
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
                    // The position is looked up when the tap happens, so it matches the row the
                    // recycled holder currently shows; -1 (NO_POSITION) is passed on unchanged if
                    // the row is being removed.
                    itemClickListener.onItemClick(vh.getAdapterPosition());
                }
            }
        });
        return vh;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int i, PreClassNowRsp.DataEntity dataEntity) {

        if ((viewHolder instanceof TabrecentListItemViewHolder)) {
            final TabrecentListItemViewHolder holder = (TabrecentListItemViewHolder) viewHolder;
        }

    }


    int nowSelectedPosition = -1;
    private int[] nowCheckedStates = new int[10000];
    private int nowLastPosition = -1;


}
