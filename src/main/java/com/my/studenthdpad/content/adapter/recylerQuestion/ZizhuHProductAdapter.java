/*
 * Shows the sub-questions of one set as a horizontal row of numbered icons and opens an analysis
 * screen when an icon is tapped. The constructor copies the sub-questions into its own list and
 * tags each with the parent's id and, when numeric, the parent's question number. Binding chooses
 * the icon from each sub-question's auto and judge values. navigateToAnalysis picks the target
 * screen and extras from pageType, sid and uniqueId.
 */
package com.my.studenthdpad.content.adapter.recylerQuestion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.AnalysisActivity;
import com.my.studenthdpad.content.activity.BrushAnalyActivity;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity.SetEntity;
import com.my.studenthdpad.content.entry.BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity.SetEntity.Sub_questionsEntity;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;

import java.util.ArrayList;
import java.util.List;

public class ZizhuHProductAdapter extends RecyclerView.Adapter {

	private Context mContext;
	private SetEntity questionSet;
	private String pageType;
	private List<Sub_questionsEntity> subQuestions;
	DisplayMetrics displayMetrics;
	private String sid;
	private String uniqueId;

	public ZizhuHProductAdapter(Context mContext, SetEntity questionSet,
								String pageType,  String sid, String uniqueId) {
		this.questionSet = questionSet;
		this.mContext = mContext;
		this.pageType = pageType;
		this.sid = sid;
		this.uniqueId = uniqueId;
		if (questionSet != null) {
			subQuestions = new ArrayList<Sub_questionsEntity>();
			// The sub-question objects are the parent's own, so the base values set here are
			// visible wherever else that set is used.
			for (Sub_questionsEntity subQuestion : questionSet.getSub_questions()) {
				// A parent question number of 12 gives each sub-question a base of 12. When
				// StrUtils.isDigits rejects the number, the base is left as it was.
				if (StrUtils.isDigits(questionSet.getQuestionno() + "")) {
					subQuestion.setQuestionnoBase(Integer.parseInt(questionSet
							.getQuestionno() + ""));
				}
				subQuestion.setIdBase(questionSet.getId());
				subQuestions.add(subQuestion);
			}
		}
		// The context is cast to Activity here, so it must be one.
		displayMetrics = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ZizhuHProductViewHolder viewHolder = createZizhuHViewHolder(parent, viewType);
		return viewHolder;
	}

	public ZizhuHProductViewHolder createZizhuHViewHolder(ViewGroup parent,
			int viewType) {

		View itemLayoutView = LayoutInflater.from(mContext).inflate(
				R.layout.item_product, parent, false);

		ZizhuHProductViewHolder viewHolder = new ZizhuHProductViewHolder(itemLayoutView);

		// The inflated width and height are copied into RelativeLayout params with an 80-pixel
		// right margin, which spaces the icons along the horizontal list.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				itemLayoutView.getLayoutParams());
		params.setMargins(0, 0, 80, 0);
		itemLayoutView.setLayoutParams(params);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
		ZizhuHProductViewHolder holder = (ZizhuHProductViewHolder) vh;
		bindZizhuH(holder, position);

	}

	public void bindZizhuH(final ZizhuHProductViewHolder holder, final int position) {
		final Sub_questionsEntity subQuestion = subQuestions.get(position);
		String basetype = subQuestion.getBasetype();
		String auto = subQuestion.getAuto();
		String questionTitle = "";
        // The "answer" page uses the numeric questionno and other pages use the question_no
        // string. This title is used only by auto "2" rows, since auto "1" rows always print
        // questionno.
        if ("answer".equals(pageType)) {
             questionTitle = subQuestion.getQuestionno() + "";
        } else {
             questionTitle = subQuestion.getQuestion_no();
        }
		String judge = subQuestion.getJudge();
		// Auto "1" rows whose judge is null, or anything other than "1" or "2", return early. Their
		// icon, text and click listener are cleared first.
		if ("1".equals(auto)) {
			if(judge == null){
				clearRow(holder);
				return;
			}
			// Judge "1" gives icn_d and "2" gives icn_c; both hide the state text, which auto "2"
			// rows leave untouched.
			if ("1".equals(judge)) {
				holder.productImage.setImageResource(R.drawable.icn_d);
				holder.productName.setText(subQuestion.getQuestionno() + "");
				holder.stateText.setVisibility(View.GONE);

			} else if ("2".equals(judge)) {
				holder.productImage.setImageResource(R.drawable.icn_c);
				holder.productName.setText(subQuestion.getQuestionno() + "");
				holder.stateText.setVisibility(View.GONE);

			} else {
				clearRow(holder);
				return;
			}
		} else if ("2".equals(auto)) {
			// Auto "2" rows set the background rather than the image and always use ico_zgwd,
			// whatever the judge. Rows with any other auto value set no icon or text but still get
			// the click listener.
			holder.productImage.setBackgroundResource(R.drawable.ico_zgwd);
			holder.productName.setText(questionTitle);
		}
		// The position passed is question_sort minus one, so a sort of 3 opens position 2.
		holder.productImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				navigateToAnalysis(pageType, subQuestion.getQuestion_sort()-1);
			}
		});

	}

	/**
	 * Both the image drawable and the background are cleared because the two branches set
	 * different ones, so a recycled row shows neither. Removing the listener makes the cleared
	 * icon inert.
	 */
	private void clearRow(ZizhuHProductViewHolder holder) {
		holder.productImage.setImageDrawable(null);
		holder.productImage.setBackgroundResource(0);
		holder.productName.setText("");
		holder.productImage.setOnClickListener(null);
	}

	/**
	 * A null type returns without navigating. The four xqcp and xbbs types save the position under
	 * positionPage in "HDPadUserSpCache" and open AnalysisActivity with sid. "tzlx" always opens
	 * BrushAnalyActivity with uniqid. Every other type, "answer" included, opens
	 * BrushAnalyActivity with sid when it is non-null and with uniqid otherwise. Every intent
	 * carries mytype and posi.
	 */
	private void navigateToAnalysis( String type, int position) {
		Intent intent = null;
		if (null == type) {
			return;
		}
		switch (type) {
			case "xqcp1":
			case "xqcp2":
			case "xbbs1":
			case "xbbs2":
				SharedPrefs.init( ApplicationHelper.context, "HDPadUserSpCache");
				SharedPrefs.put("positionPage", position);
				intent = new Intent(ApplicationHelper.context,
						AnalysisActivity.class);
				intent.putExtra("sid", sid);
				intent.putExtra("mytype", type);
				intent.putExtra("posi", position);
				mContext.startActivity(intent);
				break;
			case "tzlx":
				intent = new Intent(ApplicationHelper.context,
						BrushAnalyActivity.class);
				intent.putExtra("uniqid", uniqueId);
				intent.putExtra("mytype", type);
				intent.putExtra("posi", position);
				mContext.startActivity(intent);
				break;
			default:
				if (sid != null) {
					intent = new Intent(ApplicationHelper.context,
							BrushAnalyActivity.class);
					intent.putExtra("sid", sid);
					intent.putExtra("mytype", type);
					intent.putExtra("posi", position);
					mContext.startActivity(intent);
				} else {
					intent = new Intent(ApplicationHelper.context,
							BrushAnalyActivity.class);
					intent.putExtra("uniqid", uniqueId);
					intent.putExtra("mytype", type);
					intent.putExtra("posi", position);
					mContext.startActivity(intent);
				}

		}
	}
	@Override
	public int getItemCount() {
		return subQuestions.size();
	}

	/**
	 * Holds the item_product views; stateText is hidden only for judged auto "1" rows.
	 */
	class ZizhuHProductViewHolder extends RecyclerView.ViewHolder {

		TextView productName;
		ImageView productImage;
		TextView stateText;

		public ZizhuHProductViewHolder(View itemLayoutView) {

			super(itemLayoutView);
			productName = (TextView) itemLayoutView
					.findViewById(R.id.productName_Tv);
			productImage = (ImageView) itemLayoutView
					.findViewById(R.id.productImg_Iv);
			stateText = (TextView) itemLayoutView.findViewById(R.id.titleState);
		}
	}

}
