/*
 * Shows a list of question groups, each row holding the group name, its total score and a nested
 * ten-column grid of question cells drawn by ProductAdapter. Each bind builds a fresh
 * ProductAdapter and GridLayoutManager from the row's set list and passes the shared context and
 * questionType down, so the cells can look up cached answers. An optional listener receives taps
 * on the group name.
 */
package com.my.studenthdpad.content.adapter.tijiao;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp.DataEntity;
import com.my.studenthdpad.content.widget.recyclerview.LeftItemDecoration;

import java.util.List;

/**
 * 完成情况adapter
 */
public class BusinessAdapter extends RecyclerView.Adapter<BusinessAdapter.BusinessViewHolder> {

	private Context                   mContext;
	private List<DataEntity>          mData;
	private String                    questionType;

	/**
	 * The list is kept by reference, so later changes to it show only after the adapter is
	 * notified.
	 */
	public BusinessAdapter(Context mContext, List<DataEntity> mData, String questionType) {
		this.mContext = mContext;
		this.mData = mData;
		this.questionType = questionType;
	}

	class BusinessViewHolder extends RecyclerView.ViewHolder {
		TextView        nameText;
		TextView        scoreText;
		RecyclerView    productList;

		public BusinessViewHolder(View itemView){
			super(itemView);

			nameText = (TextView) itemView.findViewById(R.id.productName_Tv);
			productList = (RecyclerView) itemView.findViewById(R.id.productRv);
			scoreText = (TextView) itemView.findViewById(R.id.item_business_score);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	private OnItemClickListener listener;

	/**
	 * Set this before rows are bound, because rows bound while it is null get no click handler on
	 * their name.
	 */
	public void setOnRecyclerViewListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public BusinessViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// 加载item的布局
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_business, viewGroup, false);
		BusinessViewHolder holder = new BusinessViewHolder(view);
		// The decoration is added once per created holder, so recycled holders do not stack
		// decorations as they would if this ran on every bind.
		holder.productList.addItemDecoration(new LeftItemDecoration(mContext, 10, 5, 15));
		return holder;
	}

	@Override
	public void onBindViewHolder(BusinessViewHolder myViewHolder, final int position) {
		// 绑定程序，填充数据等一些操作
		DataEntity item = mData.get(position);
		myViewHolder.nameText.setText(item.getName());

		float score = item.getScore();
		// 判断是否为整数
		if (score * 10 % 10 == 0) {
			myViewHolder.scoreText.setText(" (共" + (int) score + "分)");

		} else {

			myViewHolder.scoreText.setText(" (共" + score + "分)");

		}

		// 设置子适配器
		ProductAdapter adapter = new ProductAdapter(mContext, item.getSet(), questionType);
		// 列表大小填充
		GridLayoutManager manager = new GridLayoutManager(mContext, 10);
		// There are ten cells per grid row, so a group of 23 questions takes three rows.
		myViewHolder.productList.setLayoutManager(manager);
		myViewHolder.productList.setAdapter(adapter);
		myViewHolder.productList.setVisibility(View.VISIBLE);

		// 如果设置了回调，则设置点击事件
		if (listener != null) {
			myViewHolder.nameText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This reports the position captured when the row was bound.
					listener.onItemClick(v, position);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}
}
