/*
 * Shows a fixed end screen for the wrong-answer return flow: initData sets the header text and
 * makes both the back icon and the finish button call plain finish(). getLayoutId supplies the
 * layout resource for this screen.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.base.BaseActivity;

/**
 * @title 错题打回结束
 */
public class AnswerBeBeatenBackFinishActivity extends BaseActivity {
	@BindView(R.id.iv_back)
	ImageView iv_back;
	@BindView(R.id.tv_setTile)
	TextView tv_setTile;
	@BindView(R.id.tv_goFinish)
	TextView tv_goFinish;

	@Override
	protected void initData() {
		tv_setTile.setText("错题打回");

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only this screen is closed; other activities underneath stay open, unlike the
				// correction end screen, which calls ActivityStack.finishAll.
				finish();
			}
		});
		tv_goFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_answer_text_bebeatenback_finish;
	}
}
