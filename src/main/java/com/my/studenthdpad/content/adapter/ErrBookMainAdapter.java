/*
 * Shows one row per subject, with an icon chosen by subject name, the wrong and question counts,
 * and a progress bar with a percent label sized from the right-answer rate. createMyViewHolder
 * inflates a row at least as wide as the screen and attaches a click listener, and bindItem
 * replaces that listener on each bind. Both listeners read itemClickListener at click time, so
 * setOnItemClickListener can be called before or after rows exist. Each click reports the holder's
 * current adapter position.
 */
package com.my.studenthdpad.content.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.ErrBookMainBean;
import com.my.studenthdpad.content.widget.ProgressLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ErrBookMainAdapter extends RecyclerView.Adapter
{
    private Context context;
    /**
     * The empty list is replaced by the constructor argument, and getItemCount reads whatever list
     * that is.
     */
    private List<ErrBookMainBean.DataEntity> mData = new ArrayList<>();
    /**
     * Stays null until setOnItemClickListener; clicks before that are ignored.
     */
    private ItemClickListener itemClickListener;

    public ErrBookMainAdapter(Context context, List<ErrBookMainBean.DataEntity> mData)
    {
        this.context = context;
        this.mData = mData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createMyViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindItem((MyViewHolder)holder, position);
    }

    public MyViewHolder createMyViewHolder(ViewGroup parent, int viewType)
    {
        // Inflating with a null root means the item root's layout attributes are not applied, so
        // the width comes from the minimum set below.
        View view = LayoutInflater.from(context).inflate(R.layout.item_errbook_main, null);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // A row is never narrower than the display width in pixels.
        view.setMinimumWidth(displayMetrics.widthPixels);
        MyViewHolder holder = new MyViewHolder(view);
        // The listener set here is replaced by the one bindItem sets each time the row is bound.
        bindClickListener(parent, holder, viewType);
        return holder;
    }

    public void bindItem(final MyViewHolder holder, int position)
    {
        // Nine subject name strings each pick an icon; any other name leaves the icon the recycled
        // holder showed before.
        if ("数学".equals(mData.get(position).getSubjectname()))
        {
            new RequestOptions().dontTransform().error(R.drawable.showimgerror);
            holder.subjectIcon.setImageResource(R.drawable.icn_sxgreen);
        }
        else if ("语文".equals(mData.get(position).getSubjectname()))
        {
            new RequestOptions().dontTransform().error(R.drawable.showimgerror);
            holder.subjectIcon.setImageResource(R.drawable.icn_ywgreen);
        }
        else if ("英语".equals(mData.get(position).getSubjectname()))
        {
            new RequestOptions().dontTransform().error(R.drawable.showimgerror);
            holder.subjectIcon.setImageResource(R.drawable.icn_yygreen);
        }
        else if ("物理".equals(mData.get(position).getSubjectname()))
        {
            new RequestOptions().dontTransform().error(R.drawable.showimgerror);
            holder.subjectIcon.setImageResource(R.drawable.icn_wlgreen);
        }
        else if ("化学".equals(mData.get(position).getSubjectname()))
        {
            new RequestOptions().dontTransform().error(R.drawable.showimgerror);
            holder.subjectIcon.setImageResource(R.drawable.icn_hxgreen);
        }
        else if ("生物".equals(mData.get(position).getSubjectname()))
        {
            new RequestOptions().dontTransform().error(R.drawable.showimgerror);
            holder.subjectIcon.setImageResource(R.drawable.icn_swgreen);
        }
        else if ("政治".equals(mData.get(position).getSubjectname()))
        {
            new RequestOptions().dontTransform().error(R.drawable.showimgerror);
            holder.subjectIcon.setImageResource(R.drawable.icn_zzgreen);
        }
        else if ("历史".equals(mData.get(position).getSubjectname()))
        {
            new RequestOptions().dontTransform().error(R.drawable.showimgerror);
            holder.subjectIcon.setImageResource(R.drawable.icn_lsgreen);
        }
        else if ("地理".equals(mData.get(position).getSubjectname()))
        {
            new RequestOptions().dontTransform().error(R.drawable.showimgerror);
            holder.subjectIcon.setImageResource(R.drawable.icn_dlgreen);
        }
        holder.tvTitle.setText(mData.get(position).getSubjectname());
        // Concatenating with "" passes a string, so setText never treats a number as a string
        // resource id.
        holder.tvNowNum.setText("" + mData.get(position).getWrongcount());
        holder.questionCountView.setText("" + mData.get(position).getQuescount());
        // The right-answer value must be an integer string, or parseInt throws
        // NumberFormatException.
        holder.progressBar.setProgress(Integer.parseInt(mData.get(position).getRightanswer()));
        // The label width is that percentage of the bar's layout width; for example "40" on a
        // 500-pixel bar gives 0.4 × 500 = 200 pixels.
        holder.percentText.setWidth(
                (int) ((Integer.parseInt(mData.get(position).getRightanswer()) * 0.01) * holder.progressBar.getLayoutParams().width));
        holder.percentText.setHeight(holder.progressBar.getLayoutParams().height);
        holder.percentText.setText(mData.get(position).getRightanswer() + "%");
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The position is read at click time, so it follows moves after binding; it can be
                // NO_POSITION while the holder is being removed.
                if (itemClickListener != null && v != null && holder != null)
                {
                    int position1 = holder.getAdapterPosition();
                    itemClickListener.onItemClick(v, holder, position1);
                }
            }
        });
    }

    /**
     * Installs the first click listener when the holder is created.
     */
    protected void bindClickListener(final ViewGroup parent, final MyViewHolder holder, final int viewType)
    {
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (itemClickListener != null)
                {
                    int position = holder.getAdapterPosition();
                    itemClickListener.onItemClick(v, holder, position);
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return mData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView questionCountView, tvTitle, tvNowNum, percentText;
        ImageView subjectIcon;
        ProgressLinearLayout progressBar;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            subjectIcon = (ImageView) itemView.findViewById(R.id.image_errmain_item);
            tvTitle = (TextView) itemView.findViewById(R.id.tvtitle_errmain_item);
            tvNowNum = (TextView) itemView.findViewById(R.id.tvnownum_errmain_item);
            questionCountView = (TextView) itemView.findViewById(R.id.tvnum_errmain_item);
            progressBar = (ProgressLinearLayout) itemView.findViewById(R.id.progresssecond_errmain_item);
            percentText = (TextView) itemView.findViewById(R.id.tvsecond_errmain_item);
        }
    }

    /**
     * The listener can be set or replaced at any time, because clicks read the field only when
     * they happen.
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener
    {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
