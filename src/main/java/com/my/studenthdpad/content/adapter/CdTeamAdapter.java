/*
 * Lists terms with their wrong-question counts and reports taps through CdTaskAdapter's
 * OnItemClickListener, registered with setOnItemClickListener. Each holder gets a click listener
 * at creation, which every bind then replaces. Both listeners forward the view, the holder and its
 * current adapter position.
 */
package com.my.studenthdpad.content.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.CdTeamBean;

import java.util.List;

public class CdTeamAdapter extends RecyclerView.Adapter<CdTeamAdapter.MyTeamViewHolder> {

    private Context context;
    private List<CdTeamBean.DataEntity> mData;

    private CdTaskAdapter.OnItemClickListener itemClickListener;

    public CdTeamAdapter(Context context, List<CdTeamBean.DataEntity> data) {
        this.context = context;
        this.mData = data;
    }

    @Override
    public void onBindViewHolder(MyTeamViewHolder holder, int position) {
        bindTeamItem(holder, position);
    }

    @Override
    public MyTeamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return createTeamViewHolder(parent, viewType);
    }

    public MyTeamViewHolder createTeamViewHolder(ViewGroup parent, final int viewType) {
        // Null parent, so the root's layout_ attributes in item_cd_team are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cd_team, null);
        final MyTeamViewHolder holder = new MyTeamViewHolder(view);
        attachClickListener(parent, holder, viewType);
        return holder;
    }

    public void bindTeamItem(final MyTeamViewHolder holder, final int position) {
        holder.tvTitle.setText(mData.get(position).getTermname());
        // For example, num 7 renders "错题数：7".
        holder.wrongCountText.setText("错题数：" + mData.get(position).getNum());

        // Replaces the listener set in attachClickListener. itemClickListener is read on each
        // click, so a listener set later still works.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    if (v != null && holder != null) {
                        int pos = holder.getAdapterPosition();
                        itemClickListener.onItemClick(v, holder, pos);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class MyTeamViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView wrongCountText;

        public MyTeamViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_name_cdteam_item);
            wrongCountText = (TextView) itemView.findViewById(R.id.tv_wrongnum_cdteam_item);
        }
    }

    /**
     * Runs once per created holder, and the position is read at click time so it follows inserts
     * and removals.
     */
    protected void attachClickListener(ViewGroup parent, final MyTeamViewHolder holder, final int viewType) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    int pos = holder.getAdapterPosition();
                    itemClickListener.onItemClick(v, holder, pos);
                }
            }
        });
    }
    public void setOnItemClickListener(CdTaskAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
