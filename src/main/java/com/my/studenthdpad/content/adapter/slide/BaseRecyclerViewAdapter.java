/*
 * Generic list adapter base that inflates one layout for every row and hands the binding of each
 * item to the subclass through bindItem. Row taps go to a single OnItemClickListener. The adapter
 * itself is the click listener of every row view: each bind writes the row's position into the
 * view tag, and onClick reads that tag back to report which row was tapped.
 */
package com.my.studenthdpad.content.adapter.slide;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter implements
        View.OnClickListener {

    private Context mContext;
    private int layoutId;
    private List<T> mData;
    private OnItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder, the only source of holders here, always returns a
        // SlideViewHolder.
        bindHolder((SlideViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Package-private, so only subclasses in this package can build one; the data list is kept by
     * reference and its size is the row count.
     */
    BaseRecyclerViewAdapter(Context context, List<T> data, int layoutId) {
        mContext = context;
        mData = data;
        this.layoutId = layoutId;
    }

    public SlideViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        view.setOnClickListener(this);
        return new SlideViewHolder(view);
    }

    public void bindHolder(SlideViewHolder holder, int position) {
        // The tag is rewritten on every bind, so a recycled view reports its current position and
        // not the one it was first bound to.
        holder.itemView.setTag(position);
        bindItem(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    protected abstract void bindItem(SlideViewHolder holder, T data, int position);

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this, v, (Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(RecyclerView.Adapter adapter, View v, int position);
    }
}
