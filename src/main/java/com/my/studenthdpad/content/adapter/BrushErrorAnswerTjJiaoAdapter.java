/*
 * Renders one numbered cell per question in an answer-sheet list, choosing the icon from two
 * things: whether the shared AppConfig.answerCache holds a non-empty answer for that question, and
 * whether its type is "选择题". The base adapter supplies the entity for each position and calls
 * onCreateItemViewHolder and bindItemViewHolder. This class only inflates and styles the cell.
 * Taps go out through the inherited itemClickListener with the holder's current adapter position.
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
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;

public class BrushErrorAnswerTjJiaoAdapter extends BaseListAdapter<AfterClassQuestionRsp.DataEntity.SetEntity> {
    /**
     * Holds one cell's views. "选择题" rows show imageView, other rows show longImageView, and
     * numberText shows the question number in both cases.
     */
    public class AnswerIjJiaoViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ImageView longImageView;
        public LinearLayout rootLayout;
        public TextView numberText;

        public AnswerIjJiaoViewHolder(View itemView) {
            super(itemView);

            rootLayout = (LinearLayout) itemView.findViewById(R.id.rl_item_root);
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
            numberText = (TextView) itemView.findViewById(R.id.tv_id);
            longImageView = (ImageView) itemView.findViewById(R.id.iv_imglong);
        }
    }

    private Context context;
    View itemView;
    /**
     * Entity of the most recent bind; inside bindItemViewHolder it is the same object as entity.
     */
    private AfterClassQuestionRsp.DataEntity.SetEntity currentSet;

    /**
     * Protected, so only subclasses or classes in this package can create it.
     */
    protected BrushErrorAnswerTjJiaoAdapter() {
        super(null, null);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, AfterClassQuestionRsp.DataEntity.SetEntity entity) {
        currentSet = entity;

        // Holders of any other type are left as they are.
        if (holder instanceof AnswerIjJiaoViewHolder) {
            // A question counts as done only when the cache has its id and answerbody1 has length
            // above zero, so "B" is done while "" or no entry is not.
            AnswerIjJiaoViewHolder aHolder = (AnswerIjJiaoViewHolder) holder;

            // 是否做完
            if(AppConfig.answerCache.containsKey(entity.getQuestion_id()) && AppConfig.answerCache.get(entity.getQuestion_id()).getAnswerbody1().length()>0){
                // 选择题
                if("选择题".equals(entity.getNew_type())){
                    // Every branch sets the visibility of both image views because holders are
                    // reused; without this, a recycled cell could show both icons or neither. An
                    // answered "选择题" gets ico_kgyd on imageView.
                    aHolder.imageView.setVisibility(View.VISIBLE);
                    aHolder.longImageView.setVisibility(View.GONE);

                    aHolder.imageView.setBackgroundResource(R.drawable.ico_kgyd);
                    aHolder.rootLayout.setVisibility(View.VISIBLE);

                    aHolder.numberText.setVisibility(View.VISIBLE);
                    aHolder.numberText.setText(currentSet.getQuestionno() + "");
                }else{
                    // Answered questions of any other type use longImageView with ico_zgyd.
                    aHolder.imageView.setVisibility(View.GONE);
                    aHolder.longImageView.setVisibility(View.VISIBLE);
                    aHolder.longImageView.setBackgroundResource(R.drawable.ico_zgyd);
                    aHolder.rootLayout.setVisibility(View.VISIBLE);

                    aHolder.numberText.setVisibility(View.VISIBLE);
                    aHolder.numberText.setText(currentSet.getQuestionno() + "");
                }
            }else{
                // 选择题
                if("选择题".equals(entity.getNew_type())){
                    // Unanswered "选择题" cells get the round drawable, and unanswered cells of other
                    // types get ico_zgwd.
                    aHolder.imageView.setVisibility(View.VISIBLE);
                    aHolder.longImageView.setVisibility(View.GONE);

                    aHolder.rootLayout.setVisibility(View.VISIBLE);
                    aHolder.imageView.setBackgroundResource(R.drawable.round);

                    aHolder.numberText.setVisibility(View.VISIBLE);
                    aHolder.numberText.setText(currentSet.getQuestionno() + "");
                }else{
                    aHolder.imageView.setVisibility(View.GONE);
                    aHolder.longImageView.setVisibility(View.VISIBLE);

                    aHolder.rootLayout.setVisibility(View.VISIBLE);
                    aHolder.longImageView.setBackgroundResource(R.drawable.ico_zgwd);

                    aHolder.numberText.setVisibility(View.VISIBLE);
                    aHolder.numberText.setText(currentSet.getQuestionno() + "");
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // Inflated against the parent with attachToRoot false, so the XML layout params apply and
        // RecyclerView does the attaching.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_roundyellow_list, parent, false);
        final AnswerIjJiaoViewHolder holder = new AnswerIjJiaoViewHolder(itemView);

        // One listener per created holder. It reads getAdapterPosition at click time, so the index
        // stays right after items move, and it is NO_POSITION (-1) if the holder has been removed.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }
}
