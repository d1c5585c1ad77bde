/*
 * Lists task entries, showing an icon, title, use type, creation time and question count, and
 * reports taps to a caller-set OnItemClickListener. A click listener is attached when each holder
 * is created and replaced on every bind. Both listeners forward the view, the holder and the
 * holder's current adapter position. mData is the caller's list, and its size is the item count.
 */
package com.my.studenthdpad.content.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.CdTaskBean;

import java.util.ArrayList;
import java.util.List;

public class CdTaskAdapter extends RecyclerView.Adapter<CdTaskAdapter.MyViewHolder> {

    private Context context;
    /**
     * The empty list is only a default; the constructor replaces it with the caller's list.
     */
    private List<CdTaskBean.DataEntity> mData = new ArrayList<>();
    private OnItemClickListener itemClickListener;


    public CdTaskAdapter(Context context, List<CdTaskBean.DataEntity> data) {
        this.context = context;
        this.mData = data;
    }

    /**
     * CdTeamAdapter uses this interface too, so changing its signature affects both adapters.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        bindTaskItem(holder, position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return createTaskViewHolder(parent, viewType);
    }

    public MyViewHolder createTaskViewHolder(ViewGroup parent, final int viewType) {
        // Inflated with a null parent, so the root's layout_ attributes in item_cd_task are not
        // applied and RecyclerView supplies default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cd_task, null);
        final MyViewHolder holder = new MyViewHolder(view);
        attachClickListener(parent, holder, viewType);
        return holder;
    }

    public void bindTaskItem(final MyViewHolder holder, final int position) {
        // thumbnail(0.3f) makes Glide show a 30%-size version while the full icon loads.
        Glide.with(context).load(mData.get(position).getIcon()).thumbnail(0.3f).into(holder.headImage);
        holder.tvTitle.setText(mData.get(position).getTaskname());
        holder.tvRenwu.setText(mData.get(position).getUsetype());
        // The update time is shown as received after the "生成时间：" prefix. A count of 15 shows "15
        // 道".
        holder.createTimeText.setText("生成时间："+mData.get(position).getUpdate_time());
        holder.countText.setText(mData.get(position).getCount() + " 道");

        // A View keeps only one OnClickListener, so this replaces the one set in
        // attachClickListener on every bind. itemClickListener is read at click time, so a
        // listener set after binding still receives taps.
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

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView headImage;
        TextView tvTitle;
        TextView tvRenwu;
        TextView createTimeText;
        TextView countText;

        public MyViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.image_head_cdtask_item);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title_cdtask_item);
            tvRenwu = (TextView) itemView.findViewById(R.id.tv_xitirenwu_cdtask_item);
            createTimeText = (TextView) itemView.findViewById(R.id.tv_createtime_cdtask_item);
            countText = (TextView) itemView.findViewById(R.id.tv_titnum_cdtask_item);
        }
    }

    /**
     * Runs once per created holder. getAdapterPosition is read at click time and is NO_POSITION
     * (-1) if the holder no longer maps to an item.
     */
    protected void attachClickListener(ViewGroup parent, final MyViewHolder holder, final int viewType) {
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
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
