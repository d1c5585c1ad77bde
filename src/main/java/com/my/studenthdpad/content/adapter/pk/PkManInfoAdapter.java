/*
 * Renders a PK result list. Row 0 shows only a name, rows 1 to 3 show medal images, and later rows
 * show their position as rank text. Ranked rows also show the avatar, an overtime label when
 * subType is "2", and the cost time and right percentage when the time is numeric. Taps forward
 * the row's current adapter position to the inherited itemClickListener.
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
import com.my.studenthdpad.content.entry.pk.PkList;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.TimeFormat;

import java.util.List;

public class PkManInfoAdapter extends BaseListAdapter<PkList> {
    /**
     * Points to the most recently inflated row; each onCreateItemViewHolder call replaces it.
     */
    View itemView;
    int status = 0;
    private Context context;
    /**
     * Same list reference that is passed to the base constructor; bindItemViewHolder indexes into
     * it by position.
     */
    private List<PkList> questions;

    public PkManInfoAdapter(Context context, List<PkList> mDatas) {
        super(context, mDatas);
        this.context = context;
        questions = mDatas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        itemView = LayoutInflater.from(context).inflate(R.layout.item_pkman_list, parent, false);
        final AnswerIjJiaoViewHolder holder = new AnswerIjJiaoViewHolder(itemView);

        // The position is read at tap time from the holder so it stays correct after recycling; a
        // row with no adapter position passes -1.
        itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position, PkList item) {
        // The row is read by index from the list given to the constructor, not from the item
        // argument, so that list must stay in step with what the base adapter shows.
        PkList pkList = questions.get(position);
        if (holder instanceof AnswerIjJiaoViewHolder) {
            AnswerIjJiaoViewHolder viewHolder = (AnswerIjJiaoViewHolder) holder;
            // Row 0 sets only the name, hides the rank image, rank text and overtime label, and
            // clears its time and fraction. Its avatar is not set, so it comes from the layout or
            // from a recycled holder.
            if (position == 0) {
                viewHolder.rankImage.setVisibility(View.GONE);
                viewHolder.rankText.setVisibility(View.GONE);
                viewHolder.outtimeText.setVisibility(View.INVISIBLE);
                viewHolder.tv_time.setText("");
                viewHolder.tv_fraction.setText("");
                viewHolder.nameText.setText(pkList.getRealname());
            } else {
                // The rank equals the row position because row 0 is not a ranked entry: position 1
                // gets pk_one and position 5 shows the text "5". Each case sets the visibility of
                // both rankImage and rankText, so a recycled holder never shows both.
                switch (position) {
                    case 1:
                        viewHolder.rankImage.setVisibility(View.VISIBLE);
                        viewHolder.rankText.setVisibility(View.GONE);
                        viewHolder.rankImage.setImageResource(R.drawable.pk_one);
                        break;
                    case 2:
                        viewHolder.rankImage.setVisibility(View.VISIBLE);
                        viewHolder.rankText.setVisibility(View.GONE);
                        viewHolder.rankImage.setImageResource(R.drawable.pk_two);
                        break;
                    case 3:
                        viewHolder.rankImage.setVisibility(View.VISIBLE);
                        viewHolder.rankText.setVisibility(View.GONE);
                        viewHolder.rankImage.setImageResource(R.drawable.pk_three);
                        break;
                    default:
                        viewHolder.rankImage.setVisibility(View.GONE);
                        viewHolder.rankText.setVisibility(View.VISIBLE);
                        viewHolder.rankText.setText(String.valueOf(position));
                        break;
                }
                // Both visibilities are set so a recycled row never keeps a stale label.
                // INVISIBLE, unlike GONE, keeps the label's space in the layout.
                if ("2".equals(pkList.getSubType())) {
                    viewHolder.outtimeText.setVisibility(View.VISIBLE);
                    viewHolder.outtimeText.setText("超时");
                } else {
                    viewHolder.outtimeText.setVisibility(View.INVISIBLE);
                }
                viewHolder.nameText.setText(pkList.getRealname());
                viewHolder.manImage.setImageResource(R.drawable.pk_man);

                // Costtime is parsed only when StrUtils.isDigits accepts it, so "95" is passed as
                // 95. Otherwise the time and fraction views are cleared.
                if (StrUtils.isDigits(pkList.getCosttime())) {
                    viewHolder.tv_time.setText(TimeFormat.formatDuration(Integer.parseInt(pkList.getCosttime())));
                    viewHolder.tv_fraction.setText(pkList.getRight_percent());
                } else {
                    viewHolder.tv_time.setText("");
                    viewHolder.tv_fraction.setText("");
                }
            }
        }
    }

    /**
     * Holds the item_pkman_list row views, looked up once on inflation. bindItemViewHolder writes
     * every field except rootLayout.
     */
    public class AnswerIjJiaoViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;
        public ImageView rankImage;
        public ImageView manImage;
        public TextView rankText;
        public TextView nameText;
        public TextView tv_time;
        public TextView tv_fraction;
        public TextView outtimeText;

        public AnswerIjJiaoViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            rootLayout = (LinearLayout) itemLayoutView.findViewById(R.id.rl_item_root);
            rankImage = (ImageView) itemLayoutView.findViewById(R.id.iv_rank);
            manImage = (ImageView) itemLayoutView.findViewById(R.id.iv_man);
            rankText = (TextView) itemLayoutView.findViewById(R.id.tv_rank);
            nameText = (TextView) itemLayoutView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemLayoutView.findViewById(R.id.tv_time);
            tv_fraction = (TextView) itemLayoutView.findViewById(R.id.tv_fraction);
            outtimeText = (TextView) itemLayoutView.findViewById(R.id.tv_outtime);
        }
    }
}
