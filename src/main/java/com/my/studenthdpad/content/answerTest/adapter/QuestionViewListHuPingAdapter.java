/*
 * Binds question entries to round number badges in a RecyclerView list. A question gets a
 * different icon once the shared AppConfig.answerCache holds a non-empty answerbody1 for its
 * question id. A tap on a row reports its current adapter position to the inherited
 * itemClickListener when one is set.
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
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;

import java.util.List;

public class QuestionViewListHuPingAdapter extends BaseListAdapter<AfterClassQuestionRsp.DataEntity.SetEntity> {
    private Context context;
    private List<AfterClassQuestionRsp.DataEntity.SetEntity> questionList;
    private AfterClassQuestionRsp.DataEntity.SetEntity currentSet;
    View itemView;
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // Inflated with the parent but not attached to it, as RecyclerView requires; the itemView
        // field keeps only the most recent row.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_roundyellow_list, parent, false);
        final QuestionViewListItemViewHolder viewHolder = new QuestionViewListItemViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(viewHolder.getAdapterPosition());
            }
        });
        return viewHolder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, AfterClassQuestionRsp.DataEntity.SetEntity entry) {
        // currentSet is overwritten on every bind, so it holds the entry bound last, not one for
        // each row.
        currentSet = entry;
        if (holder instanceof QuestionViewListItemViewHolder) {
            // Both branches set the icon, the row and number visibility and the number text, so a
            // recycled holder never keeps a previous row's badge. A cached entry whose answerbody1
            // is null makes the check throw. For example, an id cached with answerbody1 "B" gets
            // ico_kgyd, while an id with no cache entry gets round.
            QuestionViewListItemViewHolder itemHolder = (QuestionViewListItemViewHolder) holder;
            //小题数量
            {
                //判断缓存数据是否同当前题目ID相同
                if(AppConfig.answerCache.containsKey(currentSet.getQuestion_id())&&!(AppConfig.answerCache.get(currentSet.getQuestion_id()).getAnswerbody1().equals(""))){
                    itemHolder.imageView.setBackgroundResource(R.drawable.ico_kgyd);
                    itemHolder.rootLayout.setVisibility(View.VISIBLE);
                    itemHolder.idText.setVisibility(View.VISIBLE);
                    itemHolder.idText.setText(entry.getQuestionno() + "");
                }else {
                    itemHolder.rootLayout.setVisibility(View.VISIBLE);
                    itemHolder.imageView.setBackgroundResource(R.drawable.round);
                    itemHolder.idText.setVisibility(View.VISIBLE);
                    itemHolder.idText.setText(entry.getQuestionno() + "");
                }
            }
        }

    }

    /**
     * Protected, so instances come only from subclasses or from this package.
     */
    protected QuestionViewListHuPingAdapter() {
        super(null, null);
    }
}
