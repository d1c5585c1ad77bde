/*
 * Binds one row per ShowStudentListRsp.DataEntity with the student's real name, a review state
 * taken from remark and, for reviewed rows, the reviewer's name. Row clicks go, by current adapter
 * position, to the itemClickListener inherited from BaseListAdapter.
 */
package com.my.studenthdpad.content.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.adapter.viewHolder.ShowStudentListItemViewHolder;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.entry.ShowStudentListRsp;

import java.util.List;

/**
 * 批阅管理学生列表适配器
 */

public class StudentListAdapter extends BaseListAdapter<ShowStudentListRsp.DataEntity> {

    private Context context;
    View itemView;
    private int selectedPosition = -1;
    /**
     * Item most recently bound; each bind overwrites it.
     */
    private ShowStudentListRsp.DataEntity currentItem;

    public StudentListAdapter(Context context, List<ShowStudentListRsp.DataEntity> list) {
        super(context, list);
        this.context = context;

    }

    /**
     * After storing the index, notifyDataSetChanged rebinds every visible row.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        itemView = LayoutInflater.from(context).inflate(R.layout.item_fragment_show_student_list, parent, false);
        ShowStudentListItemViewHolder viewHolder = new ShowStudentListItemViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            if (itemClickListener != null) {
                                                // Position is read at click time, so it follows the
                                                // holder after recycling; it can be NO_POSITION (-1)
                                                // while a layout is pending.
                                                itemClickListener.onItemClick(viewHolder.getAdapterPosition());

                                            }

                                        }
                                    }

        );

        return viewHolder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, ShowStudentListRsp.DataEntity item) {
        currentItem = item;

        if (holder instanceof ShowStudentListItemViewHolder) {
            ShowStudentListItemViewHolder viewHolder = (ShowStudentListItemViewHolder) holder;

            viewHolder.stuNameText.setText(item.getRealname());


            // remark 1 shows 可批阅 in #217541, and remark 2 shows 已批阅 in #4d000000, which is black
            // with alpha 0x4d, about 30% opacity. Any other value sets nothing here, and
            // beReadText keeps its earlier text and color.
            switch (item.getRemark()) {
                case 1:
                    viewHolder.beReadText.setText("可批阅");
                    viewHolder.beReadText.setTextColor(Color.parseColor("#217541"));

                    break;
                case 2:
                    viewHolder.beReadText.setText("已批阅");
                    viewHolder.beReadText.setTextColor(Color.parseColor("#4d000000"));
                    break;
            }

            //有批阅人时根据批阅状态设置当前信息
            viewHolder.taskTeacherText.setText("");
            // TextUtils.isEmpty treats a null and an empty remarkman alike, so rows without a
            // reviewer skip this block.
            if(!TextUtils.isEmpty(item.getRemarkman()))
            {
                //表示已经被批阅了
                if (2 == item.getRemark()) {
                    // Reached only when remarkman is non-empty and remark is 2. In every other
                    // case taskTeacherText stays cleared, so a recycled row shows no earlier
                    // reviewer line.
                    viewHolder.taskTeacherText.setText("批阅人: " + item.getRemarkman());
                    // Uses the same faded #4d000000 as the reviewed state text, so both lines of a
                    // reviewed row look alike.
                    viewHolder.taskTeacherText.setTextColor(Color.parseColor("#4d000000"));

                    viewHolder.beReadText.setText("已批阅");
                    viewHolder.beReadText.setTextColor(Color.parseColor("#4d000000"));
                }
            }
        }
    }


}
