/*
 * Shows each entry of a group section as one row, reusing the item_business layout with its title
 * bar hidden. Entries whose basetype is "9" are composite questions and get a ten-column grid of
 * their sub-questions through HProductAdapter, which also receives mode. Every other entry is
 * wrapped in a one-element list and shown as a single horizontal cell through ProductAdapter. The
 * holder's grid decoration is removed on each bind and added back only in the composite branch, so
 * at most one copy is attached and single-question rows have none.
 */
package com.my.studenthdpad.content.answerTest.adapter.recylerQuestion;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.widget.recyclerview.LeftItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单列表适配器
 */
public class FormBusinessAdapter extends RecyclerView.Adapter {
    private List<AfterClassQuestionRsp.DataEntity.SetEntity> mData;
    private Context mContext;
    /**
     * Passed to HProductAdapter: "answer" makes it number sub-questions with getQuestionno, and
     * any other value makes it use getQuestion_no.
     */
    private String mode;
    private FormBusinessClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FormBusinessViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFormHolder(parent, viewType);
    }

    public void setOnRecyclerViewListener(FormBusinessClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public FormBusinessAdapter(Context mContext, List<AfterClassQuestionRsp.DataEntity.SetEntity> mData, String mode) {
        this.mContext = mContext;
        this.mData=mData;
        this.mode=mode;
    }
    public FormBusinessViewHolder createFormHolder(ViewGroup parent, int viewType){
        View v= LayoutInflater.from(mContext).inflate(R.layout.item_business,parent,false);
        return new FormBusinessViewHolder(v);
    }
    public void bindItem(FormBusinessViewHolder holder,final int position){
        AfterClassQuestionRsp.DataEntity.SetEntity data=mData.get(position);
        // The title bar is hidden on every bind, so each row shows only its nested list.
        holder.titleLayout.setVisibility(View.GONE);

        // Using "9".equals keeps a null basetype in the single-question branch instead of
        // throwing.
        if("9".equals(data.getBasetype())){//是综合答题，网格加载子题
            HProductAdapter adapter =new HProductAdapter(mContext,data,mode);
            GridLayoutManager layoutManager=new GridLayoutManager(mContext,10);
            // Removing before adding keeps a single copy on a reused holder; without the removal
            // each rebind would stack another.
            holder.productList.removeItemDecoration(holder.gridDecoration);
            holder.productList.addItemDecoration(holder.gridDecoration);
            holder.productList.setLayoutManager(layoutManager);
            holder.productList.setAdapter(adapter);
            holder.productList.setVisibility(View.VISIBLE);
        }else{//单个题目，横向加载
            // ProductAdapter takes a list, so the single entry is wrapped; one entry gives a list
            // of size one and therefore one cell.
            List sets=new ArrayList();
            sets.clear();
            sets.add(data);
            ProductAdapter adapter =new ProductAdapter(mContext,sets);
            LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Clears the spacing left behind if this holder was last bound to a composite row.
            holder.productList.removeItemDecoration(holder.gridDecoration);
            holder.productList.setLayoutManager(layoutManager);
            holder.productList.setAdapter(adapter);
            holder.productList.setVisibility(View.VISIBLE);
        }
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
        // mData must be non-null; this count has no null check.
        return mData.size();
    }
    public interface FormBusinessClickListener{
        void onItemClick(View view,int position);
    }
    class FormBusinessViewHolder extends RecyclerView.ViewHolder{
        TextView nameText;
        RecyclerView productList;
        LinearLayout titleLayout;
        LeftItemDecoration gridDecoration;
        public FormBusinessViewHolder(View itemView) {
            super(itemView);
            titleLayout = (LinearLayout)itemView.findViewById(R.id.ll_title_business_item);
            nameText= (TextView) itemView.findViewById(R.id.productName_Tv);
            productList= (RecyclerView) itemView.findViewById(R.id.productRv);
            gridDecoration = new LeftItemDecoration(mContext,10,5,15);
        }
    }
}
