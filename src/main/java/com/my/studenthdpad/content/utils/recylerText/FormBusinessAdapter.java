/*
 * Shows the set entries of one list entity, and BusinessAdapter uses it as the nested list of a
 * group row. Each row reuses the item_business layout with its title block hidden. bindForm
 * chooses the child list by getBasetype(): "9" shows the entry's sub-questions through
 * HProductAdapter in a ten-column grid, and any other value wraps the single entry in a one-item
 * list for a horizontal ProductAdapter. markingtype and taskId go to both child adapters, but
 * taskType goes only to ProductAdapter. An optional click listener reports header taps with the
 * row position.
 */
package com.my.studenthdpad.content.utils.recylerText;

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
import com.my.studenthdpad.content.entry.PiGaiAnswerQuestionsRsp;
import com.my.studenthdpad.content.widget.recyclerview.LeftItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FormBusinessAdapter extends RecyclerView.Adapter{

    private Context mContext;
    private String markingtype;
    private String taskId;
    private String taskType;
    /**
     * Read by position in bindForm and sized by getItemCount, so it must be non-null.
     */
    private List<PiGaiAnswerQuestionsRsp.DataEntity.ListEntity.SetEntity> mData;

    /**
     * Checked once per bind, so a listener set later only affects rows bound after that point.
     */
    private FormBusinessAdapter.OnItemClickListener itemClickListener;

    public FormBusinessAdapter(Context context, String markingtype, List<PiGaiAnswerQuestionsRsp.DataEntity.ListEntity.SetEntity> dataEntitys, String taskId, String taskType) {
        this.mContext = context;
        this.mData = dataEntitys;
        this.markingtype = markingtype;
        this.taskId = taskId;
        this.taskType = taskType;
    }

    public void setOnRecyclerViewListener(FormBusinessAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    /**
     * Uses the same row layout as BusinessAdapter, so the title block and nested list ids are
     * shared.
     */
    public ViewHolder2 createFormHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_business,parent,false);
        ViewHolder2 holder = new ViewHolder2(view);
        return holder;
    }

    public void bindForm(ViewHolder2 holder, final int position) {
        PiGaiAnswerQuestionsRsp.DataEntity.ListEntity.SetEntity dataEntity = mData.get(position);
        // Set entries do not use the layout's title block, so it is hidden on every bind,
        // including on recycled holders.
        holder.titleLayout.setVisibility(View.GONE);
        // basetype is compared as the string "9"; a null basetype falls to the else branch.
        if ("9".equals(dataEntity.getBasetype())) {
            HProductAdapter hProductAdapter = new HProductAdapter(mContext, markingtype,dataEntity, taskId);
            GridLayoutManager manager = new GridLayoutManager(mContext, 10);
            // Removing before adding keeps exactly one copy of the decoration when a recycled
            // holder was already showing a grid.
            holder.productRv.removeItemDecoration(holder.gridDecoration);
            holder.productRv.addItemDecoration(holder.gridDecoration);
            holder.productRv.setLayoutManager(manager);
            holder.productRv.setAdapter(hProductAdapter);
            holder.productRv.setVisibility(View.VISIBLE);
        } else {
            // ProductAdapter takes a list, so the single entry at this position is wrapped in a
            // one-element list.
            List<PiGaiAnswerQuestionsRsp.DataEntity.ListEntity.SetEntity> set = new ArrayList<>();
            set.clear();
            set.add(dataEntity);
            ProductAdapter productAdapter = new ProductAdapter(mContext, markingtype, set, taskId, taskType);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(manager.HORIZONTAL);
            // Horizontal rows use no grid spacing, so a decoration left from an earlier grid bind
            // is removed.
            holder.productRv.removeItemDecoration(holder.gridDecoration);
            holder.productRv.setLayoutManager(manager);
            holder.productRv.setAdapter(productAdapter);
            holder.productRv.setVisibility(View.VISIBLE);
        }



        if (itemClickListener != null) {
            holder.productNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, position);
                }
            });
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFormHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindForm((ViewHolder2)holder,position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Uses the same view ids as BusinessAdapter's holder plus the title block, and each holder
     * owns one decoration instance.
     */
    class ViewHolder2 extends RecyclerView.ViewHolder {

        LinearLayout titleLayout;
        TextView productNameTv;
        RecyclerView productRv;
        LeftItemDecoration gridDecoration;

        public ViewHolder2(View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(R.id.ll_title_business_item);
            productNameTv = itemView.findViewById(R.id.productName_Tv);
            productRv = itemView.findViewById(R.id.productRv);
            gridDecoration = new LeftItemDecoration(mContext,10,5,15);
        }
    }
}
