/*
 * Turns each HomeworkAssessmentRsp entry into a list row with the task name, a start-to-end time
 * range, an icon chosen by task module and a review label. onCreateItemViewHolder inflates the row
 * once per holder and forwards taps to the inherited itemClickListener. bindItemViewHolder then
 * refills that same holder for whichever entity the row now shows, so anything it leaves untouched
 * keeps the value from the holder's previous row.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.tabFg;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.entry.HomeworkAssessmentRsp;

import java.util.List;

public class FragmentListTabZuoYeBeRevisedAdapter extends BaseListAdapter<HomeworkAssessmentRsp.DataEntity> {

    int selectedPosition = -1;
    private int lastPosition = -1;
    private HomeworkAssessmentRsp.DataEntity currentEntity;
    private Context context;

    public FragmentListTabZuoYeBeRevisedAdapter(Context context, List<HomeworkAssessmentRsp.DataEntity> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // Inflating with the parent but attachToRoot false lets the row's own layout params apply,
        // while the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_fragment_tabhomework_berevised_list, parent, false);
        final TabrecentListItemZuoYeBeRevisedViewHolder viewHolder = new TabrecentListItemZuoYeBeRevisedViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {//每一项的点击事件
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than captured here, because one holder
                // is reused for many rows; it can be RecyclerView.NO_POSITION (-1) while the row
                // is being removed.
                if (itemClickListener != null)
                    itemClickListener.onItemClick(viewHolder.getAdapterPosition());
            }
        });
        return viewHolder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, HomeworkAssessmentRsp.DataEntity entity) {
        currentEntity = entity;
        if (holder instanceof TabrecentListItemZuoYeBeRevisedViewHolder) {
            TabrecentListItemZuoYeBeRevisedViewHolder holder2 = (TabrecentListItemZuoYeBeRevisedViewHolder) holder;
            holder2.contentText.setText(entity.getTaskname());
            // The separator is appended to the start time so that the two text views read as one
            // range, e.g. "start  至  end".
            holder2.startTimeText.setText(entity.getStarttime() + "  至  ");
            holder2.endTimeText.setText(entity.getEndtime());

            // taskmodule must be a numeric string, or parseInt throws NumberFormatException.
            // Values other than 1 to 3 leave the icon as it was, which on a recycled holder is an
            // earlier row's icon.
            switch (Integer.parseInt(entity.getTaskmodule())) {
                case 1:
                    holder2.newsImage.setImageResource(R.drawable.icn_xt);//习题
                    break;
                case 2:
                    holder2.newsImage.setImageResource(R.drawable.icn_zy);
                    break;
                case 3:
                    holder2.newsImage.setImageResource(R.drawable.icn_cs);//测试
                    break;
                default:
                    break;
            }
            // marknone is checked first and wins: remark is only parsed when marknone is non-zero.
            // For example, marknone "0" with remark "1" still shows the grey "no review needed"
            // label.
            if (Integer.parseInt(entity.getMarknone()) == 0) {
                holder2.taskOverText.setText("无需批阅");
                holder2.taskOverText.setTextColor(Color.parseColor("#6B6B6B"));
            } else {
                // remark 1 gives the green "may review" label and 2 the orange "may not review"
                // label; any other number keeps the label's previous text and colour.
                switch (Integer.parseInt(entity.getRemark())) {
                    case 1:
                        holder2.taskOverText.setText("有权批阅");
                        holder2.taskOverText.setTextColor(context.getResources().getColor(R.color.green_03BB82));
                        break;

                    case 2:
                        holder2.taskOverText.setText("无权批阅");
                        holder2.taskOverText.setTextColor(Color.parseColor("#FDA428"));
                        break;
                    default:
                        break;
                }

            }

        }


    }

}
