/*
 * Draws one cell per question in a group, with its number and an icon showing whether an answer
 * for it is held in AppConfig.answerCache. Tapping the icon saves the zero-based question index to
 * shared preferences and closes the hosting BrushAnswerTiJiaoActivity. The context passed in must
 * therefore be that activity, and the constructor already casts it to Activity.
 */
package com.my.studenthdpad.content.adapter.tijiao;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.brushanswer.BrushAnswerTiJiaoActivity;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp.DataEntity.SetEntity;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ActivityStack;

import java.util.List;

/**
 * 单个完成情况Adapter
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

	class ProductViewHolder extends RecyclerView.ViewHolder {
		TextView    nameText;
		ImageView   statusImage;
		TextView    stateText;

		public ProductViewHolder(View itemView){
			super(itemView);

			nameText = (TextView) itemView.findViewById(R.id.productName_Tv);
			statusImage = (ImageView) itemView.findViewById(R.id.productImg_Iv);
			stateText = (TextView) itemView.findViewById(R.id.titleState);
		}
	}

	DisplayMetrics      displayMetrics;
	private Context mContext;
	private List<SetEntity> sets;
	private String      questionType;

	public ProductAdapter(Context mContext, List<SetEntity> sets, String questionType) {
		this.mContext = mContext;
		this.sets = sets;
		this.questionType = questionType;
		// This is filled from the hosting window's default display once, at construction.
		displayMetrics = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	}

	@Override
	public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_product, viewGroup, false);
		return new ProductViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ProductViewHolder myViewHolder, int i) {
		// 绑定程序，填充数据等一些操作
		final SetEntity item = sets.get(i);
		myViewHolder.nameText.setText(item.getQuestionno());

		// Cache entries are keyed by question_id when questionType is "tzlx" and by the set's own
		// id otherwise.
		String localId = "tzlx".equals(questionType) ? item.getQuestion_id() : item.getId();

		// 设置图片状态
		if (item.getAuto().equals("1")) {
			// For auto "1", a question counts as done only if it has a cache entry with a
			// non-empty answerbody1.
			if (!AppConfig.answerCache.containsKey(localId) || TextUtils.isEmpty(AppConfig.answerCache.get(localId).getAnswerbody1())) {
				// 未完成
				myViewHolder.statusImage.setImageResource(R.drawable.round_unanswered);
			} else {
				// 已完成
				myViewHolder.statusImage.setImageResource(R.drawable.round_answered);
			}
		} else if (item.getAuto().equals("2")) {
			// For auto "2", either an answer source or an answerbody1 counts as done. Any other
			// auto value sets no icon here.
			if (!AppConfig.answerCache.containsKey(localId) || (TextUtils.isEmpty(AppConfig.answerCache.get(localId).getStu_answer_src()) && TextUtils.isEmpty(AppConfig.answerCache.get(localId).getAnswerbody1()))) {

				myViewHolder.statusImage.setBackgroundResource(R.drawable.ico_zgwd);
			} else {
				myViewHolder.statusImage.setBackgroundResource(R.drawable.ico_zgyd);
			}
		}

		myViewHolder.statusImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A question number of "3" jumps to index 2. Numbers that are not all digits make
				// the tap do nothing.
				if (StrUtils.isDigits(item.getQuestionno()))
					jumpToQuestion(Integer.parseInt(item.getQuestionno()) - 1);
			}
		});
	}

	private void jumpToQuestion(int position) {
		// The store must be initialised before the put, and the index is written under
		// "positionPage" in "HDPadUserSpCache".
		SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
		// 缓存题号
		SharedPrefs.put("positionPage", position);
		// 结束选择页面
		ActivityStack.remove((Activity) mContext);
		((BrushAnswerTiJiaoActivity) mContext).finish();
	}

	@Override
	public int getItemCount() {
		return sets.size();
	}

}
