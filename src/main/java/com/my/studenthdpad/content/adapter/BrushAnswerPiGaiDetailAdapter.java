/*
 * Renders each question-set entry as a numbered marker cell, without a score, in a RecyclerView
 * list built on BaseListAdapter. onCreateItemViewHolder inflates item_roundyellow_list and sets a
 * click that forwards the holder's current adapter position to the inherited itemClickListener.
 * bindItemViewHolder shows the round icon for "选择题" entries, with judge picking its drawable. For
 * all other entries it shows the long image, with fill picking the drawable.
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
import com.my.studenthdpad.content.entry.BrushAnswerPiGaiDetailBean;

public class BrushAnswerPiGaiDetailAdapter extends BaseListAdapter<BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity.SetEntity> {
    private Context context;
    View itemView;

    /**
     * Passes null for both base-class arguments; being protected, it can only be called from this
     * package or a subclass.
     */
    protected BrushAnswerPiGaiDetailAdapter() {
        super(null, null);
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup) {

        // itemView is replaced on every inflate and so tracks only the latest cell; attachToRoot
        // is false because RecyclerView adds the view to the list itself.
        itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_roundyellow_list, viewGroup, false);
        final AnswerIjJiaoViewHolder holder = new AnswerIjJiaoViewHolder(itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is looked up when the click happens, since the holder may be rebound to
                // a different item after creation; it can be RecyclerView.NO_POSITION if the
                // holder is unbound.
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

            // Unlike the score-bearing layout, this holder has no separate container for the long
            // image, so the long ImageView itself is hidden.
            if ("选择题".equals(entity.getNew_type())) {
                viewHolder.iconImage.setVisibility(View.VISIBLE);
                viewHolder.longImage.setVisibility(View.GONE);
                // judge "1" selects icn_d and judge "2" or "3" selects icn_c; any other value
                // leaves the icon's background unchanged.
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
                viewHolder.longImage.setVisibility(View.VISIBLE);
                // fill "1" maps to ico_zgyd and fill "2" to ico_zgwd; for any other fill value the
                // long image is still made visible, but its background is not set here.
                if ("1".equals(entity.getFill())) {
                    viewHolder.longImage.setBackgroundResource(R.drawable.ico_zgyd);
                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                    viewHolder.idText.setVisibility(View.VISIBLE);
                    viewHolder.idText.setText(entity.getQuestionno() + "");
                }else if ("2".equals(entity.getFill())){
                    viewHolder.longImage.setBackgroundResource(R.drawable.ico_zgwd);
                    viewHolder.rootLayout.setVisibility(View.VISIBLE);
                    viewHolder.idText.setVisibility(View.VISIBLE);
                    viewHolder.idText.setText(entity.getQuestionno() + "");
                }

                    }
        }
    }

    /**
     * Holds the four child views of item_roundyellow_list; this layout's holder has no score text.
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
            longImage = (ImageView) view.findViewById(R.id.iv_imglong);
            idText = (TextView) view.findViewById(R.id.tv_id);
        }
    }


}
