/*
 * Lists report tabs as strings with one highlighted row, starting at row 0. A tap reports the row
 * to OnReportClickListener, then moves the highlight there and rebinds all rows.
 * getSelectedPosition exposes the current row.
 */
package com.my.studenthdpad.content.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.base.BaseListAdapter;

import java.util.List;

//学情报告适配器
public class LearnRvAdapter extends BaseListAdapter<String> {
    private int selectedPosition = 0;
    /**
     * Must be set before the first tap, because the click handler calls it directly.
     */
    OnReportClickListener listener;

    public interface OnReportClickListener {
        void onReportClick(int position);
    }

    public void setOnReportClickListener(OnReportClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the last bind's choice: 1 for the selected row, 2 for the others.
     */
    int status = 0;

    public LearnRvAdapter(Context context, List<String> dataList) {
        super(context, dataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.item_learnreport, parent, false);
        final ItemHolder holder = new ItemHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before selectedPosition changes, so getSelectedPosition called
                // inside it still returns the previous row. While a layout is pending the position
                // can be NO_POSITION (-1); that value is then stored as the selection and no row
                // is highlighted.
                listener.onReportClick(holder.getAdapterPosition());
                selectedPosition=holder.getAdapterPosition();
                notifyDataSetChanged();

            }
        });
        return holder;
    }
    public int getSelectedPosition(){
        return selectedPosition;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position, String item) {
        if (viewHolder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder) viewHolder;
            if (position == 0) {
                itemHolder.nameView.setText("学情报告");
                itemHolder.rootLayout.setBackgroundResource(R.drawable.ic_1);
            }
            // The selected row gets the ic_1 background, and every other row has its background
            // cleared with 0, which also removes what a recycled view showed before.
            if (selectedPosition==position) {
                status = 1;
                itemHolder.rootLayout.setBackgroundResource(R.drawable.ic_1);
            } else {
                status=2;
                itemHolder.rootLayout.setBackgroundResource(0);
            }
            if (status == 1) {
                itemHolder.nameView.setText(item);
                itemHolder.rootLayout.setBackgroundResource(R.drawable.ic_1);
            } else if (status == 2) {
                itemHolder.nameView.setText(item);
            } else {
                itemHolder.nameView.setText(item);
                itemHolder.rootLayout.setBackgroundResource(0);
            }
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        LinearLayout rootLayout;

        public ItemHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.item_lr_name);
            rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);

        }
    }
}
