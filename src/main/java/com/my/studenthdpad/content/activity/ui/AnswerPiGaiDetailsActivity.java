/*
 * Shows a student's marked task and lets them move on to the analysis, marking or correction
 * pages. Each time the activity resumes, loadData requests the marking result, and
 * onPiGaiAnswerQuestions fills the header and the question list, and stores the task id, times,
 * delay and revision flag that the buttons use later. The analysis and correction jumps go through
 * OverTimePresenter: a click records a pending mark, then onOverTime compares the returned time
 * with the delay and either starts the page or shows a wait dialog. correctMode switches the
 * screen between marking details and correction results, and is mirrored into shared preferences
 * under "judge". The activity adds itself to ActivityRegistry, and both back paths close every
 * registered activity.
 */
package com.my.studenthdpad.content.activity.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.OverTimeBean;
import com.my.studenthdpad.content.entry.PiGaiAnswerQuestionsRsp;
import com.my.studenthdpad.content.mvp.contract.interfaces.IOverTimePresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.OverTimeCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PiGaiAnswerQuestionsCallback;
import com.my.studenthdpad.content.presenter.OverTimePresenter;
import com.my.studenthdpad.content.presenter.PiGaiAnswerPresenter;
import com.my.studenthdpad.content.utils.ActivityRegistry;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.TimeFormat;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.recylerText.BusinessAdapter;
import com.my.studenthdpad.content.widget.DialogManager;
import com.my.studenthdpad.content.widget.QuestionRemindDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 作答批改详情界面
 */
public class AnswerPiGaiDetailsActivity extends BaseActivity implements View.OnClickListener, OverTimeCallback, PiGaiAnswerQuestionsCallback {

    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.tv_gojiexi)
    TextView tv_gojiexi;

    @BindView(R.id.tv_tozipi)
    TextView tvTozipi;

    @BindView(R.id.tv_godingzheng)
    TextView tv_godingzheng;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.tv_setTile)
    TextView tv_setTile;

    @BindView(R.id.tv_chaptername)
    TextView tv_chaptername;

    @BindView(R.id.tv_time)
    CheckedTextView tv_time;

    @BindView(R.id.tv_userTitle)
    TextView tv_userTitle;

    @BindView(R.id.tv_time_alltime)
    TextView tv_time_alltime;

    @BindView(R.id.ll_fuceng)
    LinearLayout llFuceng;

    @BindView(R.id.btn_find)
    TextView btn_find;

    @BindView(R.id.tv_pigai_time)
    TextView tv_pigai_time;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    @BindView(R.id.tv_pg_task_name)
    TextView tv_pg_task_name;
    /**
     * Requests the current time for the delay check; a new presenter is built on each request.
     */
    private IOverTimePresenter answerPresenter;
    /**
     * Loads the marking result; loadData creates it once and then reuses it.
     */
    private PiGaiAnswerPresenter overTimePresenter;
    private String markingtype;
    private PiGaiAnswerQuestionsRsp answerRsp;
    private BusinessAdapter adapter;
    /**
     * Revision flag from the last load; 1 enables the correction jump and gives the button a pink
     * background, any other value shows a toast.
     */
    private int isRevision;
    private String starttime, endtime, taskname, chaptername;
    private String taskstate, taskId, taskType;
    /**
     * overTime is the last value received in onOverTime and delayedTime comes from the task info;
     * the jumps are allowed only when overTime is strictly greater.
     */
    private long overTime, delayedTime;
    private List<PiGaiAnswerQuestionsRsp.DataEntity.ListEntity> questionList = new ArrayList<>();
    /**
     * Cleared only after a jump succeeds, so the mark stays pending while the time limit has not
     * passed.
     */
    private String pendingJump = ""; // "jiexi" or "dingzheng"
    private boolean correctMode = false; // true时显示订正结果，false时显示批改详情
    /**
     * Only ever set to true, so once any load finds a marked answer it stays true for later
     * reloads.
     */
    private boolean hasMarked = false; // 是否已批改

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pigai_details;
    }


    /**
     * 切换模式后的界面更新
     */
    public void updateViews() {
        // The button always offers the mode that is not currently shown.
        if (correctMode) { // 订正结果时显示
            btn_find.setText("查看批改详情");
            tv_setTile.setText("订正结果");
        } else { // 查看批改详情时显示
            btn_find.setText("查看订正结果");
            tv_setTile.setText("批改详情");
        }
        // 添加下划线
        btn_find.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // 去除锯齿
        btn_find.getPaint().setAntiAlias(true);
        // init is called before put so the value lands in the HDPadUserSpCache store; "judge" is 2
        // in correction mode and 1 in marking-details mode.
        SharedPrefs.init(ApplicationHelper.context,
                "HDPadUserSpCache");
        SharedPrefs.put("judge", correctMode ? 2 : 1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        int type = intent.getIntExtra("type", 0);
        // Type 1 hides the toggle and leaves correctMode unchanged.
        if (type == 1) { // 隐藏查看订正结果按钮
            btn_find.setVisibility(View.GONE);
        } else if (type == 2){
            // Unlike initData, type 2 here selects marking-details mode.
            correctMode = false;
            btn_find.setVisibility(View.VISIBLE);
        } else {
            correctMode = true;
            btn_find.setVisibility(View.VISIBLE);
        }
        Log.d(TAG, "initView: type =========>" + type);
        updateViews();
    }

    @Override
    protected void initData() {
        taskstate = getIntent().getStringExtra("taskstate");
        markingtype = getIntent().getStringExtra("markingtype");
        int type = getIntent().getIntExtra("type", 0);
        if (type == 1) { // 隐藏查看订正结果按钮
            btn_find.setVisibility(View.GONE);
        } else if (type == 2) {
            correctMode = true;
            btn_find.setVisibility(View.VISIBLE);
        } else {
            correctMode = true;
            btn_find.setVisibility(View.VISIBLE);
        }
        Log.d(TAG, "initView: type =========>" + type);
        updateViews();

        btn_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle does nothing until a successful load has created the adapter.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    correctMode = !correctMode; // 切换模式
                    updateViews();
                }
            }
        });
        StrUtils.isDigits(taskstate);
        // 检查activityList是否包含了这个Activity
        if (!ActivityRegistry.activityList.contains(this)) {
            // 如果不包含，则添加这个Activity
            ActivityRegistry.add(this);
        }
        SharedPrefs.init(ApplicationHelper.context,
                "HDPadUserSpCache");
        String taskid = (String) SharedPrefs.get("taskstate", "");

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 调用ActivityRegistry的finishAll方法来结束所有的Activity
                ActivityRegistry.finishAll();
            }
        });
        tv_gojiexi.setOnClickListener(this);
        tvTozipi.setOnClickListener(this);
        tv_godingzheng.setOnClickListener(this);
        // Requests the time without setting pendingJump, so onOverTime can only reach a jump
        // branch if an earlier mark is still pending.
        llFuceng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                answerPresenter = new OverTimePresenter(AnswerPiGaiDetailsActivity.this);
                answerPresenter.onMapResult(ApiParams.buildNowTime());
            }
        });
    }


    /**
     * Runs from onResume, so the list is refreshed whenever the user comes back from a page opened
     * here.
     */
    private void loadData() {
        if (overTimePresenter == null) {
            overTimePresenter = new PiGaiAnswerPresenter(this);
        }
        overTimePresenter.loadPiGaiAnswers(true, ApiParams.buildTaskRemark());
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_gojiexi://查看解析
                // The mark set below is what onOverTime checks before it opens the analysis page.
                answerPresenter = new OverTimePresenter(AnswerPiGaiDetailsActivity.this);
                answerPresenter.onMapResult(ApiParams.buildNowTime());
                pendingJump = "jiexi"; // 设置待跳转标记
                break;
            case R.id.tv_tozipi://批改
                // taskId and taskType come from the last successful load and are null before it
                // arrives.
                Intent intent = new Intent(AnswerPiGaiDetailsActivity.this, QuestionHuPingStudentPiYueActivity.class);
                intent.putExtra("taskid", taskId);
                intent.putExtra("markingtype", "1");
                startActivity(intent);
                break;
            case R.id.tv_godingzheng://去订正
                // The background is set again on each click to match the revision flag.
                if (isRevision == 1) {
                    tv_godingzheng.setBackgroundColor(getResources().getColor(R.color.pink_f75353));
                    answerPresenter = new OverTimePresenter(AnswerPiGaiDetailsActivity.this);
                    answerPresenter.onMapResult(ApiParams.buildNowTime());
                    pendingJump = "dingzheng"; // 设置待跳转标记
                } else {
                    tv_godingzheng.setBackgroundColor(getResources().getColor(R.color.dividing));
                    ToastUtil.showToast(AnswerPiGaiDetailsActivity.this, "暂无需要订正的试题！");
                }
                break;
        }
    }

    @Override
    public void onOverTime(OverTimeBean over) {
        overTime = over.getData();
        if (overTime > delayedTime && "jiexi".equals(pendingJump)) {
            // 时间到了，执行跳转
            Intent intent = new Intent(getActivity(), QuestionJieXiDetailsActivity.class);
            // index and positionPage are reset to 0 before the target page opens.
            SharedPrefs.put("index", 0);
            SharedPrefs.put("positionPage", 0);
            intent.putExtra("taskid", taskId);
            intent.putExtra("taskType", taskType);
            startActivity(intent);
            pendingJump = ""; // 清除标记
        } else if (overTime > delayedTime && "dingzheng".equals(pendingJump)) {
            // The correction page receives its times and names as extras and also from the prefs
            // written during the load.
            SharedPrefs.init(ApplicationHelper.context,
                    "HDPadUserSpCache");
            SharedPrefs.put("positionPage", 0);
            SharedPrefs.put("index", 0);
            Intent intent = new Intent(getActivity(), QuestionDingZhengDetailsActivity.class);
            intent.putExtra("starttime", starttime);
            intent.putExtra("endtime", endtime);
            intent.putExtra("taskname", taskname);
            intent.putExtra("chaptername", chaptername);
            intent.putExtra("taskType", taskType);
            startActivity(intent);
            pendingJump = ""; // 清除标记
        } else if (overTime < delayedTime) {
            DialogManager.getInstance().showTextDialog(AnswerPiGaiDetailsActivity.this, "限定时间未到，暂时无法查看解析！");
        }
    }

    @Override
    public void onFinish2() {
    }

    @Override
    public void onPiGaiAnswerQuestions(PiGaiAnswerQuestionsRsp answerRsp) {
        if (answerRsp.getRet() == 200) {
            if (answerRsp.getData() != null) {
                taskstate = answerRsp.getData().getInfo().getTaskstate();
                delayedTime = answerRsp.getData().getInfo().getDelayed_time2();
                // These global values, the delay and the task id, are read outside this class;
                // onDestroy clears userId again.
                AppConfig.startTimestamp = delayedTime;
                isRevision = answerRsp.getData().getInfo().getIs_revision();
                starttime = answerRsp.getData().getInfo().getStarttime();
                endtime = answerRsp.getData().getInfo().getEndtime();
                taskname = answerRsp.getData().getInfo().getTaskname();
                chaptername = answerRsp.getData().getInfo().getChaptername();
                taskId = answerRsp.getData().getInfo().getTid();
                AppConfig.userId = taskId;
                taskType = answerRsp.getData().getInfo().getTasktype();
                // Copies of the header values are kept in prefs under the dingzhengadapter keys.
                SharedPrefs.put("dingzhengadapterStarttime",
                        starttime);
                SharedPrefs.put("dingzhengadapterEndtime",
                        endtime);
                SharedPrefs.put("dingzhengadaptertaskname",
                        taskname);
                SharedPrefs.put("dingzhengadapterchaptername",
                        chaptername);


                tv_time.setText("时间：" + starttime + "  至  " + endtime);
                tv_pigai_time.setText("时间：" + starttime + "  至  " + endtime);
                tv_pg_task_name.setText(taskname);
                tv_chaptername.setText(chaptername);
                // Asks for the time as soon as data arrives; with no pending mark the only
                // possible effect is the wait dialog when the delay has not passed.
                answerPresenter = new OverTimePresenter(AnswerPiGaiDetailsActivity.this);
                answerPresenter.onMapResult(ApiParams.buildNowTime());
                // 根据是否需要订正来设置去订正按钮的背景色
                if (isRevision == 1) {
                    tv_godingzheng.setBackgroundColor(getResources().getColor(R.color.pink_f75353));
                } else {
                    tv_godingzheng.setBackgroundColor(getResources().getColor(R.color.dividing));
                }

                // markingtype为1时：taskstate为2显示批改入口，否则显示查看解析
                if ("1".equals(markingtype)) {
                    if ("2".equals(taskstate)) {
                        tvTozipi.setVisibility(View.VISIBLE);
                        tv_gojiexi.setVisibility(View.GONE);
                    } else {
                        tv_gojiexi.setVisibility(View.VISIBLE);
                        tvTozipi.setVisibility(View.GONE);
                    }
                }
                // Cleared before refilling so that repeated resumes do not duplicate questions.
                questionList.clear();
                if (tv_time_alltime != null && answerRsp.getData().getInfo() != null) {
                    tv_time_alltime.setText("作答时长：" + TimeFormat.formatDuration(answerRsp.getData().getInfo().getConsumingtime()));
                }

                if (answerRsp.getData().getList() != null) {
                    questionList.addAll(answerRsp.getData().getList());

                    // A question counts as marked when judge2 is non-empty or its taskstate is
                    // "6"; for base type "9" the check uses the sub-questions instead of the set
                    // entry.
                    for (int i = 0; i < questionList.size(); i++) {
                        List<PiGaiAnswerQuestionsRsp.DataEntity.ListEntity.SetEntity> set = questionList.get(i).getSet();
                        for (PiGaiAnswerQuestionsRsp.DataEntity.ListEntity.SetEntity setEntity : set) {
                            // 题型9：对子题进行judge2判定
                            if ("9".equals(setEntity.getBasetype())) {
                                List<PiGaiAnswerQuestionsRsp.DataEntity.ListEntity.SetEntity.Sub_questionsEntity> sub_questions = setEntity.getSub_questions();
                                if (sub_questions != null && sub_questions.size() > 0) {
                                    for (PiGaiAnswerQuestionsRsp.DataEntity.ListEntity.SetEntity.Sub_questionsEntity subQuestionsEntity : sub_questions) {
                                        // 判定不为空或任务状态为6时，视为已批改并跳出循环
                                        if (!StrUtils.isNullOrEmpty(subQuestionsEntity.getJudge2()) || "6".equals(subQuestionsEntity.getTaskstate())) {
                                            hasMarked = true;
                                            // This break leaves only the sub-question loop; the
                                            // outer loops go on, but the flag cannot turn back to
                                            // false.
                                            break;
                                        }
                                    }
                                }
                            } else {
                                // 判定不为空或任务状态为6时，视为已批改并跳出循环
                                if (!StrUtils.isNullOrEmpty(setEntity.getJudge2()) || "6".equals(setEntity.getTaskstate())) {
                                    hasMarked = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                // If nothing is marked, the toggle is hidden and marking details are shown;
                // otherwise the screen switches to correction mode, overriding the mode chosen
                // from the intent.
                if (hasMarked == false) { // 暂未批改
                    correctMode = false;
                    btn_find.setVisibility(View.GONE);
                } else {
                    correctMode = true;
                }
                updateViews();

                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                SharedPrefs.put("tid", answerRsp.getData().getInfo().getTid());
                if (!StrUtils.isNullOrEmpty(answerRsp.getData().getInfo().getTasktype())) {
                    taskType = answerRsp.getData().getInfo().getTasktype();
                }
                // A new layout manager and adapter are built on every load; the adapter receives
                // the shared questionList.
                mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
                adapter = new BusinessAdapter(this, markingtype, questionList, answerRsp.getData().getInfo().getTid(), taskType);
                mRecyclerview.setAdapter(adapter);
            }
        } else {
            // Stored because showErrorDialog reads its message from this field.
            this.answerRsp = answerRsp;
            showErrorDialog();
        }
        onFinish2();
    }

    //提示对话框
    public void showErrorDialog() {
        final QuestionRemindDialog dialog = new QuestionRemindDialog(this, "任务提示", answerRsp.getMsg());
        dialog.setCancelable(false);
        dialog.show();
        dialog.setListener(new QuestionRemindDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Returning true consumes the back key, so the default single-activity finish does not
        // also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 调用ActivityRegistry的finishAll方法来结束所有的Activity
            ActivityRegistry.finishAll();
            return true;
        }

        return super.onKeyDown(keyCode, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the prefs entry "taskid" and the global userId that the load set.
        SharedPrefs.remove("taskid");
        AppConfig.userId ="";

    }
}
