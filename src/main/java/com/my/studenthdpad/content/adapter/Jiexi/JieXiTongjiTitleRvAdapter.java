/*
 * Shows a row of subtitle strings in which the entry at the selected position carries the pressed
 * background. A click records the row's adapter position, reports it to the registered listener
 * and rebinds every row so the old highlight clears. Selection starts at 0, so the first entry is
 * highlighted before any click.
 */
package com.my.studenthdpad.content.adapter.Jiexi;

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

public class JieXiTongjiTitleRvAdapter extends BaseListAdapter<String> {
    /**
     * Index of the highlighted row, which bindItemViewHolder compares against each bound position.
     */
    private int selectedPosition=0;
    /**
     * Set during each bind to 1 for the selected row and 2 for every other row.
     */
    int status=0;

    public JieXiTongjiTitleRvAdapter(Context context, List<String> subs) {
        super(context,subs);
     }

    @Override
    public void setList(List<String> lists) {
        super.setList(lists);

    }

    public interface OnSubtitleSelectedListener{
        public void onSubtitleSelected(int position);
    }
    /**
     * Must be set before the first click, since onClick calls it without a null check.
     */
    public OnSubtitleSelectedListener listener;
    public void setOnSubtitleSelectedListener(OnSubtitleSelectedListener listener){
        this.listener = listener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tasksubtitle,parent,false);
        final TitleViewHolder holder = new TitleViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than captured when the holder is created, because the
                // same holder is rebound to different positions.
                selectedPosition = holder.getAdapterPosition();

                listener.onSubtitleSelected(selectedPosition);
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, String item) {
         if(holder instanceof TitleViewHolder){
            TitleViewHolder holder1 = (TitleViewHolder)holder;
             // The background set here for row 0 is overwritten by the selection check below, so
             // row 0 stays highlighted only while it is the selected row.
             if (position==0){
                 holder1.textView.setText(items.get(0));
                 holder1.container.setBackgroundResource(R.drawable.learnfg_rg_pressbg);
             }

            if (selectedPosition==position){
                 status=1;
                 holder1.container.setBackgroundResource(R.drawable.learnfg_rg_pressbg);
             }else {
                 status=2;
                 holder1.container.setBackgroundResource(R.drawable.jiexitj_rg_bg);

             }


             // Because status is 1 or 2 at this point, each row ends with its item text and
             // learnfg_rg_pressbg when selected, and jiexitj_rg_bg otherwise.
             if (status==1){
                 holder1.textView.setText(item);
                 holder1.container.setBackgroundResource(R.drawable.learnfg_rg_pressbg);
             }else if (status==2){
                 holder1.textView.setText(item);
             }else{
                 holder1.textView.setText(item);
                 holder1.container.setBackgroundResource(R.drawable.jiexitj_rg_bg);

             }
         }



    }

    class TitleViewHolder extends RecyclerView.ViewHolder{
        ConstraintLayout container;
        TextView textView;

        public TitleViewHolder(View view) {
            super(view);
            container = (ConstraintLayout) view.findViewById(R.id.cl_subtitle);
            textView = (TextView) view.findViewById(R.id.tv_subname);

         }
    }
}
