/*
 * Lists the students whose work the current user should peer-review. StudentListPresenter fetches
 * the list, and onShowStudentList copies a 200 response into dataList, which the adapter also
 * holds. Pull-to-refresh, the adapter's load-more hook and the LoadMoreHelper all issue the same
 * request, so every result replaces the whole list. Tapping a student with remark 1 saves that
 * student's sid and name to preferences and opens the peer-review page. A failed response opens a
 * dialog that closes the screen. onRestart rebuilds and reloads everything, so remarks are current
 * when the user comes back.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.ui.QuestionHuPingStudentPiYueActivity;
import com.my.studenthdpad.content.adapter.StudentListAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.host.HostHelper;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.ShowStudentListRsp;
import com.my.studenthdpad.content.presenter.StudentListPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.widget.dialog.QuestionRemindDialog;
import com.my.studenthdpad.content.widget.dialog.StudentRemindDialog;
import com.my.studenthdpad.content.widget.loadmore.LoadMoreHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * description : 作业批阅--互评列表
 */

public class ShowStudentListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ViewCallbacks.ShowStudentListCallback {
	@BindView(R.id.swipe_refresh_layout)
	SwipeRefreshLayout swipe_refresh_layout;
	@BindView(R.id.rv_XueKelist)
	RecyclerView rv_XueKelist;
	@BindView(R.id.tv_type)
	TextView tv_type;
	@BindView(R.id.iv_back)
	ImageView iv_back;
	@BindView(R.id.content_fg)
	FrameLayout mContent;

	/**
	 * Created in initRecyclerView; onFinish calls loadComplete on it, so onFinish must not run
	 * before initData6.
	 */
	private LoadMoreHelper paginator;
	StudentListAdapter studentAdapter;
	/**
	 * The same list object is given to StudentListAdapter, so it is cleared and refilled in place
	 * and never reassigned; adapter positions index into it.
	 */
	private List<ShowStudentListRsp.DataEntity> dataList = new ArrayList<>();
	private StudentListPresenter presenter;
	/**
	 * Read from preferences with a false default; the reminder dialog is shown when it is true.
	 */
	Boolean noRemind;
	/**
	 * The last non-200 response, saved so that showErrorDialog can read its message.
	 */
	private ShowStudentListRsp errorRsp;

	@Override
	protected void initData() {
		SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
		noRemind = (Boolean) SharedPrefs.get("noRemind", false);

		tv_type.setText("学生列表");

		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		initData6();

		// The Boolean is unboxed here; the preference default ensures a value is always present.
		if (noRemind) {
			showReviewTipDialog();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Rebuilds the refresh listener, adapter and presenter and requests again, so returning
		// from a review shows updated remark values.
		initData6();
	}

	private void showReviewTipDialog() {
		final StudentRemindDialog dialog = new StudentRemindDialog(getActivity(),
				"请您及时批阅小伙伴的作业", "停滞时间过长,批阅数据将不被记录");
		// Not cancelable, so only the confirm button dismisses it.
		dialog.setCancelable(false);
		dialog.show();
		dialog.setListener(new StudentRemindDialog.ConfirmListener() {
			@Override
			public void onConfirm() {
				dialog.dismiss();
				ToastUtil.showToast(ShowStudentListActivity.this, "开始批阅");
			}
		});
	}

	/**
	 * The adapter must exist before the request starts, because onShowStudentList notifies
	 * studentAdapter.
	 */
	private void initData6() {
		initRefresh();
		initRecyclerView();

		presenter = new StudentListPresenter(this);
		presenter.loadStudentList(true, ApiParams.buildStudentNames());
		SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
		// the token is masked so it does not end up in the log
		Logger.debug("LogUtils:UserZDOneselfActivity", HostHelper.getHost() +
				"?service=App.Knowledge.GetSubject&token=***");
	}

	private void initRefresh() {
		swipe_refresh_layout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light, android.R.color.holo_blue_light);
		swipe_refresh_layout.setOnRefreshListener(this);
	}

	private void initRecyclerView() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		rv_XueKelist.setLayoutManager(layoutManager);
		studentAdapter = new StudentListAdapter(this, dataList);
		rv_XueKelist.setAdapter(studentAdapter);

		studentAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Selection is marked before the remark check, so a student already marked as
				// reviewed is highlighted as well.
				studentAdapter.setSelectedPosition(position);
				int remark = dataList.get(position).getRemark();
				String realname = dataList.get(position).getRealname();
				String sid = dataList.get(position).getId();
				// Remark 1 opens the review, remark 2 shows a "finished" toast, and any other
				// value does nothing.
				if (remark == 1) {
					SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
					// Written to HDPadUserSpCache; HuPingStudentPiYueTiJiaoActivity's submitAnswer
					// reads sid back from the same store.
					SharedPrefs.put("sid", sid);
					SharedPrefs.put("realname", realname);
					Intent intent = new Intent(ShowStudentListActivity.this, QuestionHuPingStudentPiYueActivity.class);
					// The marking type is passed as the string "4", not as an int.
					intent.putExtra("markingtype", "4");
					// The review page sends its scores under the task's tid, which the to-review tab stored.
					intent.putExtra("taskid", (String) SharedPrefs.get("tid", ""));
					startActivity(intent);
				} else if (remark == 2) {
					ToastUtil.showToast(ShowStudentListActivity.this, "已批阅完毕，请重新选择吧！");
				}
			}
		});

		studentAdapter.setOnLoadMoreListener(new BaseListAdapter.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Sends the same request with the same flag as a refresh, so loading more replaces
				// the list instead of appending to it.
				presenter.loadStudentList(true, ApiParams.buildStudentNames());
			}
		});
		paginator = new LoadMoreHelper(this, rv_XueKelist, studentAdapter) {
			@Override
			public void requestData() {
				// The paginator triggers the same full reload; onFinish tells it that loading has
				// ended.
				presenter.loadStudentList(true, ApiParams.buildStudentNames());
			}
		};
	}

	@Override
	public void onRefresh() {
		presenter.loadStudentList(true, ApiParams.buildStudentNames());
	}

	@Override
	public void onFinish() {
		// Stops the pull-to-refresh spinner and clears the paginator's loading state together.
		swipe_refresh_layout.setRefreshing(false);
		paginator.loadComplete();
	}

	@Override
	public void onShowStudentList(ShowStudentListRsp response) {
		// On 200 the old entries are replaced; for example, 5 shown entries and a response of 3
		// leave exactly 3.
		if (response.getRet() == 200) {
			dataList.clear();
			dataList.addAll(response.getData());
			studentAdapter.notifyDataSetChanged();
			onFinish();
		} else {
			// errorRsp must be set before showErrorDialog, which reads the message from it.
			errorRsp = response;
			showErrorDialog();
		}
	}

	public void showErrorDialog() {
		final QuestionRemindDialog dialog = new QuestionRemindDialog(
				ShowStudentListActivity.this,
				"任务提示",
				errorRsp.getMsg());
		dialog.setCancelable(false);
		dialog.show();
		dialog.setListener(new QuestionRemindDialog.ConfirmListener() {
			@Override
			public void onConfirm() {
				dialog.dismiss();
				// Confirming also closes the list, so the user does not stay on a screen whose
				// load failed.
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The key is consumed after finish() so the superclass does not handle it a second
			// time.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_showstudent_list;
	}
}
