/*
 * Shows the peer-review marking details before the marks are submitted. The question list must be
 * passed in through the static setData before the activity starts, because initRecyclerView hands
 * that list to BusinessAdapter once. initData takes the answer JSON from the "json" intent extra
 * and reads the task name, chapter and time range from the HDPadUserSpCache preferences. Either
 * submit control leads to submitAnswer, which reads the student sid from the same preferences and
 * logs the assess request. onUploadAnswerHuPing handles the upload result: on success it returns
 * result code 3 and closes the flow.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.answerTest.adapter.hudpingPiGaiQuestion.BusinessAdapter;
import com.my.studenthdpad.content.host.HostHelper;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerJsonHuPingRsp;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.utils.ActivityHolder;
import com.my.studenthdpad.content.utils.ActivityStack;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.ToastUtil;

import java.util.List;

public class HuPingStudentPiYueTiJiaoActivity extends BaseActivity implements ViewCallbacks.UploadAnswerHuPingCallback {
	@BindView(R.id.iv_back)
	ImageView iv_back;
	@BindView(R.id.tv_goCommit)
	TextView tv_goCommit;
	@BindView(R.id.tv_setTile)
	TextView tv_setTile;
	@BindView(R.id.tv_setTile_1)
	TextView tv_setTile_1;
	@BindView(R.id.tv_chaptername)
	TextView tv_chaptername;
	@BindView(R.id.tv_time)
	TextView tv_time;
	@BindView(R.id.recyclerview)
	RecyclerView mRecyclerview;
	private BusinessAdapter adapter;
	/**
	 * Raw answer JSON from the "json" extra; it is null when the extra is missing, and
	 * submitAnswer sends it to the log.
	 */
	String answerJson;
	/**
	 * Static, so it is shared by every instance and outlives them; whatever setData stored last is
	 * what the next screen shows.
	 */
	private static List<AfterClassQuestionRsp.DataEntity> dataList;

	public static void setData(List<AfterClassQuestionRsp.DataEntity> data) {

		dataList = data;

	}

	@Override
	protected void initData() {
		// Registers in ActivityHolder, which is a separate registry from ActivityStack; the
		// contains check avoids duplicate entries when initData runs again.
		if (!ActivityHolder.activityList.contains(this)) {
			ActivityHolder.add(this);
		}
		answerJson = getIntent().getStringExtra("json");
		// Points SharedPrefs at the HDPadUserSpCache store before reading; each missing key falls
		// back to an empty string.
		SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
		String task_name = (String) SharedPrefs.get("taskname", "");
		String chapter_name = (String) SharedPrefs.get("chaptername", "");
		String start_time = (String) SharedPrefs.get("starttime", "");
		String end_time = (String) SharedPrefs.get("endtime", "");

		tv_setTile.setText("批阅详情");
		tv_setTile_1.setText(task_name);
		tv_chaptername.setText(chapter_name);
		// With start "A" and end "B" the label reads "时间：A  至  B"; when both are missing only the
		// separator remains.
		tv_time.setText("时间：" + start_time + "  至  " + end_time);

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// Runs last, after the header views are filled, and depends on setData having been called.
		initRecyclerView();
	}

	private void initRecyclerView() {
		mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
		adapter = new BusinessAdapter(HuPingStudentPiYueTiJiaoActivity.this, dataList);
		mRecyclerview.setAdapter(adapter);
	}

	/**
	 * The back key here closes only this page and does not touch either registry.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_student_piyue_huping_tijiao;
	}

	/**
	 * The row container and the text button share one action; the binding wraps both in debouncing
	 * listeners.
	 */
	@OnClick({R.id.ll_goCommint, R.id.tv_goCommit})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_goCommint:
			case R.id.tv_goCommit:
				submitAnswer();
				break;
		}
	}

	private void submitAnswer() {
		SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
		// This sid is the one ShowStudentListActivity stores when a student with remark 1 is
		// chosen.
		String sid = (String) SharedPrefs.get("sid", "");
		// the token is masked so it does not end up in the log
		Logger.debug("LogUtils:AnswerPiGaiDetailsActivity", HostHelper.getHost() +
				"?service=App.Assess.SubmitAssess&token=***&sid=" + sid
				+ "&answerjson=" + answerJson);

		Logger.debug("LogUtils1：answerjson", answerJson);

	}

	@Override
	public void onUploadAnswerHuPing(UploadAnswerJsonHuPingRsp response) {
		if (response.getRet() == 200) {
			ToastUtil.showToast(HuPingStudentPiYueTiJiaoActivity.this, "提交成功！");
			// The result must be set before finish() so that the caller receives code 3.
			setResult(3, new Intent());
			finish();
			// Then ActivityStack.finishAll also ends the other flow screens registered there.
			ActivityStack.finishAll();
		} else {
			ToastUtil.showToast(HuPingStudentPiYueTiJiaoActivity.this, response.getMsg());
		}
		// Logs the message for both outcomes.
		Logger.debug("LogUtils:HuPingStudentPiYueTiJiaoActivity", response.getMsg());
	}

	@Override
	public void onFinish() {

	}

}
