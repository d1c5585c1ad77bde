/*
 * Shows a row of subtitle strings and keeps one of them highlighted. selectedPosition starts at 0.
 * A tap stores the tapped adapter position, passes that position and the type string to
 * OnSubtitleSelectedListener, and redraws all rows. bindItemViewHolder then gives the selected row
 * the pressed background and every other row the plain one. The listener must be set before the
 * first tap.
 */
package com.my.studenthdpad.content.adapter.xueqing;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.base.BaseListAdapter;

import java.util.List;

/**
 *  检测 子标题的适配器
 */
public class TaskSubTitleRvAdapter extends BaseListAdapter<String>{

    /**
     * Index of the highlighted subtitle; it starts at 0, so the first item is highlighted before
     * any tap.
     */
    private int selectedPosition = 0;
    /**
     * Scratch value rewritten on each bind, 1 for the selected row and 2 for the others; the
     * switch below reads it.
     */
    int status = 0;
    /**
     * Passed unchanged as the second argument of every onSubtitleSelected call.
     */
    String type = "test";




    public TaskSubTitleRvAdapter(Context context, List<String> items) {
        super(context, items);

    }

    @Override
    public void setList(List<String> items) {
        // Only forwards to the base class; selectedPosition keeps its old value across a list
        // change.
        super.setList(items);
    }


    public TaskSubTitleRvAdapter.OnSubtitleSelectedListener subtitleListener;


    public void setOnSubtitleSelectedListener(TaskSubTitleRvAdapter.OnSubtitleSelectedListener listener) {
        this.subtitleListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tasksubtitle,parent,false);
        // The click listener is set once, when the row is created, so it reads getAdapterPosition
        // at click time to get the row's current index.
        final TaskSubTitleRvAdapter.SubtitleViewHolder holder = new TaskSubTitleRvAdapter.SubtitleViewHolder(view);
        //点击标题 item，记录选中位置并通知监听
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                selectedPosition = holder.getAdapterPosition();
                subtitleListener.onSubtitleSelected(selectedPosition,type);
                // Full refresh, so the previously selected row is rebound with the plain
                // background.
                notifyDataSetChanged();
            }
        });

        return holder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position, String item ){
        if (holder instanceof TaskSubTitleRvAdapter.SubtitleViewHolder){
            TaskSubTitleRvAdapter.SubtitleViewHolder subtitleViewHolder = (TaskSubTitleRvAdapter.SubtitleViewHolder) holder;

            // Row 0 first gets the pressed background, but the selection check below overrides it:
            // after a tap on row 2, row 0 ends with learnfg_rg_bg.
            if (position == 0){
                subtitleViewHolder.textView.setText(items.get(0));
                subtitleViewHolder.subtitleLayout.setBackgroundResource(R.drawable.learnfg_rg_pressbg);

            }
            if (selectedPosition == position) {
                status = 1;
                subtitleViewHolder.subtitleLayout.setBackgroundResource(R.drawable.learnfg_rg_pressbg);
            }else {
                status = 2;
                subtitleViewHolder.subtitleLayout.setBackgroundResource(R.drawable.learnfg_rg_bg);

            }
            // Status is always 1 or 2 at this point: case 1 sets the pressed background again and
            // case 2 keeps the one chosen above.
            switch (status){
                case 1:
                    subtitleViewHolder.textView.setText(item);
                    subtitleViewHolder.subtitleLayout.setBackgroundResource(R.drawable.learnfg_rg_pressbg);
                    break;
                case 2:
                    subtitleViewHolder.textView.setText(item);
                    break;
                default:
                    subtitleViewHolder.textView.setText(item);
                    subtitleViewHolder.subtitleLayout.setBackgroundResource(R.drawable.learnfg_rg_bg);
                    break;
            }
        }
    }


    class SubtitleViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout subtitleLayout;
        TextView textView;

        public SubtitleViewHolder(View item) {
            super(item);
            subtitleLayout=  (ConstraintLayout) item.findViewById(R.id.cl_subtitle);
            textView = (TextView) item.findViewById(R.id.tv_subname);
        }
    }

    /**
     * 标题被选中的接口方法
     *
     */
    public interface OnSubtitleSelectedListener{
        /**
         * id is the adapter position of the tapped row, and type is the adapter's type field.
         */
        void onSubtitleSelected(int id,String type);
    }

}
