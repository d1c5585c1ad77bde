/*
 * Shows the end screen of the peer-review marking flow and registers it once in ActivityStack. The
 * on-screen back icon and finish button close only this activity. The hardware back key is
 * intercepted and calls ActivityStack.finishAll instead. The two exits therefore behave
 * differently.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.activity;

import android.view.KeyEvent;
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
public class AnswerHuPingPiYueFinishActivity extends BaseActivity {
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
			ActivityStack.add(this);
		}
		tv_setTile.setText("互评批阅");

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// On-screen exits pop just this activity; only the hardware back key in onKeyDown
				// clears the stack.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key so the default single-activity finish does not
			// also run; every other key falls through to the superclass.
			ActivityStack.finishAll();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_answer_text_huping_piyue_finish;
	}
}
