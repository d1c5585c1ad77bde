/*
 * Binds one item per PkAnswerBean.DataEntity, showing the question number and an icon that tells
 * whether the question is a choice type and whether it has been answered. A question counts as
 * answered when AppConfig.answerCache holds its question id and that entry's answerbody1 is
 * non-empty. The choice type is the literal 选择题 in new_type. Clicks are forwarded by current
 * adapter position to the itemClickListener inherited from BaseListAdapter.
 */
package com.my.studenthdpad.content.adapter;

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
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.entry.PkAnswerBean;

import java.util.List;

public class PkBrushAnswerTjJiaoAdapter extends BaseListAdapter<PkAnswerBean.DataEntity> {

    private Context context;
    private List<PkAnswerBean.DataEntity> items;
    View itemView;
    private int selectedPosition = -1;
    private int count;
     int status = 0;
    /**
     * Item most recently bound; each bindItemViewHolder call overwrites it, so it only reflects
     * the row being bound at that moment.
     */
    private PkAnswerBean.DataEntity currentItem;

    public PkBrushAnswerTjJiaoAdapter(Context context, List<PkAnswerBean.DataEntity> list, int count) {
        super(context, list);
        this.context = context;
        this.items = list;
        this.count = count;
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // Inflated against parent with attachToRoot false, so layout params come from the
        // RecyclerView while the holder owns the view.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_roundyellow_list, parent, false);
        AnswerIjJiaoViewHolder viewHolder = new AnswerIjJiaoViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (itemClickListener != null) {
                                                // getAdapterPosition is read at click time rather
                                                // than captured when the holder is made, so the
                                                // index follows the holder after it is rebound to
                                                // another item. It can be NO_POSITION (-1) while a
                                                // layout is pending.
                                                itemClickListener.onItemClick(viewHolder.getAdapterPosition());
                                            }
                                        }
                                    }
        );
        return viewHolder;

    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, PkAnswerBean.DataEntity item) {

        currentItem = item;

        if (holder instanceof AnswerIjJiaoViewHolder) {

            // The next test counts a question as answered only if the cache has an entry for its
            // id and that entry's answerbody1 is non-empty. A cached but blank answer falls to the
            // unanswered icons.
            AnswerIjJiaoViewHolder viewHolder = (AnswerIjJiaoViewHolder) holder;

            // 已作答的题目显示已答图标
            if (AppConfig.answerCache.containsKey(currentItem.getQuestion_id()) &&AppConfig.answerCache.get(currentItem.getQuestion_id()).getAnswerbody1().length() > 0) {
                // Choice questions show the small choiceIcon and hide blankIcon; other types swap
                // the two, so one icon is visible per row.
                if ("选择题".equals(currentItem.getNew_type())) {
                    viewHolder.choiceIcon.setVisibility(View.VISIBLE);
                    viewHolder.blankIcon.setVisibility(View.GONE);
                    viewHolder.choiceIcon.setBackgroundResource(R.drawable.ico_kgyd);

                    // Every branch sets the visibility of each view explicitly, because holders
                    // are recycled and may still carry another question's state.
                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                    viewHolder.numberText.setVisibility(View.VISIBLE);
                    // Concatenating with an empty string turns the question number into a String
                    // whatever its type, so setText takes it as text.
                    viewHolder.numberText.setText("" + currentItem.getQuestionno());
                } else {
                    viewHolder.choiceIcon.setVisibility(View.GONE);
                    viewHolder.blankIcon.setVisibility(View.VISIBLE);
                    viewHolder.blankIcon.setBackgroundResource(R.drawable.ico_zgyd);

                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                    viewHolder.numberText.setVisibility(View.VISIBLE);
                    viewHolder.numberText.setText("" + currentItem.getQuestionno());
                }
            } else {
                // The unanswered branch mirrors the answered one, using the round and ico_zgwd
                // backgrounds in place of ico_kgyd and ico_zgyd.
                if ("选择题".equals(currentItem.getNew_type())) {
                    viewHolder.choiceIcon.setVisibility(View.VISIBLE);
                    viewHolder.blankIcon.setVisibility(View.GONE);

                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                    viewHolder.choiceIcon.setBackgroundResource(R.drawable.round);
                    viewHolder.numberText.setVisibility(View.VISIBLE);
                    viewHolder.numberText.setText("" + currentItem.getQuestionno());
                } else {
                    viewHolder.choiceIcon.setVisibility(View.GONE);
                    viewHolder.blankIcon.setVisibility(View.VISIBLE);
                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                    viewHolder.blankIcon.setBackgroundResource(R.drawable.ico_zgwd);
                    viewHolder.numberText.setVisibility(View.VISIBLE);
                    viewHolder.numberText.setText("" + currentItem.getQuestionno());
                }
            }
        }
    }

    /**
     * Looks up the four child views of an item_roundyellow_list view once, so binding does not
     * search the view tree again.
     */
    public class AnswerIjJiaoViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;
        public ImageView choiceIcon;
        public TextView numberText;
        public ImageView blankIcon;

        public AnswerIjJiaoViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.rl_item_root);
            choiceIcon = (ImageView) itemView.findViewById(R.id.iv_img);
            numberText = (TextView) itemView.findViewById(R.id.tv_id);
            blankIcon = (ImageView) itemView.findViewById(R.id.iv_imglong);
        }
    }
}
