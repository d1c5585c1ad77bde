/*
 * Shows a list of PiGaiAnswerQuestionsRsp list entities, each as a header text above a nested
 * RecyclerView. bindBusiness builds the header from the entity's name and message, then picks the
 * child list by getIsgroup(). A value of 1 gets a vertical FormBusinessAdapter over the entity's
 * set, and any other value gets a ProductAdapter in a ten-column grid. The constructor's context,
 * markingtype, taskId and taskType are passed unchanged to whichever child adapter is built. An
 * optional listener, registered through setOnRecyclerViewListener, reports taps on the header
 * together with the row position.
 */
package com.my.studenthdpad.content.utils.recylerText;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.PiGaiAnswerQuestionsRsp;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.widget.recyclerview.LeftItemDecoration;

import java.util.List;

public class BusinessAdapter extends RecyclerView.Adapter{

    private Context mContext;
    /**
     * markingtype, taskId and taskType are never read here except to forward them to the child
     * adapters created in bindBusiness.
     */
    private String markingtype;
    private String taskId;
    private String taskType;
    /**
     * Rows are read from this list by position and getItemCount returns its size, so it must be
     * non-null; later changes only show after a RecyclerView notify call.
     */
    private List<PiGaiAnswerQuestionsRsp.DataEntity.ListEntity> mData;

    /**
     * Stays null until setOnRecyclerViewListener is called, and bindBusiness attaches header
     * clicks only when it is set, so register it before rows are bound.
     */
    private OnItemClickListener itemClickListener;

    public BusinessAdapter(Context context, String markingtype, List<PiGaiAnswerQuestionsRsp.DataEntity.ListEntity> dataEntitys,String taskId, String tasktype) {
        this.mContext = context;
        this.markingtype = markingtype;
        this.mData = dataEntitys;
        this.taskId = taskId;
        this.taskType = tasktype;
    }

    public void setOnRecyclerViewListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    /**
     * The row is inflated without attaching, since RecyclerView attaches rows itself; each new
     * holder also builds its own decoration instance.
     */
    public ViewHolder2 createBusinessHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_business,parent,false);
        ViewHolder2 holder = new ViewHolder2(view);
        return holder;
    }


    public void bindBusiness(ViewHolder2 holder, final int position) {
        PiGaiAnswerQuestionsRsp.DataEntity.ListEntity dataEntity = mData.get(position);
        String name = dataEntity.getMessage();
        // In both branches the header is the name followed by the message in parentheses, e.g.
        // name "Unit 1" and message "3/5" give "Unit 1 (3/5)".
        if(!StrUtils.isNullOrEmpty(name)) {
            name = (dataEntity.getName()+" ("+name + ")");
            holder.productNameTv.setText(name);
        } else {
            name = (dataEntity.getName()+" ("+name + ")");
            holder.productNameTv.setText(name);
        }

        if (dataEntity.getIsgroup() == 1) {

            final FormBusinessAdapter adapter = new FormBusinessAdapter(mContext, markingtype, dataEntity.getSet(),taskId, taskType);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(RecyclerView.VERTICAL);
            // Holders are recycled between group rows and grid rows, so the grid spacing left from
            // an earlier grid bind is dropped before showing a vertical list.
            holder.productRv.removeItemDecoration(holder.gridDecoration);
            holder.productRv.setLayoutManager(manager);
            holder.productRv.setAdapter(adapter);
            holder.productRv.setVisibility(View.VISIBLE);
        } else {
            final ProductAdapter adapter = new ProductAdapter(mContext, markingtype, dataEntity.getSet(), taskId, taskType);
            // Ten items per row; the spacing between them comes from the holder's own
            // LeftItemDecoration.
            GridLayoutManager manager = new GridLayoutManager(mContext, 10);
            // each row holder carries the grid's item decoration once
            holder.productRv.removeItemDecoration(holder.gridDecoration);
            holder.productRv.addItemDecoration(holder.gridDecoration);
            holder.productRv.setLayoutManager(manager);
            holder.productRv.setAdapter(adapter);
            holder.productRv.setVisibility(View.VISIBLE);
        }
        // position is captured when the row is bound, so a tap reports the bind-time position even
        // if items are later inserted or moved.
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
        return createBusinessHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBusiness((ViewHolder2)holder,position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * One LeftItemDecoration per holder means the remove and add calls in bindBusiness always act
     * on the same instance.
     */
    class ViewHolder2 extends RecyclerView.ViewHolder {

        TextView productNameTv;
        RecyclerView productRv;
        LeftItemDecoration gridDecoration;

        public ViewHolder2(View itemView) {
            super(itemView);

            productNameTv = itemView.findViewById(R.id.productName_Tv);
            productRv = itemView.findViewById(R.id.productRv);
            gridDecoration = new LeftItemDecoration(mContext,10,5,15);
        }
    }
}
