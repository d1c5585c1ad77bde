/*
 * Lists task history entries without the shared base adapter. The adapter keeps its own list,
 * which setData replaces as a whole. RecyclerView calls getItemCount, onCreateViewHolder and
 * onBindViewHolder, and the last two hand off to createItemViewHolder and bindItem. A tapped row
 * passes its position to the OnItemClickListener given through setOnItemClickListener.
 */
package com.my.studenthdpad.content.adapter.xueqing;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.learnReport.TaskReportBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务检测 历史记录 adapter
 */

public class TaskReportAdapter extends RecyclerView.Adapter{

    /**
     * Starts empty, so getItemCount returns 0 and nothing is drawn until setData is called.
     */
    List<TaskReportBean.DataBean> dataList = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter hands out comes from
        // createItemViewHolder.
        bindItem((ItemViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    /**
     * Clears first and then copies, so the new list replaces the old one instead of being
     * appended; notifyDataSetChanged then redraws every row.
     */
    public void setData(List<TaskReportBean.DataBean> data ){
        dataList.clear();
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Uses the parent's Context because this adapter keeps none of its own.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_learn,parent,false);
        return new ItemViewHolder(view);
    }



    /**
     * Is null until setOnItemClickListener is called, and bindItem's click handler reads it at tap
     * time.
     */
    OnItemClickListener itemClickListener;

    public interface OnItemClickListener{
         void onItemClick2(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        itemClickListener = onItemClickListener;
    }


    /**
     * The same position both selects the entry for title and time and is reported on click, e.g.
     * row 2 shows dataList.get(2) and reports 2.
     */
    public void bindItem(ItemViewHolder holder, final int position) {
        holder.tv_title.setText(dataList.get(position).getTaskname());
        holder.tv_time.setText(dataList.get(position).getCreate_time());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick2(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataList.size();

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
