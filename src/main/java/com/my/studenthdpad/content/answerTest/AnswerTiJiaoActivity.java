/*
 * Shows a summary of the answered questions and submits the answers by one of several routes,
 * chosen by the "wherefrom" intent extra. initData reads intent extras and shared preferences,
 * lays out the header for that route and wires the submit button. The answer JSON arrives through
 * a sticky EventBus event and the answer time through AnswerTimeEvent; both are kept in fields and
 * read when submitting. Route "pksai" submits through RecordTimeCostAltPresenter and ends in
 * onRecordTimeCost; "ririqing", "xqcp", "ctcz" and "tzlx" go through BrushAnswerDetailPresenter
 * and end in onBrushAnswerPiGaiDetail; any other route posts a multipart form with draft images in
 * uploadAnswers. A local broadcast receiver and a weak-reference handler let a push message start
 * a submission.
 */
package com.my.studenthdpad.content.answerTest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.BrushAnalyActivity;
import com.my.studenthdpad.content.activity.JingjiReportActivity;
import com.my.studenthdpad.content.activity.brushanswer.BrushAnswerPiGaiDetailActivity;
import com.my.studenthdpad.content.activity.brushanswer.BrushAnswerPiGaiOverActivity;
import com.my.studenthdpad.content.activity.brushanswer.PKResultActivity;
import com.my.studenthdpad.content.activity.evaluationreport.BrushAnswerPiGaiOverNewActivity;
import com.my.studenthdpad.content.activity.ui.AnswerPiGaiDetailsActivity;
import com.my.studenthdpad.content.answerTest.activity.AnswerAfterclassZYActivity;
import com.my.studenthdpad.content.answerTest.adapter.recylerQuestion.BusinessAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.GlobalVars;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.entry.AnswerEventbusbean;
import com.my.studenthdpad.content.entry.BrushAnswerPiGaiDetailBean;
import com.my.studenthdpad.content.entry.FinishEvent;
import com.my.studenthdpad.content.entry.RecordTimeCostRsp;
import com.my.studenthdpad.content.entry.UploadDraughtRsp;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerAll;
import com.my.studenthdpad.content.entry.eventbus.AnswerTimeEvent;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.presenter.BrushAnswerDetailPresenter;
import com.my.studenthdpad.content.presenter.RecordTimeCostAltPresenter;
import com.my.studenthdpad.content.utils.ActivityStack;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.FileUtils;
import com.my.studenthdpad.content.utils.ImageCompressor;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.TimeFormat;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.greendao.QuestionEntity;
import com.my.studenthdpad.content.utils.greendao.QuestionManager;
import com.my.studenthdpad.content.utils.network.RetrofitClient;
import com.my.studenthdpad.content.widget.dialog.QuestionRemindDialog;
import com.my.studenthdpad.content.widget.dialog.StatusDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenters built with this activity report back through the implemented callbacks, so
 * onRecordTimeCost and onBrushAnswerPiGaiDetail are where each presenter submission finishes.
 */
public class AnswerTiJiaoActivity extends BaseActivity implements ViewCallbacks.RecordTimeCostCallback, ViewCallbacks.EmptyCallback, ViewCallbacks.BrushAnswerPiGaiCallback {
    @BindView(R.id.rv_xueKelist)
    RecyclerView rv_XueKelist;
    @BindView(R.id.rv_xueKelist2)
    RecyclerView rv_XueKelist2;
    @BindView(R.id.rv_xueKelist3)
    RecyclerView rv_XueKelist3;
    @BindView(R.id.tv_task_name)
    TextView tv_task_name;
    @BindView(R.id.tv_goCommit)
    TextView tv_goCommit;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.tv_userTitle)
    TextView tv_userTitle;

    @BindView(R.id.tv_settile)
    TextView tv_setTile;
    @BindView(R.id.ll_xuanze_layout)
    LinearLayout ll_xuanzhe_layout;
    @BindView(R.id.ll_jieda_layout)
    LinearLayout ll_jieda_layout;
    @BindView(R.id.ll_zhuguan_layout)
    LinearLayout ll_zhuguan_layout;

    @BindView(R.id.ll_title)
    LinearLayout ll_title;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    /**
     * Static, so it is shared by every instance and outlives this screen; setData must fill it
     * before the screen builds its list, and it is also read after a successful submit to delete
     * stored drafts.
     */
    private static List<AfterClassQuestionRsp.DataEntity> questionList;
    /**
     * Bound to the same view id as rv_XueKelist, so both fields point at one RecyclerView;
     * setupRecyclerView uses this one.
     */
    @BindView(R.id.rv_xueKelist)
    RecyclerView mRecyclerview;
    /**
     * taskId is sent as the form's taskid and used as the section key when loading stored drafts;
     * taskMngId is only passed on to the report screen for task type "8".
     */
    private String taskId, taskMngId;
    /**
     * 学科id
     */
    private int subId;
    private String whereFrom;

    /**
     * Set to "overtime" when the stored consuming time is negative, otherwise empty, and passed to
     * the confirm dialogs of the non-"pksai" routes.
     */
    private String status;
    private String outTime;
    /**
     * must equal to "must" makes initData click the submit button itself, so the answers go out
     * without a confirm dialog.
     */
    private String consumingtime, must = "";


    @BindView(R.id.tv_mytime)
    TextView tvMytime;
    @BindView(R.id.ll_pk_title_layout)
    LinearLayout llPkTitleLayout;
    @BindView(R.id.tv_pkman)
    TextView tvPkman;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_other_title_layout)
    ConstraintLayout llOtherTitleLayout;
    /**
     * skipFlag "1" on the "pksai" route submits at once in initData instead of waiting for a push
     * message.
     */
    private String skipFlag;
    private int nowNum;
    private RecordTimeCostAltPresenter submitPresenter;
    private String chapter, trackNum;
    /**
     * Answer time as given by AnswerTimeEvent; the handler's tick cases add one per one-second
     * message, and it is sent with every presenter submission.
     */
    private long answerTime;
    /**
     * Built only on the "pksai" route in initData, and read in onRecordTimeCost when that route's
     * submission succeeds.
     */
    private StringBuilder pkInfo;
    private String miniQid;
    private String sid;
    private String nowTitle;
    private String myType;
    private int endTime;
    private String markingtype;
    private String taskType;
    private String taskname, chaptername;
    private String znName;
    /**
     * Filled only by onMessageEvent; it stays null until a sticky AnswerEventbusbean has been
     * delivered.
     */
    private String answerJson;
    /**
     * Header time text, rebuilt as time passes and handed on to some result screens as the "time"
     * extra.
     */
    private String timeText;
    /**
     * Holds the presenter made when a confirm dialog is accepted on the four presenter routes.
     */
    private ViewCallbacks.MapResultDestroyCallback uploadPresenter;

    /**
     * Must be called before the activity starts, since initData builds the list from this field
     * only once.
     */
    public static void setData(List<AfterClassQuestionRsp.DataEntity> questionList1) {
        questionList = questionList1;
    }

    /**
     * Handles message 1 (submit) from the push receiver, plus the time-tick messages 2 and 101.
     */
    private WeakActivityHandler handler = new WeakActivityHandler(this);

    /**
     * Sticky, so registering in initData delivers the last posted answer JSON right away, before
     * any submit code runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(AnswerEventbusbean eventbusbean) {
        answerJson = eventbusbean.getJson();
    }

    /**
     * Runs on the main thread because it writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetTime(AnswerTimeEvent event) {
        answerTime = event.getTime();
        String s = TimeFormat.formatDuration(answerTime);
        // Only the "pksai" route and the four presenter routes change the header; other routes
        // ignore the time.
        if (!StrUtils.isNullOrEmpty(whereFrom)) {
            if ("ririqing".equals(whereFrom) || "xqcp".equals(whereFrom) || "ctcz".equals(whereFrom) || "tzlx".equals(whereFrom)) {
                this.tvPkman.setText("作答时长：" + s);
                // The time range line is rebuilt only on whole minutes: an answerTime of 120
                // refreshes it, 121 does not.
                if (answerTime % 60 == 0) {
                    timeText = "时间：" + SharedPrefs.get("evaluateAnswerStartTime", "") + "至" + AppConfig.formatMonthDayTime(System.currentTimeMillis());
                    tvTitle.setText(timeText);
                }
            } else if ("pksai".equals(whereFrom)) {
                // The padding spaces place the answer count beside the duration on one line.
                this.tvPkman.setText(new StringBuffer().
                                append("作答时长：").append(s + "                 ").append("答题人数：").append(nowNum));
            }
        }
    }

    /**
     * Unregisters from EventBus so no further events reach a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().clearCaches();
        // The receiver exists only when the "pksai" route registered it without the skip flag,
        // hence the null check.
        if (messageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        }
    }

    @Override
    protected void initData() {
        // Must come before the reads below: the sticky answer JSON is delivered during
        // registration, and the skip and out-of-time paths further down submit it at once.
        EventBus.getDefault().register(this);
        // Keeps this screen in ActivityStack once, even if initData runs again.
        if (!ActivityStack.activityList.contains(this)) {
            ActivityStack.add(this);
        }
        // The preference file has to be opened before the reads below; those values default to
        // empty strings when missing.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        consumingtime = (String) SharedPrefs.get("consumingtime", "");
        String startTime = (String) SharedPrefs.get("starttime", "");
        String endTimeStr = (String) SharedPrefs.get("endtime", "");

        taskId = getIntent().getStringExtra("taskid");
        taskMngId = getIntent().getStringExtra("taskmngid");
        // outTime "1" uploads right away through uploadAnswers further down.
        outTime = getIntent().getStringExtra("outTime");//是否超时
        must = getIntent().getStringExtra("must");
        subId = getIntent().getIntExtra("subid", 0);
        endTime = getIntent().getIntExtra("endtime", 0);
        whereFrom = getIntent().getStringExtra("wherefrom");

        skipFlag = getIntent().getStringExtra("skip");
        // Defaults to 1 and is only shown as the answer count on the "pksai" header.
        nowNum = getIntent().getIntExtra("nowNum", 1);
        chapter = getIntent().getStringExtra("chapter");
        trackNum = getIntent().getStringExtra("mtracknum");
        miniQid = getIntent().getStringExtra("miniqid");
        sid = getIntent().getStringExtra("sid");
        nowTitle = getIntent().getStringExtra("nowtitle");
        myType = getIntent().getStringExtra("mytype");
        markingtype = getIntent().getStringExtra("markingtype");
        taskname = getIntent().getStringExtra("taskname");
        chaptername = getIntent().getStringExtra("chaptername");
        znName = getIntent().getStringExtra("znName");
        taskType = getIntent().getStringExtra("taskType");
        tv_task_name.setText(taskname);
        if (!StrUtils.isNullOrEmpty(chaptername))
            tv_userTitle.setText("章节：" + chaptername);
        else
            tv_userTitle.setText("" + chaptername);
        tv_userTitle.setSelected(true);
        ll_title.setBackgroundResource(R.color.white);
        tv_setTile.setTextColor(Color.BLACK);
        iv_back.setImageResource(R.drawable.back);
        tv_time.setText("时间：" + startTime + " 至 " + endTimeStr);

        // The "pksai" route swaps in the compact header and builds pkInfo for the result screen.
        if ("pksai".equals(whereFrom)) {
            llPkTitleLayout.setVisibility(View.VISIBLE);
            llOtherTitleLayout.setVisibility(View.GONE);
            tv_task_name.setVisibility(View.GONE);
            String stagecd = (String) SharedPrefs.get("stagecd", "");
            String subjected = (String) SharedPrefs.get("subjected", "");
            pkInfo = new StringBuilder();
            Calendar calendar = Calendar.getInstance();//日历对象
            int year = calendar.get(Calendar.YEAR);
            // Calendar months count from 0, so a March value of 2 is shown as 3; the date is
            // written without zero padding.
            int month = calendar.get(Calendar.MONTH) + 1;//月份是从0开始的，所以取月份数字时要+1
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            pkInfo.append(year).append("-").append(month).append("-").append(day);
            // Stage codes "2", "3" and "4" add a school-stage label; any other code adds nothing.
            if (!TextUtils.isEmpty(stagecd)) {
                switch (stagecd) {
                    case "2":
                        pkInfo.append("小学");
                        break;
                    case "3":
                        pkInfo.append("初中");
                        break;
                    case "4":
                        pkInfo.append("高中");
                        break;
                }
            }
            tv_setTile.setText("答题详情");

            // With the skip flag the answers go out at once; otherwise the screen waits for a push
            // message, which submits through the handler.
            if ("1".equals(skipFlag)) {
                Log.e("AnswerTiJiaoActivity", "initView: ");
                submitAnswers();
            } else
                registerMessageReceiver();
            // Without a chapter the line is made INVISIBLE, so it still keeps its space in the
            // layout.
            if (chapter != null) {
                Log.d("RGXLL", "initView:pkChapter " + chapter);
                tvMytime.setText(new StringBuffer().append("章节：").append(chapter));
            } else {
                tvMytime.setVisibility(View.INVISIBLE);
            }
            tvTitle.setText(new StringBuffer().append("PK日期：").append(AppConfig.formatMonthDayTime(System.currentTimeMillis())));
            // answerTime is still its starting value here; onGetTime and the handler update this
            // line later.
            tvPkman.setText(new StringBuffer().
                            append("作答时长：").append(TimeFormat.formatDuration(answerTime) + "                 ").append("答题人数：").append(nowNum));
        } else if ("ririqing".equals(whereFrom) || "xqcp".equals(whereFrom) || "ctcz".equals(whereFrom) || "tzlx".equals(whereFrom)) {
            llPkTitleLayout.setVisibility(View.VISIBLE);
            llOtherTitleLayout.setVisibility(View.GONE);
            tv_task_name.setVisibility(View.GONE);
            tv_setTile.setText("答题详情");
            timeText = "时间：" + SharedPrefs.get("evaluateAnswerStartTime", "") + "至" + AppConfig.formatMonthDayTime(System.currentTimeMillis());
            tvTitle.setText(timeText);
            // "xqcp" shows the chapter line even when nowTitle is empty; the other three hide it
            // in that case.
            if ("xqcp".equals(whereFrom)) {
                tvMytime.setText("章节：" + nowTitle);
            } else {
                if (!TextUtils.isEmpty(nowTitle)) {
                    Log.d("RGXLL", "initView:taskname " + nowTitle);
                    tvMytime.setText("章节：" + nowTitle);
                } else {
                    tvMytime.setVisibility(View.INVISIBLE);
                }
            }
            // "ctcz" and "tzlx" hide the time range line but keep its space.
            if ("ctcz".equals(whereFrom) || "tzlx".equals(whereFrom)) {
                tvTitle.setVisibility(View.INVISIBLE);
            }


        } else {
            llPkTitleLayout.setVisibility(View.GONE);
            llOtherTitleLayout.setVisibility(View.VISIBLE);
            tv_setTile.setText("答题详情");

        }
        // consumingtime comes from preferences as text; a negative value marks the submission as
        // overtime for the dialogs.
        if (Integer.parseInt(consumingtime) < 0) {
            status = "overtime";
        } else {
            status = "";
        }


        // An outTime of "1" uploads immediately; any other non-null value ends initData here, so
        // the back button, the list and the submit button are not wired up in that case.
        if (outTime != null) {
            if (!outTime.equals("1"))
                return;
            uploadAnswers(answerJson, consumingtime);//消耗时长
        }

        // The back bar just closes the screen without submitting.
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnswerTiJiaoActivity.this.finish();
            }
        });
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");

        // Fills the list from the static questionList; if it is null the list stays empty.
        setupRecyclerView();

        /**
         * 作答详情页面的提交按钮的点击事件
         *
         */
        tv_goCommit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The forced path asks nothing; a GlobalVars.token of "3" first shows the
                // exam-over dialog, whose confirm does the upload.
                if ("must".equals(must)) {

                    if ("3".equals(GlobalVars.token)) {
                        showExitDialog();
                    } else
                        uploadAnswers(answerJson, consumingtime);//消耗时长
                    SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                } else {
                    if ("pksai".equals(whereFrom)) {
                        String msg = "您确定要提交吗？";
                        // Any cached answer with an empty answerbody1 switches to the warning
                        // text; the loop stops at the first one found.
                        for (UploadAnswerAll uploadAnswerAll : GlobalVars.answerCache.values()) {
                            String answerbody1 = uploadAnswerAll.getAnswerbody1();
                            if (StrUtils.isNullOrEmpty(answerbody1)) {
                                msg = "你还有未作答的题目，确定要提交吗？";
                                break;
                            }
                        }
                        // The "pksai" dialog gets an empty status, so the overtime state is not
                        // passed to it.
                        StatusDialog statusDialog = new StatusDialog(getActivity(), msg, "");
                        statusDialog.setCancelable(false);
                        statusDialog.show();
                        statusDialog.setListener(new StatusDialog.Listener() {
                            @Override
                            public void onConfirm() {
                                statusDialog.dismiss();
                                Log.e("AnswerTiJiaoActivity", "doProceed: " + answerJson + "--------" + trackNum);
                                submitAnswers();
                            }

                            @Override
                            public void onCancel() {
                                statusDialog.dismiss();
                            }
                        });
                    } else if ("ririqing".equals(whereFrom) || "xqcp".equals(whereFrom) || "ctcz".equals(whereFrom) || "tzlx".equals(whereFrom)) {
                        String msg = "您确定要提交吗？";
                        for (UploadAnswerAll uploadAnswerAll : GlobalVars.answerCache.values()) {
                            String answerbody1 = uploadAnswerAll.getAnswerbody1();
                            if (StrUtils.isNullOrEmpty(answerbody1)) {
                                msg = "你还有未作答的题目，确定要提交吗？";
                                break;
                            }
                        }
                        StatusDialog statusDialog = new StatusDialog(getActivity(), msg, status);
                        statusDialog.setCancelable(false);
                        statusDialog.show();
                        statusDialog.setListener(new StatusDialog.Listener() {
                            @Override
                            public void onConfirm() {
                                statusDialog.dismiss();

                                // "ctcz" and "tzlx" use the same builder and differ only by "1" or
                                // "2"; "xqcp" uses buildSubmitAnswer and the rest
                                // buildSubmitStudy, all keyed by sid or miniQid.
                                if ("ctcz".equals(whereFrom)) {
                                    uploadPresenter = new BrushAnswerDetailPresenter(AnswerTiJiaoActivity.this);
                                    uploadPresenter.onMapResult(true, ApiParams.buildExpandAnswers(answerJson, miniQid, "1", answerTime, "-1"));
                                } else if ("tzlx".equals(whereFrom)) {
                                    uploadPresenter = new BrushAnswerDetailPresenter(AnswerTiJiaoActivity.this);
                                    uploadPresenter.onMapResult(true, ApiParams.buildExpandAnswers(answerJson, miniQid, "2", answerTime, "-1"));
                                } else if ("xqcp".equals(whereFrom)) {
                                    Log.e("AnswerTiJiaoActivity", "doProceed: xxxx");
                                    uploadPresenter = new BrushAnswerDetailPresenter(AnswerTiJiaoActivity.this);
                                    uploadPresenter.onMapResult(true, ApiParams.buildSubmitAnswer(answerJson, sid, answerTime));
                                } else {
                                    uploadPresenter = new BrushAnswerDetailPresenter(AnswerTiJiaoActivity.this);
                                    uploadPresenter.onMapResult(true, ApiParams.buildSubmitStudy(answerJson, sid, answerTime));
                                }
                            }

                            @Override
                            public void onCancel() {
                                statusDialog.dismiss();
                            }
                        });
                        Log.e("AnswerTiJiaoActivity", "doProceed: 1" + myType + "---" + sid);
                    } else {
                        // Routes not named above confirm and then post the multipart form.
                        StatusDialog statusDialog = new StatusDialog(getActivity(), "您确定要提交吗？", status);
                        statusDialog.setCancelable(false);
                        statusDialog.show();
                        statusDialog.setListener(new StatusDialog.Listener() {
                            @Override
                            public void onConfirm() {
                                statusDialog.dismiss();
                                uploadAnswers(answerJson, consumingtime);//消耗时长
                            }

                            @Override
                            public void onCancel() {
                                statusDialog.dismiss();
                            }
                        });
                    }
                }
            }
        });
        // Reuses the click handler above, so the forced submit takes the same path as a user's
        // tap.
        if ("must".equals(must)) {
            tv_goCommit.performClick();
        }
    }

    /**
     * Not cancelable, so the only way out is confirming, which uploads the answers.
     */
    public void showExitDialog() {
        QuestionRemindDialog questionRemindDialog = new QuestionRemindDialog(AnswerTiJiaoActivity.this, "任务提示","考试结束，停止答题");
        questionRemindDialog.setCancelable(false);
        questionRemindDialog.show();
        questionRemindDialog.setListener(new QuestionRemindDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                questionRemindDialog.dismiss();
                uploadAnswers(answerJson, consumingtime);//消耗时长
            }
        });
    }

    /**
     * A vertical list with one BusinessAdapter over the static questionList.
     */
    private void setupRecyclerView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        if (questionList != null) {
            BusinessAdapter businessAdapter = new BusinessAdapter(this, questionList);
            mRecyclerview.setAdapter(businessAdapter);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer_text_tijiao;

    }

    /**
     * 上传答案及草稿图片
     */
    private void uploadAnswers(String answerJson, String consumingTime) {
        // Builds one multipart form with the answers, the consuming time and compressed draft
        // images, then posts it asynchronously. A null answerJson or taskId throws inside this try
        // and ends in the failure toast without sending anything.
        String token = AppConfig.token;
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("token", token);
            builder.addFormDataPart("service", "App.Task.CheckAnswers");
            builder.addFormDataPart("taskid", taskId);
            builder.addFormDataPart("answerjson", answerJson);
            Log.e("AnswerTiJiaoActivity", "upLoadTiJiaoMsg: " + answerJson.toString());
            builder.addFormDataPart("consumingtime", consumingTime);
            Log.e("RGXLL", "endtime+++++ " + consumingTime);
            // subid is sent only when the intent gave a nonzero subject id.
            if (subId != 0)
                builder.addFormDataPart("subid", "" + subId);

            // Drafts are stored per question under the task id; only questions with a saved draft
            // path add an image.
            List<QuestionEntity> list = QuestionManager.getInstance().listBySectionId(QuestionManager.nullToEmpty(taskId));
            StringBuffer bff = new StringBuffer();
            if (list != null)
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getMistakes() != null) {
                        File file = new File(list.get(i).getMistakes());
                        // Each draft is compressed within 1200 by 1200 before upload and sent
                        // under the repeated "file[]" part name.
                        File compressedImageFile = ImageCompressor.compressImage(list.get(i).getMistakes(), 1200f, 1200f, file.getName());
                        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), compressedImageFile);
                        builder.addFormDataPart("file[]", FileUtils.encodeFileName(compressedImageFile.getName()), body);
                        // Ids are joined with a leading comma, so drafts for questions 5 and 9
                        // give ",5,9"; with no drafts an empty string is sent.
                        bff.append("," + list.get(i).getQuestionId());
                    }
                }
            builder.addFormDataPart("draft_paper_ids", bff.toString());
            MultipartBody requestBody = builder.build();
            // enqueue runs the request off the main thread, and Retrofit on Android delivers the
            // callbacks back on the main thread, so they can touch views.
            RetrofitClient.uploadDraught(requestBody.parts()).enqueue(new Callback<UploadDraughtRsp>() {
                @Override
                public void onResponse(Call<UploadDraughtRsp> call, Response<UploadDraughtRsp> response) {
                    // An empty body leaves the screen as it was, with no message shown.
                    if (response.body() == null) {
                        return;
                    }
                    // 200 is success, 411 shows the kicked-out dialog, and any other code shows
                    // the server's message.
                    if (response.body().getRet() == 200) {
                        ActivityStack.remove(new AnswerAfterclassZYActivity());
                        ToastUtil.showToast(AnswerTiJiaoActivity.this, "答案提交成功！");
                        if ("3".equals(GlobalVars.token)) {
                            // When checkOver is 1 the user is told analysis opens after the test
                            // ends, and the screen closes after 500 ms with result code 3 and no
                            // report.
                            if (response.body().getData().getCheckOver() == 1) {
                                ToastUtil.showToast(AnswerTiJiaoActivity.this, "测试时间结束后，即可查看解析");
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setResult(3, new Intent());
                                        finish();
                                    }
                                }, 500);

                            } else {
                                jumpToResult();
                            }

                        } else {
                            jumpToResult();
                        }
                        // After success the stored drafts of every question in the list are
                        // deleted by question id and task id.
                        if (questionList != null && questionList.size() > 0) {
                            for (int i = 0; i < questionList.size(); i++) {
                                for (int j = 0; j < questionList.get(i).getSet().size(); j++) {
                                    QuestionManager.getInstance().deleteBySectionAndQuestion(questionList.get(i).getSet().get(j).getId(), questionList.get(i).getSet().get(j).getTask_id());
                                }
                            }
                        }
                    } else if (response.body().getRet() == 411) {
                        showKickedOutDialog();
                    } else {
                        ToastUtil.showToast(getActivity(), "" + response.body().getMsg());
                    }
                }

                @Override
                public void onFailure(Call<UploadDraughtRsp> call, Throwable t) {
                    // On network failure nothing is retried and the screen stays open.
                    Log.e("AnswerTiJiaoActivity", "onFailure: " + t.toString());
                    ToastUtil.showToast(getActivity(), "上传失败");

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(getActivity(), "上传失败");
        }
    }

    /**
     * Opens the report screen that matches the task type, then finishes with result code 3 so the
     * caller knows the answers were sent.
     */
    private void jumpToResult() {
        // Type "8" goes to the report screen with the task ids, type "9" to the evaluation screen,
        // and any other type to the marking detail screen.
        if ("8".equals(taskType)) {
            Intent intent = new Intent(getActivity(), JingjiReportActivity.class);
            intent.putExtra("taskid", taskId);
            intent.putExtra("taskmngid", taskMngId);
            intent.putExtra("taskType", taskType);

            startActivity(intent);
            setResult(3, new Intent());
            finish();

        } else if ("9".equals(taskType)) {
            Intent intent = new Intent(getActivity(), BrushAnswerPiGaiOverNewActivity.class);
            intent.putExtra("type", "2");
            intent.putExtra("staskid", GlobalVars.userName);
            startActivity(intent);
            setResult(3, new Intent());
            finish();
            // userName (the task row's id, set by the task list) is cleared only after the intent
            // has copied it, so the next task starts without a stale id.
            GlobalVars.userName = "";
        } else {
            Intent intent = new Intent(getActivity(), AnswerPiGaiDetailsActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("markingtype", markingtype);
            intent.putExtra("   ", taskType);
            startActivity(intent);
            setResult(3, new Intent());
            finish();

        }
    }


    /**
     * 返回键的监听按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without submitting; the event is still passed on to the
        // superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Used by the "pksai" route. The presenter is made once and reused, and its result comes back
     * through onRecordTimeCost.
     */
    private void submitAnswers() {
        if (submitPresenter == null) {
            submitPresenter = new RecordTimeCostAltPresenter(this);
        }
        submitPresenter.onMapResult(true, ApiParams.buildPkAnswer(answerJson, trackNum, answerTime, "1"));
    }

    /**
     * Listens for push messages relayed as local broadcasts; "105" and "106" are the handled
     * values.
     */
    public void registerMessageReceiver() {
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
    }

    /**
     * Only a 200 reply moves on; any other reply leaves the screen open and shows nothing.
     */
    @Override
    public void onRecordTimeCost(RecordTimeCostRsp rsp) {
        if (rsp == null) return;
        if (rsp.getRet() == 200) {
            Intent intent = new Intent(this, PKResultActivity.class);
            intent.putExtra("mtracknum", trackNum);
            // pkInfo was built in initData on the "pksai" route, which is the only route that
            // calls submitAnswers.
            intent.putExtra("info", pkInfo.toString());
            startActivity(intent);
            setResult(3, new Intent());
            finish();
        }
    }

    /**
     * Result of the four presenter routes. It picks a result screen from the route and from
     * whether the first question group is a choice type, then finishes this screen.
     */
    @Override
    public void onBrushAnswerPiGaiDetail(BrushAnswerPiGaiDetailBean brushAnswerPiGaiDetailBean) {
        if (brushAnswerPiGaiDetailBean == null) return;
        if (brushAnswerPiGaiDetailBean.getRet() == 200) {
            // An empty result list returns without opening anything or closing this screen.
            if (brushAnswerPiGaiDetailBean.getData().getList() == null || brushAnswerPiGaiDetailBean.getData().getList().size() == 0)
                return;
            String name = brushAnswerPiGaiDetailBean.getData().getList().get(0).getName();
            // Choice-type groups first delete the stored drafts, keyed here by question id and
            // sid, before opening a result screen.
            if (brushAnswerPiGaiDetailBean.getData().getList() != null && ("选择题".equals(name) || "单选题".equals(name) || "多选题".equals(name))) {
                if (questionList != null && questionList.size() > 0) {
                    for (int i = 0; i < questionList.size(); i++) {
                        for (int j = 0; j < questionList.get(i).getSet().size(); j++) {
                            QuestionManager.getInstance().deleteBySectionAndQuestion(questionList.get(i).getSet().get(j).getId(), questionList.get(i).getSet().get(j).getSid());
                        }
                    }
                }

                if ("ctcz".equals(whereFrom)) {
                    List<BrushAnswerPiGaiDetailBean.DataEntity.SetQuestionEntity.SetEntity> set = brushAnswerPiGaiDetailBean.getData().getList().get(0).getSet();
                    if (set == null || set.size() == 0) return;
                    Log.e("AnswerTiJiaoActivity", "x: 1");
                    Intent intent = new Intent(getActivity(), BrushAnalyActivity.class);
                    intent.putExtra("mytype", "only");
                    intent.putExtra("uniqid", miniQid);
                    intent.putExtra("quesid", brushAnswerPiGaiDetailBean.getData().getList().get(0).getSet().get(0).getQuestion_id());
                    startActivity(intent);
                    // FinishEvent 101 is posted so other screens subscribed to it can close
                    // together with this one.
                    EventBus.getDefault().post(new FinishEvent(101));
                    finish();
                } else if ("tzlx".equals(whereFrom)) {
                    Log.e("AnswerTiJiaoActivity", "x: 2" + sid);
                    Intent intent = new Intent(getActivity(), BrushAnswerPiGaiOverActivity.class);
                    intent.putExtra("bean", brushAnswerPiGaiDetailBean);
                    intent.putExtra("uniqid", miniQid);
                    intent.putExtra("from", "allxz");
                    intent.putExtra("mytype", myType);
                    intent.putExtra("time", timeText);
                    intent.putExtra("nowtitle", nowTitle);
                    startActivity(intent);
                    EventBus.getDefault().post(new FinishEvent(101));
                } else if ("xqcp".equals(whereFrom)) {
                    Log.e("AnswerTiJiaoActivity", "x: 3");
                    Intent intent = new Intent(getActivity(), BrushAnswerPiGaiOverNewActivity.class);
                    intent.putExtra("mytype", myType);
                    intent.putExtra("bean", brushAnswerPiGaiDetailBean);
                    intent.putExtra("sid", sid);
                    intent.putExtra("type", "1");
                    intent.putExtra("from", "allxz");
                    startActivity(intent);
                    EventBus.getDefault().post(new FinishEvent(101));
                } else {
                    Log.e("AnswerTiJiaoActivity", "x: 4");
                    Intent intent = new Intent(getActivity(), BrushAnswerPiGaiDetailActivity.class);
                    intent.putExtra("bean", brushAnswerPiGaiDetailBean);
                    intent.putExtra("mytype", myType);
                    intent.putExtra("sid", sid);
                    intent.putExtra("from", "ririqing");
                    intent.putExtra("time", timeText);
                    startActivity(intent);
                    EventBus.getDefault().post(new FinishEvent(101));
                }
            } else {
                // Non-choice groups keep their drafts and go to a detail or overview screen based
                // on the route.
                if ("ctcz".equals(whereFrom) || "tzlx".equals(whereFrom)) {
                    Log.e("AnswerTiJiaoActivity", "x: 5");
                    Intent intent = new Intent(getActivity(), BrushAnswerPiGaiDetailActivity.class);
                    intent.putExtra("bean", brushAnswerPiGaiDetailBean);
                    intent.putExtra("mytype", myType);
                    intent.putExtra("uniqid", miniQid);
                    startActivity(intent);
                    EventBus.getDefault().post(new FinishEvent(101));
                } else if ("xqcp".equals(whereFrom)) {
                    Log.e("AnswerTiJiaoActivity", "x: 6");
                    Intent intent = new Intent(getActivity(), BrushAnswerPiGaiOverNewActivity.class);
                    intent.putExtra("bean", brushAnswerPiGaiDetailBean);
                    intent.putExtra("sid", sid);
                    intent.putExtra("type", "1");
                    intent.putExtra("mytype", myType);
                    intent.putExtra("from", "allxz");
                    startActivity(intent);
                    EventBus.getDefault().post(new FinishEvent(101));
                } else {
                    Log.e("AnswerTiJiaoActivity", "x: 7");
                    Intent intent = new Intent(getActivity(), BrushAnswerPiGaiDetailActivity.class);
                    intent.putExtra("bean", brushAnswerPiGaiDetailBean);
                    intent.putExtra("sid", sid);
                    intent.putExtra("mytype", myType);
                    startActivity(intent);
                    EventBus.getDefault().post(new FinishEvent(101));
                }
            }
            // Every branch that got a non-empty 200 reply ends here by closing this screen.
            finish();
        } else {
            // A non-200 reply shows the server's message and keeps the screen open.
            ToastUtil.showToast(getActivity(), "" + brushAnswerPiGaiDetailBean.getMsg());
        }
    }

    /**
     * Created only by registerMessageReceiver; onDestroy unregisters it when it is non-null.
     */
    private MessageReceiver messageReceiver;

    public void onRequestFinish() {
    }

    //for receive customer msg from jpush server
    public class MessageReceiver extends BroadcastReceiver {
        /**
         * Exceptions are caught and printed, so a bad message cannot crash the receiver; values
         * other than "105" and "106" are ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                    String messge = intent.getStringExtra("message");
                    if (messge != null) {
                        switch (messge) {
                            case "105":

                                // "105" only warns that one minute is left.
                                ToastUtil.showToast(AnswerTiJiaoActivity.this, "答题时间还剩下一分钟");
                                break;
                            case "106":
                                // "106" submits through the handler, which first checks that the
                                // activity is still alive.
                                if (handler == null)
                                    handler = new WeakActivityHandler(AnswerTiJiaoActivity.this);
                                handler.sendEmptyMessage(1);

                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the activity by WeakReference so queued messages do not keep a closed screen in
     * memory; each message is dropped once the activity is gone or finishing.
     */
    private class WeakActivityHandler extends Handler {
        private final WeakReference<AnswerTiJiaoActivity> activityRef;

        public WeakActivityHandler(AnswerTiJiaoActivity home) {
            activityRef = new WeakReference(home);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final AnswerTiJiaoActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    activity.submitAnswers();
                    break;
                // Case 2 adds one second and reposts itself every 1000 ms; removeMessages first
                // keeps only one tick queued, so the count does not speed up.
                case 2:
                    removeMessages(2);
                    activity.answerTime = activity.answerTime + 1;
                    String s = TimeFormat.formatDuration(activity.answerTime);
                    // The duration line is left alone on the "pksai" route, where that view shows
                    // the chapter.
                    if (!"pksai".equals(AnswerTiJiaoActivity.this.whereFrom))
                        activity.tvMytime.setText(new StringBuffer().append("作答时长：").append(s));
                    sendEmptyMessageDelayed(2, 1000);
                    break;
                // Case 101 advances the counter and refreshes both header lines, then queues
                // message 1, which case 1 handles by submitting, one second later.
                case 101:
                    removeMessages(1);
                    activity.answerTime = activity.answerTime + 1;
                    String time = TimeFormat.formatDuration(activity.answerTime);
                    activity.tvPkman.setText("作答时长：" + time);
                    activity.timeText = "时间：" + SharedPrefs.get("evaluateAnswerStartTime", "") + "至" + AppConfig.formatMonthDayTime(System.currentTimeMillis());
                    activity.tvTitle.setText(activity.timeText);
                    sendEmptyMessageDelayed(1, 1000);
                    break;
            }
        }
    }

}
