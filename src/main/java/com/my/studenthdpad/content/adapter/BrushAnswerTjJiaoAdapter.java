/*
 * Renders the answer-sheet grid for an after-class question set, marking each question as answered
 * or not from the shared AppConfig.answerCache. Cells are inflated from item_roundyellow_list, and
 * a click forwards the holder's current adapter position to the inherited itemClickListener.
 * bindItemViewHolder looks up the cache by entry id. A hit with a non-empty answerbody1 selects
 * the answered drawables, and anything else selects the unanswered ones. new_type "选择题" then
 * decides between the round icon and the long image.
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

public class BrushAnswerTjJiaoAdapter extends BaseListAdapter<AfterClassQuestionRsp.DataEntity.SetEntity> {
    private Context context;
    View itemView;
    /**
     * Holds whichever entity was bound last; RecyclerView binds in scroll order, so this need not
     * be the visible or the clicked question.
     */
    private AfterClassQuestionRsp.DataEntity.SetEntity currentEntity;

    /**
     * Passes null for both base-class arguments; being protected, it can only be called from this
     * package or a subclass.
     */
    protected BrushAnswerTjJiaoAdapter() {
        super(null, null);
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup) {


        // itemView is overwritten on each inflate and refers only to the latest cell; attachToRoot
        // is false because RecyclerView attaches the view itself.
        itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_roundyellow_list, viewGroup, false);
        final AnswerIjJiaoViewHolder holder = new AnswerIjJiaoViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at click time because the holder may have been rebound since
                // creation; it is RecyclerView.NO_POSITION while the holder is unbound.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }


    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, AfterClassQuestionRsp.DataEntity.SetEntity entity) {
        currentEntity = entity;
        if (holder instanceof AnswerIjJiaoViewHolder) {
            AnswerIjJiaoViewHolder viewHolder = (AnswerIjJiaoViewHolder) holder;
            // A non-empty cached answer marks the question as answered
            if (AppConfig.answerCache.containsKey(entity.getId()) && AppConfig.answerCache.get(entity.getId()).getAnswerbody1().length() >0) {
                if ("选择题".equals(entity.getNew_type())) {
                    viewHolder.iconImage.setVisibility(View.VISIBLE);
                    viewHolder.longImage.setVisibility(View.GONE);
                    // An answered choice question gets ico_kgyd on the round icon, and the long
                    // image is hidden.
                    viewHolder.iconImage.setBackgroundResource(R.drawable.ico_kgyd);
                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                    viewHolder.idText.setVisibility(View.VISIBLE);
                    viewHolder.idText.setText(entity.getQuestionno() + "");


                } else {
                    viewHolder.iconImage.setVisibility(View.GONE);
                    viewHolder.longImage.setVisibility(View.VISIBLE);

                    // Answered questions of any other type get ico_zgyd on the long image, with
                    // the round icon hidden.
                    viewHolder.longImage.setBackgroundResource(R.drawable.ico_zgyd);
                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                    viewHolder.idText.setVisibility(View.VISIBLE);
                    viewHolder.idText.setText(entity.getQuestionno() + "");
                }
            } else {
                // Unanswered choice questions fall back to the plain round background, while other
                // types use ico_zgwd on the long image, so every cell has its drawable reset on
                // each bind.
                if ("选择题".equals(entity.getNew_type())) {
                    viewHolder.iconImage.setVisibility(View.VISIBLE);
                    viewHolder.longImage.setVisibility(View.GONE);
                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                    viewHolder.iconImage.setBackgroundResource(R.drawable.round);
                    viewHolder.idText.setVisibility(View.VISIBLE);
                    viewHolder.idText.setText(entity.getQuestionno() + "");

                } else {
                    viewHolder.iconImage.setVisibility(View.GONE);
                    viewHolder.longImage.setVisibility(View.VISIBLE);
                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                    viewHolder.longImage.setBackgroundResource(R.drawable.ico_zgwd);
                    viewHolder.idText.setVisibility(View.VISIBLE);
                    viewHolder.idText.setText(entity.getQuestionno() + "");
                }
            }
        }
    }

    /**
     * Looks up the four child views of item_roundyellow_list once per inflation so that binds can
     * reuse them.
     */
    public class AnswerIjJiaoViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;
        public ImageView iconImage;
        public ImageView longImage;
        public TextView idText;

        public AnswerIjJiaoViewHolder(View view) {
            super(view);
            rootLayout = (LinearLayout) view.findViewById(R.id.rl_item_root);
            iconImage = (ImageView) view.findViewById(R.id.iv_img);
            idText = (TextView) view.findViewById(R.id.tv_id);
            longImage = (ImageView) view.findViewById(R.id.iv_imglong);
        }
    }
}
