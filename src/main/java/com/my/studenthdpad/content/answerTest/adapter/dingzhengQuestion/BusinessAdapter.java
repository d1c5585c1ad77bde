/*
 * Binds one row per question group, like the beBeatenBackQuestion adapter, but chooses the nested
 * list per row. Groups with isgroup 1 get a vertical FormBusinessAdapter list, and all others get
 * a ten-column grid of ProductAdapter tiles. Holders are recycled across both kinds of row, so
 * each holder remembers the grid decoration it added. That decoration is removed when the row
 * becomes a list and added only once when it becomes a grid again. The header label shows the name
 * and score and forwards taps to the listener registered before binding.
 */
package com.my.studenthdpad.content.answerTest.adapter.dingzhengQuestion;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.answerTest.adapter.recylerQuestion.FormBusinessAdapter;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.widget.recyclerview.LeftItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class BusinessAdapter extends RecyclerView.Adapter {
    private List<AfterClassQuestionRsp.DataEntity> mData = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public BusinessAdapter(Context context, List<AfterClassQuestionRsp.DataEntity> values) {
        this.mContext = context;
        // The constructor's argument replaces the empty list created at declaration.
        this.mData = values;
    }

    public void setOnRecyclerViewListener(OnItemClickListener onRecyclerViewListener) {
        this.itemClickListener = onRecyclerViewListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((BusinessHolder) holder, position);
    }

    public BusinessHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_business, parent, false);
        BusinessHolder itemHolder = new BusinessHolder(itemView);
        return itemHolder;
    }

    public void bindItem(final BusinessHolder viewHolder, final int position) {
        AfterClassQuestionRsp.DataEntity bean = mData.get(position);

        float scoreDouble = bean.getScore();
        // Whole-number scores are shown without a decimal part
        if ((scoreDouble*10f)%10f==0){
            int score = (int) scoreDouble;
            viewHolder.productNameTv.setText(bean.getName()+" ("+"共" +score + "分" +")");
        }else {
            viewHolder.productNameTv.setText(bean.getName()+" ("+"共" + scoreDouble + "分" +")");
        }

        if (bean.getIsgroup() == 1) {
            // The "dingzheng" argument is handed to FormBusinessAdapter as given.
            FormBusinessAdapter RecyclerViewFormBusinessAdapter = new FormBusinessAdapter(mContext, bean.getSet(), "dingzheng");
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // A holder last bound as a grid still carries its LeftItemDecoration. Removing it
            // keeps grid spacing off the vertical list, and clearing the field lets the grid
            // branch add it again later.
            if (viewHolder.gridDecoration != null) {
                viewHolder.productRv.removeItemDecoration(viewHolder.gridDecoration);
                viewHolder.gridDecoration = null;
            }
            viewHolder.productRv.setLayoutManager(linearLayoutManager);
            viewHolder.productRv.setAdapter(RecyclerViewFormBusinessAdapter);
            viewHolder.productRv.setVisibility(View.VISIBLE);
        } else {
            ProductAdapter productAdapter = new ProductAdapter(mContext, bean.getSet());
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 10);
            // The decoration is added only when the holder has none, so repeated grid binds leave
            // exactly one decoration on productRv.
            if (viewHolder.gridDecoration == null) {
                viewHolder.gridDecoration = new LeftItemDecoration(mContext, 10, 5, 15);
                viewHolder.productRv.addItemDecoration(viewHolder.gridDecoration);
            }
            viewHolder.productRv.setLayoutManager(layoutManager);
            viewHolder.productRv.setAdapter(productAdapter);
            viewHolder.productRv.setVisibility(View.VISIBLE);
        }
        // The position captured at bind time is what onItemClick receives.
        if (itemClickListener != null) {
            viewHolder.productNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, position);

                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    class BusinessHolder extends RecyclerView.ViewHolder {

        TextView productNameTv;
        RecyclerView productRv;
        /**
         * Stays null until the holder is first bound as a grid row; afterwards it holds the single
         * decoration this holder added to productRv.
         */
        LeftItemDecoration gridDecoration;

        public BusinessHolder(View itemView) {
            super(itemView);
            productNameTv = (TextView) itemView.findViewById(R.id.productName_Tv);
            productRv = (RecyclerView) itemView.findViewById(R.id.productRv);
        }
    }
}
