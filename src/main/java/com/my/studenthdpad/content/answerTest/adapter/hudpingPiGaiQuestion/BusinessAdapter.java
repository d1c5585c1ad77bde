/*
 * Shows a list of question sections, each row a title with the section's total score above a
 * ten-column grid of that section's questions drawn by ProductAdapter. RecyclerView calls
 * onCreateViewHolder to inflate item_business and onBindViewHolder to fill it. bindItem formats
 * the score, builds a fresh nested adapter and layout manager from the section's set, and wires
 * the title to the optional click listener. A flag on each holder keeps the grid spacing from
 * being added more than once as RecyclerView reuses holders.
 */
package com.my.studenthdpad.content.answerTest.adapter.hudpingPiGaiQuestion;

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

/**
 * 业务列表适配器
 */
public class BusinessAdapter extends RecyclerView.Adapter {
    /**
     * Sections shown as rows, kept by reference, so changes to the caller's list show only after a
     * notify call on this adapter.
     */
    private List<AfterClassQuestionRsp.DataEntity> mData;
    private Context mContext;
    /**
     * Optional; while it is null, titles get no click handler.
     */
    private BusinessClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BusinessItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBusinessHolder(parent, viewType);
    }

    public void setOnRecyclerViewListener(BusinessClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public BusinessAdapter(Context mContext, List<AfterClassQuestionRsp.DataEntity> mData) {
        this.mContext = mContext;
        this.mData=mData;
    }
    public BusinessItemViewHolder createBusinessHolder(ViewGroup parent,int viewType){
        View v= LayoutInflater.from(mContext).inflate(R.layout.item_business,parent,false);
        return new BusinessItemViewHolder(v);
    }
    public void bindItem(BusinessItemViewHolder holder,final int position){
        AfterClassQuestionRsp.DataEntity data=mData.get(position);
        float score=data.getScore();
        // Whole scores drop the decimal part: 5.0 gives 50 % 10 == 0 and shows "(共5分)", while 2.5
        // gives 25 % 10 == 5 and shows "(共2.5分)".
        if (score*10%10==0){
            holder.nameText.setText(data.getName()+" (共"+(int)score+"分)");
        }else {
            holder.nameText.setText(data.getName()+" (共"+score+"分)");
        }
        // A new nested adapter and layout manager are made on every bind, so a reused holder
        // always shows the current section's set.
        ProductAdapter adapter =new ProductAdapter(mContext,data.getSet());
        GridLayoutManager layoutManager=new GridLayoutManager(mContext,10);
        // Holders are reused across rows; without the flag each bind would add another decoration
        // and the spacing would stack.
        if (!holder.decorated) {
            holder.productList.addItemDecoration(new LeftItemDecoration(mContext,10,5,15));
            holder.decorated = true;
        }
        holder.productList.setLayoutManager(layoutManager);
        holder.productList.setAdapter(adapter);
        holder.productList.setVisibility(View.VISIBLE);
        // The position captured here is the one from this bind and is passed to the listener
        // unchanged.
        if(itemClickListener != null){
            holder.nameText.setOnClickListener(new View.OnClickListener() {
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
    public interface BusinessClickListener{
        void onItemClick(View view,int position);
    }
    class BusinessItemViewHolder extends RecyclerView.ViewHolder{
        TextView nameText;
        RecyclerView productList;
        /**
         * Becomes true once the grid decoration has been added to productList, and stays true for
         * the life of the holder.
         */
        boolean decorated;

        public BusinessItemViewHolder(View itemView) {
            super(itemView);
            nameText= (TextView) itemView.findViewById(R.id.productName_Tv);
            productList= (RecyclerView) itemView.findViewById(R.id.productRv);
        }
    }
}
