// Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseQuickAdapter (com.github.CymChad, not on Maven Central).
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list: rows are inflated from a layout and filled by convert; taps on
 * a row go to the item click listener. Items that are IExpandable can be expanded (their sub items
 * are inserted below them) and collapsed again.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected static final String TAG = BaseQuickAdapter.class.getSimpleName();
    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;
    private OnItemClickListener onItemClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    /** The layout of the rows of the given view type. */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        // A plain BaseViewHolder is always made and cast to K, so an adapter declared with a
        // subclass of BaseViewHolder fails once the holder is used as that subclass; the library
        // finds K's class by reflection and creates that type.
        final K holder = (K) new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This adapter has no header rows, so the adapter position is used as the data
                // index directly; the library subtracts its header count first.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public int expand(int position) {
        return expand(position, true);
    }

    /** Inserts the sub items of the expandable item at position below it; returns how many. */
    @SuppressWarnings("unchecked")
    public int expand(int position, boolean animate) {
        T item = getItem(position);
        if (!(item instanceof IExpandable)) {
            return 0;
        }
        IExpandable expandable = (IExpandable) item;
        if (expandable.isExpanded()) {
            return 0;
        }
        expandable.setExpanded(true);
        List<T> subItems = expandable.getSubItems();
        int count = subItems == null ? 0 : subItems.size();
        if (count > 0) {
            mData.addAll(position + 1, subItems);
        }
        if (animate) {
            notifyItemChanged(position);
            notifyItemRangeInserted(position + 1, count);
        } else {
            notifyDataSetChanged();
        }
        return count;
    }

    public int collapse(int position) {
        return collapse(position, true);
    }

    /** Removes the rows below the expandable item at position that it (and its open children) put there. */
    public int collapse(int position, boolean animate) {
        T item = getItem(position);
        if (!(item instanceof IExpandable)) {
            return 0;
        }
        int count = removeShownSubItems(position);
        if (animate) {
            notifyItemChanged(position);
            notifyItemRangeRemoved(position + 1, count);
        } else {
            notifyDataSetChanged();
        }
        return count;
    }

    private int removeShownSubItems(int position) {
        IExpandable expandable = (IExpandable) mData.get(position);
        int removed = 0;
        if (expandable.isExpanded()) {
            List<?> subItems = expandable.getSubItems();
            if (subItems != null) {
                for (Object subItem : subItems) {
                    int childPosition = position + 1;
                    if (childPosition < mData.size() && mData.get(childPosition) == subItem) {
                        if (subItem instanceof IExpandable) {
                            removed += removeShownSubItems(childPosition);
                        }
                        mData.remove(childPosition);
                        removed++;
                    }
                }
            }
        }
        expandable.setExpanded(false);
        return removed;
    }
}
