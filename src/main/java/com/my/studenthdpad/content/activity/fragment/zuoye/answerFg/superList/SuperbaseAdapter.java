/*
 * Lists sub-questions, one super_base_adapter row each. Every row has a heading built from the
 * question number and a nested list of answers shown by a SuperfuheListAdapter. Media taps in the
 * nested list are forwarded to this adapter's listener, tagged with the sub-question's position
 * rather than the answer's.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.answerFg.superList;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.AnalysisQuestionsRsp;

import java.util.ArrayList;
import java.util.List;

public class SuperbaseAdapter extends RecyclerView.Adapter {

	private Context mContext;
	private SuperbaseItemClickListener itemClickListener;
	List<AnalysisQuestionsRsp.DataEntity.SubQuestionsBean> questions;

	public SuperbaseAdapter(Context context) {
		mContext = context;
		// Starts empty. getItemCount has no null check, so questions must stay non-null and
		// setQuestions must never receive null.
		questions = new ArrayList<>();
	}

	public void setQuestions(List<AnalysisQuestionsRsp.DataEntity.SubQuestionsBean> questions) {
		this.questions = questions;
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItemView((ViewHolder) holder, position);
	}

	public SuperbaseAdapter.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.super_base_adapter, parent, false);
		return new SuperbaseAdapter.ViewHolder(view);
	}

	public void bindItemView(final SuperbaseAdapter.ViewHolder holder, final int position) {
		// A new LayoutManager and a new nested adapter are created on each bind, so a recycled row
		// never keeps the answers of the sub-question it showed before.
		List<AnalysisQuestionsRsp.DataEntity.SubQuestionsBean.StudyBeanX> study = questions.get(position).getStudy();
		String question_no = questions.get(position).getQuestion_no();
		// For example, question_no "3" gives the heading "第 3 题".
		holder.questionNumberText.setText("第 " + question_no + " 题");

		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
		holder.answerRecycler.setLayoutManager(layoutManager);
		SuperfuheListAdapter superfuheListAdapter = new SuperfuheListAdapter(mContext);
		superfuheListAdapter.setStudyList(study);
		holder.answerRecycler.setAdapter(superfuheListAdapter);
		superfuheListAdapter.setOnMediaClickListener(new SuperfuheListAdapter.MediaClickListener() {
			@Override
			public void onMediaClick(int childPos, View mView,String name ,String realname) {
				// Taps without a source or with a negative child position are dropped, and
				// childPos itself is not passed on.
				if (realname == null || realname.isEmpty() || childPos < 0) {
					return;
				}
				if ("audio".equals(name)) {
					// itemClickListener is read when the tap happens, so a listener set after the
					// adapter is attached still receives it.
					if (itemClickListener != null) {
						itemClickListener.onItemClick(position, mView,"audio",realname);
					}
				}else if ("video".equals(name)) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(position, mView,"video",realname);
					}
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return questions.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder{
		private final RecyclerView answerRecycler;
		private final TextView questionNumberText;

		public ViewHolder(View view) {
			super(view);
			answerRecycler = (RecyclerView) view.findViewById(R.id.jiexi_answer);
			questionNumberText = (TextView) view.findViewById(R.id.jiexi_answer_number);
		}
	}

	public void setOnItemClickListener(SuperbaseItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface SuperbaseItemClickListener {
		void onItemClick(int pos, View mView,String name ,String realname);
	}

}
