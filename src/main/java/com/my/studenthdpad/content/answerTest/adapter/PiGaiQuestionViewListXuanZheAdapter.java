/*
 * Binds graded questions to round number badges in a RecyclerView list, using one icon for a judge
 * value of "1" and another for "2". Taps are reported back through the inherited
 * itemClickListener. Each row's icon and number come only from the first element of its entry's
 * set.
 */
package com.my.studenthdpad.content.answerTest.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.answerTest.adapter.viewHolder.QuestionViewListItemViewHolder;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.entry.PiGaiAnswerQuestionsRsp;

import java.util.List;

public class PiGaiQuestionViewListXuanZheAdapter extends BaseListAdapter<PiGaiAnswerQuestionsRsp.DataEntity.ListEntity> {
    private Context context;
    private List<PiGaiAnswerQuestionsRsp.DataEntity.ListEntity> questionList;
    private PiGaiAnswerQuestionsRsp.DataEntity.ListEntity currentEntry;
    View itemView;

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // Inflated with the parent but not attached to it, as RecyclerView requires; the itemView
        // field keeps only the latest inflated row.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_roundyellow_list, parent, false);
        final QuestionViewListItemViewHolder viewHolder = new QuestionViewListItemViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, using getAdapterPosition, so it stays
                // correct after items move; the tap is dropped when no listener is set.
                if (itemClickListener != null)
                    itemClickListener.onItemClick(viewHolder.getAdapterPosition());
            }
        });
        return viewHolder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, PiGaiAnswerQuestionsRsp.DataEntity.ListEntity entry) {
        // The set must be non-empty and its first judge non-null, or next() or equals throws. A
        // judge other than "1" or "2" leaves the holder unchanged, so a recycled holder keeps what
        // it showed for its last entry.
        currentEntry = entry;
        if (holder instanceof QuestionViewListItemViewHolder) {
            QuestionViewListItemViewHolder itemHolder = (QuestionViewListItemViewHolder) holder;
            //设置正确题目圆图标
            if (entry.getSet().iterator().next().getJudge().equals("1")) {
                itemHolder.imageView.setBackgroundResource(R.drawable.icn_d);
                itemHolder.rootLayout.setVisibility(View.VISIBLE);
                itemHolder.idText.setText(entry.getSet().iterator().next().getQuestion_no() + "");
            } else if (entry.getSet().iterator().next().getJudge().equals("2")) {
                //设置错误题目
                itemHolder.imageView.setBackgroundResource(R.drawable.icn_c);
                itemHolder.rootLayout.setVisibility(View.VISIBLE);
                itemHolder.idText.setText(entry.getSet().iterator().next().getQuestion_no() + "");
            }


        }
    }

    /**
     * Protected, so instances come only from subclasses or from this package.
     */
    protected PiGaiQuestionViewListXuanZheAdapter() {
        super(null, null);
    }
}
