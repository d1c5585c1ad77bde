/*
 * Lists question sections for answering, each row a title and score above a nested list of that
 * section's set. When isgroup is 1 the list is vertical and uses FormBusinessAdapter in "answer"
 * mode; otherwise it is a ten-column grid using ProductAdapter. bindItem rebuilds the nested
 * adapter and layout manager on every bind, so a reused holder can switch between the two layouts.
 * Each holder owns one LeftItemDecoration, which is removed on every bind and added back only for
 * the grid, so at most one copy is attached and the list layout has none.
 */
package com.my.studenthdpad.content.answerTest.adapter.recylerQuestion;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
 * 做题业务列表的适配器
 */
public class BusinessAdapter extends RecyclerView.Adapter {
    private List<AfterClassQuestionRsp.DataEntity> mData;
    private Context mContext;


    private RecylerBusinessClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RecylerBusinessViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBusinessHolder(parent, viewType);
    }

    public void setOnRecyclerViewListener(RecylerBusinessClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public BusinessAdapter(Context mContext, List<AfterClassQuestionRsp.DataEntity> mData) {
        this.mContext = mContext;
        this.mData=mData;
    }
    public RecylerBusinessViewHolder createBusinessHolder(ViewGroup parent, int viewType){
        View v= LayoutInflater.from(mContext).inflate(R.layout.item_business,parent,false);
        return new RecylerBusinessViewHolder(v);
    }
    public void bindItem(RecylerBusinessViewHolder holder,final int position){
        AfterClassQuestionRsp.DataEntity data=mData.get(position);
        float score=data.getScore();
        // A zero score shows the bare name. Otherwise whole scores drop the decimal (4.0 shows
        // "(共4分)") and others keep it (1.5 shows "(共1.5分)").
        if (score==0){
            holder.nameText.setText(data.getName());
        }else{
            if (score*10%10==0){
                holder.nameText.setText(data.getName()+" (共"+(int)score+"分)");
            }else {
                holder.nameText.setText(data.getName()+" (共"+score+"分)");
            }
        }
        // The title is made visible on every bind, whatever state the reused view was left in.
        holder.nameText.setVisibility(View.VISIBLE);
        // Removing first means a holder that last showed a grid loses that spacing when rebound as
        // a group list, and a grid rebind does not add a second copy.
        holder.productList.removeItemDecoration(holder.gridDecoration);
        // Group sections hand the whole set to FormBusinessAdapter, which chooses for each entry
        // between a sub-question grid and a single cell.
        if(data.getIsgroup() ==1){
            FormBusinessAdapter adapter =new FormBusinessAdapter(mContext,data.getSet(),"answer");
            LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.productList.setLayoutManager(layoutManager);
            holder.productList.setAdapter(adapter);
            holder.productList.setVisibility(View.VISIBLE);
        }else {
            ProductAdapter adapter =new ProductAdapter(mContext,data.getSet());
            GridLayoutManager layoutManager=new GridLayoutManager(mContext,10);
            holder.productList.addItemDecoration(holder.gridDecoration);
            holder.productList.setLayoutManager(layoutManager);
            holder.productList.setAdapter(adapter);
            holder.productList.setVisibility(View.VISIBLE);
        }
        // The handler is attached only when a listener is set at bind time, and it reports the
        // position captured in this bind.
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
       // A null section list counts as empty instead of throwing.
       return mData==null?0:mData.size();
    }
    public interface RecylerBusinessClickListener{
        void onItemClick(View view,int position);
    }
    class RecylerBusinessViewHolder extends RecyclerView.ViewHolder{
        TextView nameText;
        RecyclerView productList;
        /**
         * Created once per holder so the same instance can be removed and added back across binds.
         */
        LeftItemDecoration gridDecoration;

        public RecylerBusinessViewHolder(View itemView) {
            super(itemView);
            nameText= (TextView) itemView.findViewById(R.id.productName_Tv);
            productList= (RecyclerView) itemView.findViewById(R.id.productRv);
            gridDecoration = new LeftItemDecoration(mContext,10,5,15);
        }
    }
}
