/*
 * Shows one row per AfterClassQuestionRsp.DataEntity, with the entry's name above a nested
 * ten-column grid of its set items. Each bind builds a fresh ProductAdapter and GridLayoutManager
 * for the inner RecyclerView, while the item decoration is added only on a holder's first bind. A
 * click on the name is forwarded to ItemClickListener with the row position, but only for rows
 * bound after a listener was registered.
 */
package com.my.studenthdpad.content.adapter.dingzheng;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.widget.recyclerview.LeftItemDecoration;

import java.util.List;

//RecyclerView第一层级的适配器
public class BusinessAdapter extends RecyclerView.Adapter {

    /**
     * Stores the caller's list reference without copying it, so edits made to that list only
     * appear after a notify call.
     */
    private List<AfterClassQuestionRsp.DataEntity> mData;
    private Context mContext;
    private BusinessAdapter.ItemClickListener listener;

    public BusinessAdapter(Context context, List<AfterClassQuestionRsp.DataEntity> mData) {
        this.mContext = context;
        this.mData = mData;
    }

    /**
     * The cast holds because every holder this adapter receives was made by
     * createProductViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindProductViewHolder((ProductViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductViewHolder(parent, viewType);
    }

    public ProductViewHolder createProductViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_business, parent, false);
        ProductViewHolder holder = new ProductViewHolder(view);
        return holder;
    }

    public void bindProductViewHolder(final ProductViewHolder holder, final int position) {
        AfterClassQuestionRsp.DataEntity productModel = mData.get(position);
        holder.productName.setText(productModel.getName());
        ProductAdapter productAdapter = new ProductAdapter(mContext, productModel.getSet());
        GridLayoutManager grid = new GridLayoutManager(mContext,10);
        LeftItemDecoration leftItemDecoration = new LeftItemDecoration(mContext, 10,5,15);
        // Holders are reused across rows, and each addItemDecoration call stacks one more
        // decoration. The flag keeps the spacing from growing on every rebind.
        if (!holder.decorated) {
            holder.productList.addItemDecoration(leftItemDecoration);
            holder.decorated = true;
        }
        // The layout manager and adapter are replaced on each bind, so a recycled holder shows the
        // new entry's set instead of the old one.
        holder.productList.setLayoutManager(grid);
        holder.productList.setAdapter(productAdapter);
        holder.productList.setVisibility(View.VISIBLE);
        // position is captured at bind time. If listener is null at this bind, no handler is
        // attached, but a handler from an earlier bind of this holder stays with its old position.
        if (listener != null) {
            holder.productName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view, position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView productName;
        RecyclerView productList;
        /**
         * False for a new holder; set to true once its inner list has the decoration.
         */
        boolean decorated;
        public ProductViewHolder(View itemView) {
            super(itemView);
            productName=(TextView) itemView.findViewById(R.id.productName_Tv);
            productList=(RecyclerView)itemView.findViewById(R.id.productRv);
        }
    }
public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
    /**
     * Takes effect for rows bound after this call.
     */
    public void setOnRecyclerViewListener(BusinessAdapter.ItemClickListener listener) {
        this.listener = listener;
    }

}
