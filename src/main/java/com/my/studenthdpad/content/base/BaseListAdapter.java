/*
 * RecyclerView adapter base that shows a list of items plus an optional load-more footer after the
 * last item. View type 1 is an item, built and bound by the subclass hooks; view type 2 is the
 * footer, and binding it while hasLoadMore is set calls the load-more listener. showLoadMore and
 * hideLoadMore toggle the footer and notify its position, and the click and check listeners are
 * only stored for subclasses to call.
 */
package com.my.studenthdpad.content.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.studenthdpad.content.R;

import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;
    protected boolean hasLoadMore;

    protected OnItemClickListener itemClickListener;
    protected OnLoadMoreListener loadMoreListener;
    protected OnItemCheckedListener itemCheckedListener;

    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns 1 or 2, so the null branch is not reached.
        if (viewType == 1) {
            return onCreateItemViewHolder(parent);
        } else if (viewType == 2) {
            View footView = inflater.inflate(R.layout.load_more_view, parent, false);
            return new LoadMoreViewHolder(footView);
        } else
            return null;
    }

    /**
     * Replaces the list reference and redraws everything; a null list makes the adapter empty.
     */
    public void setList(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    //需要区分两种类型的Item
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {//bean类型的Item
            bindItemViewHolder(holder, position, items.get(position));
        } else if (getItemViewType(position) == 2) {//底部LoadMore显示
            LoadMoreViewHolder loadMoreVH = (LoadMoreViewHolder) holder;
            // onLoadMore fires each time the footer is bound while load-more is on, so it can run
            // again if the footer is rebound before hideLoadMore.
            if (hasLoadMore) {
                loadMoreVH.loadMoreView.setVisibility(View.VISIBLE);
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            } else {
                loadMoreVH.loadMoreView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // With 10 items and the footer on this gives 11; a null list gives 0 whatever the flag.
        int lodeMore = hasLoadMore ? 1 : 0;
        return items != null ? items.size() + lodeMore : 0;
    }

    //判断不同的ViewType
    @Override
    public int getItemViewType(int position) {
        // The footer sits at index items.size(): with 10 items, position 10 is type 2 and
        // positions 0 to 9 are type 1.
        if (hasLoadMore && position == items.size()) {
            return 2;
        } else {
            return 1;
        }
    }

    public void showLoadMore() {
        // Read before the flag is set, so with 10 items it is 10, the footer's new index.
        int pos = getItemCount();//位置为item计数
        notifyItemInserted(pos);
        hasLoadMore = true;
    }

    public boolean isLoadMoreShowing() {
        return hasLoadMore;
    }

    public void hideLoadMore() {
        // Read while the flag is still true, so with 10 items it is 11 - 1 = 10, the footer; this
        // assumes the footer is showing.
        int pos = getItemCount() - 1;//最后一个item的位置
        notifyItemRemoved(pos);
        hasLoadMore = false;
    }


    //自定义item的ViewHolder
    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent);

    //自定义item的绑定
    protected abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, T item);

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnItemIsCheckedListener(OnItemCheckedListener listener) {
        itemCheckedListener = listener;
    }

    //选中的监听
    public interface OnItemCheckedListener {
        void onItemChecked(int position, Boolean ischecked);
    }

    //点击的监听
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    //加载更多的监听
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    //UI分两种即加载更多与Item项
    class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public View loadMoreView;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            loadMoreView = itemView.findViewById(R.id.load_more_view);
        }
    }
}
