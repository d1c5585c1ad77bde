/*
 * Shows the end screen of the wrong-answer correction flow. initData registers the activity in
 * ActivityStack once, sets the header text, and routes both the back icon and the finish button to
 * ActivityStack.finishAll rather than finish(). This screen is registered on that stack, so it is
 * among the activities that finishAll ends.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.utils.ActivityStack;

/**
 * @title 结束
 */
public class AnswerDingZhengFinishActivity extends BaseActivity {
	@BindView(R.id.iv_back)
	ImageView iv_back;
	@BindView(R.id.tv_setTile)
	TextView tv_setTile;
	@BindView(R.id.tv_goFinish)
	TextView tv_goFinish;

	@Override
	protected void initData() {
		//为了从activity退出到其他需要处理的地方
		if (!ActivityStack.activityList.contains(this)) {
			// The contains check keeps repeated initData calls from adding this activity to the
			// shared list twice.
			ActivityStack.add(this);
		}

		tv_setTile.setText("错题订正");

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both buttons end the activities held in ActivityStack together, not just this
				// screen.
				ActivityStack.finishAll();
			}
		});
		tv_goFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityStack.finishAll();
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_answer_text_dingzheng_finish;
	}
}
