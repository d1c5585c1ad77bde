/*
 * Lists the sets of one question group. Each row reuses the item_business layout with its title
 * hidden and holds a horizontal nested list. Basetype "9" sets expand into their sub-questions
 * through ZizhuHProductAdapter, while other sets are shown by ZizhuProductAdapter. pageType, sid
 * and uniqueId are only forwarded to these nested adapters.
 */
package com.my.studenthdpad.content.adapter.recylerQuestion;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity.SetEntity;

import java.util.Collections;
import java.util.List;

public class ZizhuFormBusinessAdapter extends RecyclerView.Adapter {

	private Context mContext;
	private List<SetEntity> mData;
	private ZizhuFormItemClickListener itemClickListener;
	/**
	 * Passed unchanged to the nested adapters; BusinessAdapter supplies "answer" here.
	 */
	private String pageType;
	private  String sid;
	private String uniqueId;

	public ZizhuFormBusinessAdapter(Context mContext,
			List<SetEntity> mData, String pageType, String sid, String uniqueId) {
		this.mContext = mContext;
		this.mData = mData;
		this.pageType = pageType;
		this.sid = sid;
		this.uniqueId = uniqueId;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ZizhuFormViewHolder viewHolder = createZizhuFormViewHolder(parent,
						viewType);
		return viewHolder;
	}

	public ZizhuFormViewHolder createZizhuFormViewHolder(ViewGroup parent,
			int viewType) {

		View itemLayoutView = LayoutInflater.from(mContext).inflate(
				R.layout.item_business, parent, false);

		ZizhuFormViewHolder viewHolder = new ZizhuFormViewHolder(itemLayoutView);

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
		ZizhuFormViewHolder holder = (ZizhuFormViewHolder) vh;
		bindZizhuForm(holder, position);

	}

	public void bindZizhuForm(final ZizhuFormViewHolder holder,
			final int position) {
		SetEntity entity = mData.get(position);
		// The title layout is hidden on every bind, so a row shows only its nested list.
		holder.titleLayout.setVisibility(View.GONE);
			// Basetype "9" rows list this entry's own sub-questions horizontally. Other rows give
			// ZizhuProductAdapter a list holding only this entry.
			if ("9".equals(entity.getBasetype())) {
				ZizhuHProductAdapter mAdapter = new ZizhuHProductAdapter(mContext, entity, pageType,sid,uniqueId);
				// 创建默认的线性LayoutManager
				LinearLayoutManager mRecyclerViewLayoutManager = new LinearLayoutManager(mContext);
				((LinearLayoutManager) mRecyclerViewLayoutManager)
						.setOrientation(LinearLayoutManager.HORIZONTAL);
				// Each bind builds a new adapter and layout manager, so a recycled holder never
				// keeps the previous row's questions.
				holder.productRecycler
						.setLayoutManager(mRecyclerViewLayoutManager);

				holder.productRecycler.setAdapter(mAdapter);
				holder.productRecycler.setVisibility(View.VISIBLE);
			} else {
				// Each such row receives only its own sub-set.
				ZizhuProductAdapter mAdapter = new ZizhuProductAdapter(mContext, Collections.singletonList(entity), pageType,
						sid,uniqueId);
				// 创建默认的线性LayoutManager
				LinearLayoutManager mRecyclerViewLayoutManager = new LinearLayoutManager(mContext);
				((LinearLayoutManager) mRecyclerViewLayoutManager)
						.setOrientation(LinearLayoutManager.HORIZONTAL);
				// Uses the same horizontal layout as the basetype "9" branch; only the adapter and
				// its data differ.
				holder.productRecycler
						.setLayoutManager(mRecyclerViewLayoutManager);

				holder.productRecycler.setAdapter(mAdapter);
				holder.productRecycler.setVisibility(View.VISIBLE);
			}
		// Attached only when a listener was set before this bind; it captures the bind-time
		// position.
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
		// One row per set of the group; an empty list yields no rows.
		return mData.size();
	}

	/**
	 * Holds the three item_business views the binder touches: the title layout to hide, the name
	 * text for clicks, and the nested list.
	 */
	class ZizhuFormViewHolder extends RecyclerView.ViewHolder {
		LinearLayout titleLayout;
		TextView nameText;
		RecyclerView productRecycler;
		public ZizhuFormViewHolder(View itemLayoutView) {

			super(itemLayoutView);
			titleLayout = (LinearLayout) itemLayoutView
					.findViewById(R.id.ll_title_business_item);
			nameText = (TextView) itemLayoutView
					.findViewById(R.id.productName_Tv);
			productRecycler = (RecyclerView) itemLayoutView
					.findViewById(R.id.productRv);
		}
	}

	/**
	 * 设置item子项的单击事件
	 */
	public void setOnRecyclerViewListener(ZizhuFormItemClickListener listener) {

		// Takes effect only for rows bound after this call.
		this.itemClickListener = listener;

	}

	/**
	 * Receives the tapped view and the position captured when its row was bound.
	 */
	public static interface ZizhuFormItemClickListener {
		public void onItemClick(View view, int position);
	}
}
