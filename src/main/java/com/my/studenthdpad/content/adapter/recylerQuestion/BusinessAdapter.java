/*
 * Shows an outer list of question groups, each row holding the group's name above a nested
 * RecyclerView of its questions. Group rows (isgroup 1) nest a vertical ZizhuFormBusinessAdapter.
 * Other rows nest a ten-column grid of ZizhuProductAdapter with this adapter's page type. The sid
 * and uniqueId given here are passed unchanged to every nested adapter.
 */
package com.my.studenthdpad.content.adapter.recylerQuestion;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity;
import com.my.studenthdpad.content.widget.recyclerview.LeftItemDecoration;

import java.util.List;

public class BusinessAdapter extends RecyclerView.Adapter {

	private Context mContext;
	private List<SetQuestionEntity> mData;
	private BusinessItemClickListener itemClickListener;
	private String pageType;
	private  String sid;
	private String uniqueId;

	public BusinessAdapter(Context mContext, List<SetQuestionEntity> mData,
						   String pageType, String sid, String uniqueId) {
		this.mContext = mContext;
		this.mData = mData;
		this.pageType = pageType;
		this.sid = sid;
		this.uniqueId = uniqueId;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		BusinessViewHolder viewHolder = createBusinessViewHolder(parent,
				viewType);
		return viewHolder;
	}

	public BusinessViewHolder createBusinessViewHolder(ViewGroup parent,
			int viewType) {

		View itemLayoutView = LayoutInflater.from(mContext).inflate(
				R.layout.item_business, parent, false);

		BusinessViewHolder viewHolder = new BusinessViewHolder(itemLayoutView);

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
		BusinessViewHolder holder = (BusinessViewHolder) vh;
		bindBusiness(holder, position);

	}

	public void bindBusiness(final BusinessViewHolder holder, final int position) {
		SetQuestionEntity entity = mData.get(position);
		holder.nameText.setText(entity.getName());
		// Group rows pass the page type "answer" instead of pageType, so their nested
		// ZizhuHProductAdapter rows show numeric question numbers and navigate through its default
		// branch.
		if (entity.getIsgroup() == 1) {
			// A fresh adapter and layout manager are built on every bind, replacing whatever the
			// recycled holder's nested list held.
			ZizhuFormBusinessAdapter mAdapter = new ZizhuFormBusinessAdapter(
					mContext, entity.getSet(), "answer",sid,uniqueId);
			// 创建默认的线性LayoutManager

			LinearLayoutManager mRecyclerViewLayoutManager = new LinearLayoutManager(mContext);
			((LinearLayoutManager) mRecyclerViewLayoutManager)
					.setOrientation(LinearLayoutManager.VERTICAL);
			holder.productRecycler.setLayoutManager(mRecyclerViewLayoutManager);


			holder.productRecycler.setAdapter(mAdapter);
			holder.productRecycler.setVisibility(View.VISIBLE);

		} else {

			ZizhuProductAdapter mAdapter = new ZizhuProductAdapter(mContext, entity.getSet(), pageType,
					sid,uniqueId);
			GridLayoutManager mRecyclerViewLayoutManager = new GridLayoutManager(mContext, 10);

			// The flag keeps a recycled holder from stacking a second decoration. It is never
			// cleared, so once added the decoration also stays when the holder is later bound to a
			// group row.
			if (!holder.decorationAdded) {
				holder.productRecycler.addItemDecoration(new LeftItemDecoration(mContext,10,5,15));
				holder.decorationAdded = true;
			}


			holder.productRecycler.setLayoutManager(mRecyclerViewLayoutManager);
			holder.productRecycler.setAdapter(mAdapter);
			holder.productRecycler.setVisibility(View.VISIBLE);

		}

		// The listener is attached only if one was set before this bind, and it captures the
		// bind-time position; rows bound earlier get it on their next bind.
		if (itemClickListener != null) {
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

	class BusinessViewHolder extends RecyclerView.ViewHolder {

		TextView nameText;
		RecyclerView productRecycler;
		/**
		 * Starts false and becomes true once the grid decoration has been added to
		 * productRecycler.
		 */
		boolean decorationAdded;

		public BusinessViewHolder(View itemLayoutView) {

			super(itemLayoutView);
			nameText = (TextView) itemLayoutView
					.findViewById(R.id.productName_Tv);
			productRecycler = (RecyclerView) itemLayoutView
					.findViewById(R.id.productRv);
		}
	}

	/**
	 * 设置item子项的单击事件
	 */
	public void setOnRecyclerViewListener(BusinessItemClickListener listener) {

		this.itemClickListener = listener;

	}

	public static interface BusinessItemClickListener {
		public void onItemClick(View view, int position);
	}
}
