// Stand-in for base-rvadapter's MultiItemTypeAdapter (com.zhy:base-rvadapter, not on Maven Central).
package com.zhy.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * RecyclerView adapter over a list: each row is inflated from the layout the subclass gives and
 * bound by the subclass; taps and long presses on a row go to the item click listener.
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    private OnItemClickListener onItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    /** The layout of the rows of the given view type. */
    protected abstract int getItemLayoutId(int viewType);

    /** Binds one item to its row. */
    protected abstract void bindItem(ViewHolder holder, T item, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, getItemLayoutId(viewType));
        onViewHolderCreated(holder, holder.getConvertView());
        setListener(holder);
        return holder;
    }

    public void onViewHolderCreated(ViewHolder holder, View itemView) {
    }

    private void setListener(final ViewHolder holder) {
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, holder, position);
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                return onItemClickListener != null && position != RecyclerView.NO_POSITION
                        && onItemClickListener.onItemLongClick(v, holder, position);
            }
        });
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
