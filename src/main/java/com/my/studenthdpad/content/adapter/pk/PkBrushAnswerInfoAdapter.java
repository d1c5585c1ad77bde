/*
 * Binds QuestionList items to numbered round cells, showing a judge icon per question and
 * forwarding cell taps to the inherited itemClickListener. Rows are built in
 * onCreateItemViewHolder and filled in bindItemViewHolder.
 */
package com.my.studenthdpad.content.adapter.pk;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.entry.pk.QuestionList;

import java.util.List;

public class PkBrushAnswerInfoAdapter extends BaseListAdapter<QuestionList> {
    View itemView;
    int status = 0;
    private Context context;
    private List<QuestionList> questions;

    private QuestionList currentQuestion;

    private int savedPosition = -1;

    public PkBrushAnswerInfoAdapter(Context context, List<QuestionList> mDatas) {
        super(context, mDatas);
        this.context = context;
        questions = mDatas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        itemView = LayoutInflater.from(context).inflate(R.layout.item_roundyellow_list, parent, false);
        final AnswerIjJiaoViewHolder holder = new AnswerIjJiaoViewHolder(itemView);

        // The position is read from the holder at tap time rather than captured at creation, so it
        // follows rows that have moved. It is -1 (RecyclerView.NO_POSITION) while the row has no
        // adapter position.
        itemView.setOnClickListener((View v) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position, QuestionList item) {
        // Holds whichever item was bound last, which is not necessarily the one on screen or the
        // one tapped.
        currentQuestion = item;
        if (holder instanceof AnswerIjJiaoViewHolder) {
            AnswerIjJiaoViewHolder viewHolder = (AnswerIjJiaoViewHolder) holder;
            viewHolder.longImage.setVisibility(View.GONE);
            // Judge must be non-null; "1" gives icn_d and every other value gives icn_c.
            if (item.getJudge().equals("1")) {
                viewHolder.judgeImage.setImageResource(R.drawable.icn_d);
            } else {
                viewHolder.judgeImage.setImageResource(R.drawable.icn_c);
            }
            // Numbers are one-based, so position 0 shows "1".
            viewHolder.numberText.setText("" + (position + 1));
        }
    }

    /**
     * Holds the item_roundyellow_list views, looked up once per inflated row.
     */
    public class AnswerIjJiaoViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;
        public ImageView judgeImage;
        public TextView numberText;
        public ImageView longImage;

        public AnswerIjJiaoViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            rootLayout = (LinearLayout) itemLayoutView.findViewById(R.id.rl_item_root);
            judgeImage = (ImageView) itemLayoutView.findViewById(R.id.iv_img);
            numberText = (TextView) itemLayoutView.findViewById(R.id.tv_id);
            longImage = (ImageView) itemLayoutView.findViewById(R.id.iv_imglong);

        }
    }
}
