/*
 * Lists after-class question entries as rows, each containing a horizontal nested RecyclerView
 * backed by BrushProductAdapter. onCreateViewHolder and onBindViewHolder delegate to the public
 * createBusinessViewHolder and bindBusinessViewHolder. These inflate item_business, then wire up
 * the nested list and the click on the name text. A listener registered through
 * setOnRecyclerViewListener receives the clicked view and the row position.
 */
package com.my.studenthdpad.content.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;

import java.util.List;

public class BrushBusinessAdapter extends RecyclerView.Adapter {

    /**
     * getItemCount treats a null list as empty, so the adapter shows no rows until this list is
     * set.
     */
    private List<AfterClassQuestionRsp.DataEntity.SetEntity> mData ;
    private OnRecyclerViewListener listener;
    private Context mContext;


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createBusinessViewHolder is the only source of holders for this
        // adapter.
        bindBusinessViewHolder((BusinessViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBusinessViewHolder(parent, viewType);
    }

    // 创建事件的回调接口
    public interface OnRecyclerViewListener {
        void onItemClick(View view, int position);

    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.listener = onRecyclerViewListener;
    }

    public BusinessViewHolder createBusinessViewHolder(ViewGroup parent, int viewType) {
        // mContext is taken from the parent here, so binding depends on a create call having run
        // first; it is later handed to the nested adapter and its layout manager.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_business, parent, false);

        return new BusinessViewHolder(view);
    }

    public void bindBusinessViewHolder(final BusinessViewHolder holder, final int position) {
        AfterClassQuestionRsp.DataEntity.SetEntity businessBean = mData.get(position);
        // 产品列表的Adapter
        BrushProductAdapter productAdapter = new BrushProductAdapter( mContext,mData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.productList.setLayoutManager(linearLayoutManager);
        holder.productList.setAdapter(productAdapter);
        holder.productList.setVisibility(View.VISIBLE);
        // The click is wired only if a listener was registered before this bind; position is
        // captured at bind time, so a later reorder reports the old index until the row is
        // rebound.
        if (listener != null) {
            holder.productNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });
        }
    }

    class BusinessViewHolder extends RecyclerView.ViewHolder {

        TextView productNameText;
        RecyclerView productList;

        public BusinessViewHolder(View itemView) {
            super(itemView);
            productNameText = (TextView) itemView.findViewById(R.id.productName_Tv);
            productList = (RecyclerView) itemView.findViewById(R.id.productRv);
        }
    }
}
