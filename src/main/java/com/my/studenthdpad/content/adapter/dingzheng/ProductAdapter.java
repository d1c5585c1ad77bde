/*
 * Binds question entries to item_product cells. Each cell shows the question number and an icon
 * chosen from the entry's auto type and the answer held in the shared AppConfig.answerCache.
 * Tapping a cell's image records its position in the "HDPadUserSpCache" preferences under
 * "positionPage" and closes the host screen with result code 3. The context must be a
 * BrushDingZhengTiJiaoActivity, since the constructor casts it to Activity and finishWithPosition
 * casts it to that activity.
 */
package com.my.studenthdpad.content.adapter.dingzheng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.brushanswer.BrushDingZhengTiJiaoActivity;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp.DataEntity.SetEntity;
import com.my.studenthdpad.content.utils.SharedPrefs;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter {

	private Context mContext;
	private List<SetEntity> productList;
	private DisplayMetrics displayMetrics;

	public ProductAdapter(Context mContext, List<SetEntity> productList) {
		this.mContext = mContext;
		this.productList = productList;
		displayMetrics = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ProductViewHolder viewHolder = createProductViewHolder(parent,
						viewType);
		return viewHolder;
	}

	public ProductViewHolder createProductViewHolder(ViewGroup parent,
			int viewType) {

		View itemLayoutView = LayoutInflater.from(mContext).inflate(
				R.layout.item_product, parent, false);

		ProductViewHolder viewHolder = new ProductViewHolder(itemLayoutView);

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
		ProductViewHolder holder = (ProductViewHolder) vh;
		bindProduct(holder, position);
	}

	public void bindProduct(final ProductViewHolder holder, final int position) {
		SetEntity entity = productList.get(position);

		Log.e("ProductAdapter", "onBindViewHolder: "+entity.getAuto()+"----"+position);

		// Auto "1" entries show ico_kgyd when the cache holds a non-empty answerbody1 for the
		// question, and round otherwise; a question with no cache entry counts as unanswered.
		// Entries whose auto is neither "1" nor "2" get no icon or number here, so they keep
		// whatever a recycled holder showed, yet they still get the click listener.
		if ("1".equals(entity.getAuto())) {

			if(AppConfig.answerCache.containsKey(entity.getQuestion_id())&&!AppConfig.answerCache.get(entity.getQuestion_id()).getAnswerbody1().equals("")){
				holder.productImage.setImageResource(R.drawable.ico_kgyd);
				holder.productName.setText(entity.getQuestionno() + "");

			}else {
				holder.productImage.setImageResource(R.drawable.round);
				holder.productName.setText(entity.getQuestionno() + "");
			}

		} else if ("2".equals(entity.getAuto())) {
			// This branch looks the cache entry up without a containsKey check, so it relies on an
			// entry existing for every auto "2" question. It sets the background rather than the
			// image: ico_zgwd when both the student answer source and answerbody1 are empty,
			// ico_zgyd otherwise.
			if(TextUtils.isEmpty(AppConfig.answerCache.get(entity.getQuestion_id()).getStu_answer_src())
					&&TextUtils.isEmpty(AppConfig.answerCache.get(entity.getQuestion_id()).getAnswerbody1())){

				holder.productImage.setBackgroundResource(R.drawable.ico_zgwd);
				holder.productName.setText(entity.getQuestionno() + "");
			}else {
				holder.productImage.setBackgroundResource(R.drawable.ico_zgyd);
				holder.productName.setText(entity.getQuestionno() + "");
			}

		}
		// The listener captures the position given at bind time.
		holder.productImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithPosition(position);
			}
		});

	}

	/**
	 * The position travels only through preferences, and the returned Intent carries no extras, so
	 * whoever receives result code 3 must read positionPage from "HDPadUserSpCache".
	 */
	private void finishWithPosition(int position){
		SharedPrefs.init( ApplicationHelper.context, "HDPadUserSpCache");
		SharedPrefs.put("positionPage", position);
		Intent it = new Intent();
		((BrushDingZhengTiJiaoActivity)mContext).setResult(3, it);
		((BrushDingZhengTiJiaoActivity) mContext).finish();
	}
	@Override
	public int getItemCount() {
		return productList.size();
	}

	/**
	 * Holds the item_product views, looked up once per inflated cell.
	 */
	class ProductViewHolder extends RecyclerView.ViewHolder {

		TextView productName;
		ImageView productImage;
		TextView stateText;

		public ProductViewHolder(View itemLayoutView) {

			super(itemLayoutView);
			productName = (TextView) itemLayoutView
					.findViewById(R.id.productName_Tv);
			productImage = (ImageView) itemLayoutView
					.findViewById(R.id.productImg_Iv);
			stateText = (TextView) itemLayoutView.findViewById(R.id.titleState);
		}
	}
}
