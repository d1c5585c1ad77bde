/*
 * Shows a list of title strings as selectable rows, where the row at selectedPosition gets the
 * pressed background and every other row gets the plain one. A row click or a selectPosition call
 * updates selectedPosition, reports it through OnItemClickListener and then rebinds every row so
 * the highlight moves. Item storage, context and the per-row bind callback come from
 * BaseListAdapter. A listener is expected to be set with setOnItemClickListener2 before the first
 * click or selectPosition call, since both call it without a null check.
 */
package com.my.studenthdpad.content.adapter.bebackanswer;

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

public class DahuifuheTitleRvAdapter extends BaseListAdapter<String> {

    /**
     * Starts at 0, so the first row is highlighted before any click.
     */
    private int selectedPosition = 0;//选中的位置
    public OnItemClickListener listener;//声明自定义的接口
    /**
     * Reassigned on every bind before it is read, so its value from an earlier bind never matters.
     */
    int status=0;//1 被选中  2 未被选
    public DahuifuheTitleRvAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public void setList(List<String> items) {
        super.setList(items);
    }

    /**
     * 暴露接口给外部 点击事件
     */
    public void setOnItemClickListener2(OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Inflates one title row and attaches its click handler once per holder. The handler reads the
     * holder's adapter position at click time, so it stays correct after the holder is recycled to
     * another row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tasksubtitle,parent,false);
        final SubtitleViewHolder holder = new SubtitleViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives RecyclerView.NO_POSITION (-1) if the holder has no
                // bound position when clicked, and that value is then stored and reported as is.
                selectedPosition = holder.getAdapterPosition();
                //回调方法
                listener.onItemSelected(selectedPosition);
                // A full rebind is needed so the previously highlighted row gets its plain
                // background back, not only the clicked row.
                notifyDataSetChanged();
            }
        });
        return holder;
    }
    /**
     * Stores the given position as selectedPosition, passes it to the listener and redraws so the
     * highlighted row follows it.
     */
    public void selectPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
        listener.onItemSelected(selectedPosition);
        notifyDataSetChanged();
    }

    /**
     * Example: with selectedPosition 2 and four rows, row 2 gets learnfg_rg_pressbg and rows 0, 1
     * and 3 get jiexitj_rg_bg.
     */
    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position, String item) {
        if (viewHolder instanceof SubtitleViewHolder) {
            SubtitleViewHolder holder = (SubtitleViewHolder) viewHolder;
            // Row 0 first gets items.get(0) and the pressed background, but the selection check
            // below overwrites that background whenever row 0 is not selected.
            if (position == 0) {
                //第一个默认选中未选择的时候颜色
                holder.textView.setText(items.get(0));
                holder.subtitleLayout.setBackgroundResource(R.drawable.learnfg_rg_pressbg);
            }
            //判断是选中的时候
            if (selectedPosition == position) {
                status=1;
                holder.subtitleLayout.setBackgroundResource(R.drawable.learnfg_rg_pressbg);

            } else {
                status=2;
                //显示未被选中
                holder.subtitleLayout.setBackgroundResource(R.drawable.jiexitj_rg_bg);
            }
            // Every path sets the row text to item; only the selected path reapplies the pressed
            // background.
            if(status==1){
                holder.textView.setText(item);
                holder.subtitleLayout.setBackgroundResource(R.drawable.learnfg_rg_pressbg);
            }else if(status==2){
                holder.textView.setText(item);
            }else {
                holder.textView.setText(item);
                holder.subtitleLayout.setBackgroundResource(R.drawable.jiexitj_rg_bg);
            }
        }
    }


    //RecyclerView条目的选中监听接口
    public interface OnItemClickListener {
        void onItemSelected(int position);
    }

    /**
     * Holds the container whose background marks selection, plus the title text view.
     */
    class SubtitleViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout subtitleLayout;
        TextView textView;

        public SubtitleViewHolder(View view) {
            super(view);
            subtitleLayout = (ConstraintLayout) view.findViewById(R.id.cl_subtitle);
            textView = (TextView) view.findViewById(R.id.tv_subname);
        }
    }

}
