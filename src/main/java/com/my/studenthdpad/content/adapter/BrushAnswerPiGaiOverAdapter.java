/*
 * Shows each corrected question-set entry as a numbered cell in a RecyclerView list built on
 * BaseListAdapter, adding the student's score on entries that are not "选择题". Cells use the
 * score-bearing layout, and a click forwards the holder's current adapter position to the
 * inherited itemClickListener. bindItemViewHolder shows the round icon for "选择题" entries and the
 * long layout for all others. In both cases judge picks the drawable. On the long layout,
 * stu_score is also written with "分" appended.
 */
package com.my.studenthdpad.content.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.entry.BrushAnswerPiGaiDetailBean;

public class BrushAnswerPiGaiOverAdapter extends BaseListAdapter<BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity.SetEntity> {
    private Context context;
    View itemView;

    /**
     * Passes null for both base-class arguments; being protected, it can only be called from this
     * package or a subclass.
     */
    protected BrushAnswerPiGaiOverAdapter() {
        super(null, null);
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup) {

        // itemView is reassigned on every inflate, so it points only at the newest cell;
        // attachToRoot is false because RecyclerView attaches the child itself.
        itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_roundyellow_havescorelist, viewGroup, false);
        final AnswerIjJiaoViewHolder holder = new AnswerIjJiaoViewHolder(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position is fetched on click because holders are recycled across
                // positions; it is RecyclerView.NO_POSITION while the holder is not bound.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity.SetEntity entity) {
        if (holder instanceof AnswerIjJiaoViewHolder) {
            AnswerIjJiaoViewHolder viewHolder = (AnswerIjJiaoViewHolder) holder;

            // Choice entries hide the whole long layout, which also hides its score text, so no
            // score is shown for them.
            if ("选择题".equals(entity.getNew_type())) {
                viewHolder.iconImage.setVisibility(View.VISIBLE);
                viewHolder.longLayout.setVisibility(View.GONE);
                // judge "1" uses icn_d, while "2" and "3" both use icn_c; any other judge value
                // changes only the visibilities set above.
                if ("1".equals(entity.getJudge())) {
                    viewHolder.iconImage.setBackgroundResource(R.drawable.icn_d);
                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                    viewHolder.idText.setVisibility(View.VISIBLE);
                    viewHolder.idText.setText(entity.getQuestionno() + "");

                } else if ("2".equals(entity.getJudge())) {

                    viewHolder.iconImage.setBackgroundResource(R.drawable.icn_c);
                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                    viewHolder.idText.setVisibility(View.VISIBLE);
                    viewHolder.idText.setText(entity.getQuestionno() + "");
                } else if ("3".equals(entity.getJudge())) {

                    viewHolder.iconImage.setBackgroundResource(R.drawable.icn_c);
                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                    viewHolder.idText.setVisibility(View.VISIBLE);
                    viewHolder.idText.setText(entity.getQuestionno() + "");

                }


            } else {
                viewHolder.iconImage.setVisibility(View.GONE);
                viewHolder.longLayout.setVisibility(View.VISIBLE);
                // For long cells judge "1" uses rectangle and judge "2" uses ico_cw; each of the
                // three judge branches writes the same score text, so the score does not depend on
                // judge.
                if ("1".equals(entity.getJudge())) {
                    viewHolder.longImage.setBackgroundResource(R.drawable.rectangle);
                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                    viewHolder.idText.setVisibility(View.VISIBLE);
                    viewHolder.idText.setText(entity.getQuestionno() + "");
                    // The score is stu_score converted by string concatenation with "分" appended,
                    // for example stu_score 8 shows "8分".
                    viewHolder.scoreText.setText(entity.getStu_score()+ "分");
                } else if ("2".equals(entity.getJudge())) {
                    viewHolder.longImage.setBackgroundResource(R.drawable.ico_cw);
                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                    viewHolder.idText.setVisibility(View.VISIBLE);
                    viewHolder.idText.setText(entity.getQuestionno() + "");
                    viewHolder.scoreText.setText(entity.getStu_score()+ "分");
                } else if ("3".equals(entity.getJudge())) {
                    // Judge "3" shows no mark, so longImage has its background cleared.
                    viewHolder.longImage.setBackgroundResource(0);
                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                    viewHolder.idText.setVisibility(View.VISIBLE);
                    viewHolder.idText.setText(entity.getQuestionno() + "");
                    viewHolder.scoreText.setText(entity.getStu_score()+ "分");
                }

                    }
        }
    }

    /**
     * Caches the child views of the score-bearing layout; longLayout is private but is used by the
     * outer class to switch between icon cells and long cells.
     */
    public class AnswerIjJiaoViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;
        public ImageView iconImage;
        public ImageView longImage;
        private RelativeLayout longLayout;
        public TextView idText;
        public TextView scoreText;


        public AnswerIjJiaoViewHolder(View view) {
            super(view);
            rootLayout = (LinearLayout) view.findViewById(R.id.rl_item_root);
            iconImage = (ImageView) view.findViewById(R.id.iv_img);
            longLayout = (RelativeLayout) view.findViewById(R.id.relative_long);
            longImage = (ImageView) view.findViewById(R.id.iv_imglong);
            idText = (TextView) view.findViewById(R.id.tv_id);
            scoreText = (TextView) view.findViewById(R.id.tv_score);
        }
    }


}
