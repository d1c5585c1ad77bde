/*
 * Shows the answer sheet for a brush-answer session and submits the answers once the student
 * confirms. Before launch, callers pass the question groups and the owning BrushAnswerActivity
 * through static setters, and pass the answers, ids, mode and starting seconds as intent extras.
 * initData fills the header, starts a one-second TimerHandler tick, builds a nested list of
 * question numbers marked from AnswerData.answerCache, and wires the submit button to a confirm
 * dialog. Confirming builds request parameters for the mode and passes them to a
 * BrushAnswerDetailPresenter, which is given this activity as its callback.
 * onBrushAnswerPiGaiDetail then opens the next screen for the mode and the question kind, closes
 * the parent and finishes.
 */
package com.my.studenthdpad.content.activity.brushanswer;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.evaluationreport.BrushAnswerPiGaiOverNewActivity;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.host.HostHelper;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.AnswerData;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.entry.BrushAnswerPiGaiDetailBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.BrushAnswerPiGaiCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.MapResultDestroyCallbackT;
import com.my.studenthdpad.content.presenter.BrushAnswerDetailPresenter;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.DebouncedItemClickListener;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.TimeFormat;
import com.my.studenthdpad.content.widget.dialog.StatusDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Works in four modes, chosen by the "mytype" extra: "only", "tzlx", "xqcp1", and any other value,
 * which is shown as 日日清.
 */
public class BrushAnswerTiJiaoActivity extends BaseActivity implements BrushAnswerPiGaiCallback {
    /**
     * Static, so setData must run before this activity is started; setupRecyclerView reads this
     * list for both the adapter data and each row's bind.
     */
    private static List<AfterClassQuestionRsp.DataEntity> questionList;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_setTile)
    TextView tvTile;
    @BindView(R.id.tv_title_brushtijiao_activity)
    TextView tvTitle;
    @BindView(R.id.tv_goCommit_brushtijiao_activity)
    TextView tv_goCommit;
    @BindView(R.id.tv_chaptername)
    TextView tv_chaptername;
    @BindView(R.id.rv__brushtijiao_activity)
    RecyclerView recyclerView;
    private CommonAdapter questionAdapter;
    @BindView(R.id.tv_time_alltime)
    TextView tvAllTime;
    /**
     * Static reference to the answering screen, closed once a graded result opens the next screen;
     * it may stay null, and every use checks for that.
     */
    private static BrushAnswerActivity parentActivity;
    private String miniQid;

    private String questionType;
    private String answerJson;
    private String sessionId;
    /**
     * Created anew on each confirmed submit.
     */
    private MapResultDestroyCallbackT presenter;
    /**
     * Time-range text, rebuilt on every timer tick and passed on as the "time" extra when a result
     * screen opens.
     */
    private String timeText;
    /**
     * Starts from the "time" extra, rises by one per tick, and is sent with the "xqcp1" and
     * default submissions.
     */
    private int elapsedSeconds;    // 已计时秒数
    /**
     * Created with the activity, but it only starts ticking when initData sends the first message.
     */
    BrushAnswerTiJiaoActivity.TimerHandler timerHandler = new BrushAnswerTiJiaoActivity.TimerHandler(this);

    /**
     * Replaces the shared list for the next launch.
     */
    public static void setData(List<AfterClassQuestionRsp.DataEntity> listdata) {
        questionList = listdata;
    }

    public static void setParentActivity(BrushAnswerActivity activity) {
        parentActivity = activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brush_answer_ti_jiao;
    }

    @Override
    protected void initData() {
        // The preferences helper is pointed at the same "HDPadUserSpCache" file before each group
        // of reads or writes in this class.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        questionType = getIntent().getStringExtra("mytype");
        answerJson = getIntent().getStringExtra("json");
        miniQid = getIntent().getStringExtra("miniqid");
        sessionId = getIntent().getStringExtra("sid");
        // Defaults to 0 when the caller passes no time, so the clock then counts from zero.
        elapsedSeconds = getIntent().getIntExtra("time", 0);
        String nowTitle = getIntent().getStringExtra("nowtitle");

        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String chapterName = (String) SharedPrefs.get("chaptername", "");
        String startTime = (String) SharedPrefs.get("starttime", "");
        String endTime = (String) SharedPrefs.get("endtime", "");
        // The header title follows the mode; "xqcp1" takes its title from the caller, and any
        // unknown mode falls back to 日日清.
        if ("only".equals(questionType)) {
            tvTile.setText("错题重做");
        } else if ("tzlx".equals(questionType)) {
            tvTile.setText("拓展练习");
        } else if ("xqcp1".equals(questionType)) {
            String evaluateTitle = getIntent().getStringExtra("evaluateTitle");
            tvTile.setText(evaluateTitle);
        } else {
            tvTile.setText("日日清");
        }

        // Shows the starting value at once, e.g. a "time" extra of 90 shows the formatted 90
        // seconds before the first tick.
        tvAllTime.setText(TimeFormat.formatDuration(Integer.valueOf(elapsedSeconds)));

        // Start time from preferences plus the current month, day and time, so the range's end
        // moves forward with each tick.
        timeText = "时间：" + SharedPrefs.get("evaluateAnswerStartTime", "")
                + "至"
                + AppConfig.formatMonthDayTime(System.currentTimeMillis());

        tvTitle.setText(timeText);


        if (!TextUtils.isEmpty(nowTitle)) {
            tv_chaptername.setText(nowTitle);
        }

        // The first tick is sent without delay, so the count goes up by one right away (90 becomes
        // 91), and then once a second.
        timerHandler.sendEmptyMessage(1);

        setupRecyclerView();

        tv_goCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation before submitting; the answers go out only from onConfirm.
                StatusDialog dialog = new StatusDialog(BrushAnswerTiJiaoActivity.this.getActivity(), "", "");
                // Not cancelable, so only the dialog's confirm or cancel buttons, through the
                // listener, can close it.
                dialog.setCancelable(false);
                dialog.show();
                dialog.setListener(new StatusDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        Log.e("BrushAnswerTiJiaoActivi", "doProceed: 1" + questionType + "---" + sessionId);
                        // The mode picks the request: "only" and "tzlx" both use
                        // buildExpandAnswers with miniQid and differ only in the "1" or "2"
                        // argument, while the other two send sessionId and the elapsed seconds.
                        if ("only".equals(questionType)) {
                            presenter = new BrushAnswerDetailPresenter(BrushAnswerTiJiaoActivity.this);
                            //错题重做
                            presenter.onMapResult(true, ApiParams.buildExpandAnswers(answerJson, miniQid, "1", 0L, "-1"));
                        } else if ("tzlx".equals(questionType)) {
                            //拓展练习
                            presenter = new BrushAnswerDetailPresenter(BrushAnswerTiJiaoActivity.this);
                            presenter.onMapResult(true, ApiParams.buildExpandAnswers(answerJson, miniQid, "2", 0L, "-1"));
                        } else if ("xqcp1".equals(questionType)) {
                            Log.e("BrushAnswerTiJiaoActivi", "doProceed: xxxx");
                            //测评平台
                            presenter = new BrushAnswerDetailPresenter(BrushAnswerTiJiaoActivity.this);
                            // elapsedSeconds is read at the moment of confirming, so it includes
                            // every tick up to then.
                            presenter.onMapResult(true, ApiParams.buildSubmitAnswer(answerJson, sessionId, (long) elapsedSeconds));
                        } else {
                            //日日清
                            presenter = new BrushAnswerDetailPresenter(BrushAnswerTiJiaoActivity.this);
                            presenter.onMapResult(true, ApiParams.buildSubmitStudy(answerJson, sessionId, (long) elapsedSeconds));
                        }

                        //缓存答案数据
                        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                        // The submitted answer JSON is kept in preferences under "jsonData" after
                        // the request has been handed to the presenter.
                        SharedPrefs.put("jsonData", answerJson);
                        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                        String taskid = (String) SharedPrefs.get("taskid", "");
                        // Logs the request URL with the answers and the stored taskid; the token
                        // is written as a masked literal.
                        Logger.debug("LogUtils:BrushAnswerTiJiaoActivity提交答案", HostHelper.getHost() + "?service=App.Task.CheckAnswers&token=***" + "&answerjson=" + answerJson+"&taskid="+taskid);
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
            }
        });

        // Back closes this screen without submitting and without saving a position.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
    }


    /**
     * Builds a two-level list: one outer row per question group, each holding a ten-column grid of
     * that group's question numbers.
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(BrushAnswerTiJiaoActivity.this));
        // The adapter reads questionList as it is when the adapter is built, so the list must be
        // set before initData runs.
        questionAdapter = new CommonAdapter<AfterClassQuestionRsp.DataEntity>(BrushAnswerTiJiaoActivity.this, R.layout.item_business, questionList) {
            @Override
            protected void convert(ViewHolder holder, final AfterClassQuestionRsp.DataEntity dataEntity, int position) {
                // The divider is shown only when there are at least two groups; a null or one-item
                // list hides it.
                if (questionList != null && questionList.size() > 1) {
                    holder.getView(R.id.line).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.line).setVisibility(View.GONE);
                }
                AfterClassQuestionRsp.DataEntity bean = questionList.get(position);
                ((TextView) holder.getView(R.id.productName_Tv)).setText(bean.getName());
                ((TextView) holder.getView(R.id.item_business_score)).setText("(共" + bean.getScore() + "分)");
                RecyclerView setRecyclerView = (RecyclerView) holder.getView(R.id.productRv);
                // Ten columns per row, so a group of 23 questions spans three rows.
                setRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 10));

                final List<AfterClassQuestionRsp.DataEntity.SetEntity> list = bean.getSet();
                CommonAdapter<AfterClassQuestionRsp.DataEntity.SetEntity> adapter = new CommonAdapter<AfterClassQuestionRsp.DataEntity.SetEntity>(mContext, R.layout.item_product, list) {
                    @Override
                    protected void convert(ViewHolder holder, AfterClassQuestionRsp.DataEntity.SetEntity bean, int position) {
                        ((TextView) holder.getView(R.id.productName_Tv)).setText(bean.getQuestionno());
                        // Picks the answerCache key: question_id in "tzlx" mode and id in every
                        // other mode, matching how the answers were stored.
                        String key = "";
                        if ("tzlx".equals(questionType)) {
                            key = bean.getQuestion_id();
                        } else {
                            key = bean.getId();
                        }
                        // When auto is "1", a question counts as answered only if its cached entry
                        // has a non-empty answerbody1; a missing entry counts as unanswered.
                        if (bean.getAuto().equals("1")) {
                            if (AnswerData.answerCache.containsKey(key)) {
                                if (!TextUtils.isEmpty(AnswerData.answerCache.get(key).getAnswerbody1())) {
                                    ((ImageView) holder.getView(R.id.productImg_Iv)).setImageResource(R.drawable.round_answered);
                                } else {
                                    ((ImageView) holder.getView(R.id.productImg_Iv)).setImageResource(R.drawable.round_unanswered);
                                }
                            } else {
                                ((ImageView) holder.getView(R.id.productImg_Iv)).setImageResource(R.drawable.round_unanswered);
                            }
                        } else if (bean.getAuto().equals("2")) {
                            // When auto is "2", a non-empty stu_answer_src or answerbody1 marks
                            // the question as answered. These marks set a background rather than
                            // an image, and an auto value other than "1" or "2" leaves the icon
                            // unchanged.
                            if (!AnswerData.answerCache.containsKey(key) || (TextUtils.isEmpty(AnswerData.answerCache.get(key).getStu_answer_src())
                                    && TextUtils.isEmpty(AnswerData.answerCache.get(key).getAnswerbody1()))) {
                                ((ImageView) holder.getView(R.id.productImg_Iv)).setBackgroundResource(R.drawable.ico_zgwd);
                            } else {
                                ((ImageView) holder.getView(R.id.productImg_Iv)).setBackgroundResource(R.drawable.ico_zgyd);
                            }
                        }
                    }
                };
                setRecyclerView.setAdapter(adapter);
                // Tapping a number returns to that question: question numbers start at 1 and pages
                // at 0, so "7" saves page 6.
                adapter.setOnItemClickListener(new DebouncedItemClickListener() {
                    @Override
                    public void onSingleItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        // A question number that is not all digits is ignored, so the tap does
                        // nothing and parseInt is never reached.
                        if (StrUtils.isDigits(list.get(position).getQuestionno())) {
                            savePositionAndFinish(Integer.parseInt(list.get(position).getQuestionno()) - 1);
                        }
                    }
                });
            }
        };

        recyclerView.setAdapter(questionAdapter);


    }

    /**
     * Saves the zero-based page under "positionPage" before closing, so the value is stored before
     * this screen ends.
     */
    private void savePositionAndFinish(int page) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        SharedPrefs.put("positionPage", page);
        finish();

    }


    //批改答案的回调
    @Override
    public void onBrushAnswerPiGaiDetail(BrushAnswerPiGaiDetailBean bean) {
        // Graded-result callback. A null bean returns at once and this screen stays open; every
        // other path ends at the finish below.
        if (bean == null) {
            return;
        }
        // The local questionType holds the first group's name, or null when the list is null or
        // empty, and shadows the mode field, which is why the mode is read as this.questionType.
        String questionType = bean.getData().getList() != null && !bean.getData().getList().isEmpty() ? bean.getData().getList().get(0).getName() : null;
        // The first group alone decides the kind: a name of 选择题 or 单选题 sends the result down the
        // "allxz" routes, and anything else, including an empty list, goes to the detail routes.
        if (bean.getData().getList() != null && ("选择题".equals(questionType) || "单选题".equals(questionType))) {
            if ("only".equals(this.questionType)) {//错题重做
                Log.e("BrushAnswerTiJiaoActivi", "x: 1");
                Intent intent = new Intent();
                intent.putExtra("mytype", "only");
                intent.putExtra("uniqid", miniQid);
                // In "only" mode with choice questions, no screen is opened: the caller gets
                // result code 2 with the mode and uniqid, and the parent activity is left open.
                setResult(2, intent);
                finish();
            } else if ("tzlx".equals(this.questionType)) {//拓展练习
                Log.e("BrushAnswerTiJiaoActivi", "x: 2"+sessionId);
                // Choice questions in "tzlx" mode go to BrushAnswerPiGaiOverActivity with uniqid
                // and the latest time text, but without sid.
                Intent intent = new Intent(getActivity(), BrushAnswerPiGaiOverActivity.class);
                intent.putExtra("bean", bean);
                intent.putExtra("uniqid", miniQid);
                intent.putExtra("from", "allxz");
                intent.putExtra("mytype", this.questionType);

                intent.putExtra("time", timeText);
                startActivity(intent);
                if (parentActivity != null) {
                    parentActivity.closeActivity();
                }
            } else if ("xqcp1".equals(this.questionType)) {  //  测评中心
                Log.e("BrushAnswerTiJiaoActivi", "x: 3");
                // Choice questions in "xqcp1" mode go to BrushAnswerPiGaiOverNewActivity with sid
                // and type "1" and without the time text.
                Intent intent = new Intent(getActivity(), BrushAnswerPiGaiOverNewActivity.class);
                intent.putExtra("mytype", this.questionType);
                intent.putExtra("bean", bean);
                intent.putExtra("sid", sessionId);
                intent.putExtra("type", "1");
                intent.putExtra("from", "allxz");
                startActivity(intent);
                if (parentActivity != null) {
                    parentActivity.closeActivity();
                }
            } else {
                Log.e("BrushAnswerTiJiaoActivi", "x: 4");
                // The default mode also goes to BrushAnswerPiGaiOverActivity, but with sid in
                // place of uniqid.
                Intent intent = new Intent(getActivity(), BrushAnswerPiGaiOverActivity.class);
                intent.putExtra("bean", bean);
                intent.putExtra("mytype", this.questionType);
                intent.putExtra("sid", sessionId);
                intent.putExtra("from", "allxz");

                intent.putExtra("time", timeText);
                startActivity(intent);
                if (parentActivity != null) {
                    parentActivity.closeActivity();
                }

            }
        } else {
            // Non-choice results in "only" and "tzlx" modes open BrushAnswerPiGaiDetailActivity,
            // keyed by uniqid.
            if ("only".equals(this.questionType) || "tzlx".equals(this.questionType)) {
                Log.e("BrushAnswerTiJiaoActivi", "x: 5");
                Intent intent = new Intent(getActivity(), BrushAnswerPiGaiDetailActivity.class);
                intent.putExtra("bean", bean);
                intent.putExtra("mytype", this.questionType);
                intent.putExtra("uniqid", miniQid);
                startActivity(intent);
                if (parentActivity != null) {
                    parentActivity.closeActivity();
                }
            } else if ("xqcp1".equals(this.questionType)) {
                Log.e("BrushAnswerTiJiaoActivi", "x: 6");
                Intent intent = new Intent(getActivity(), BrushAnswerPiGaiOverNewActivity.class);
                intent.putExtra("bean", bean);
                intent.putExtra("sid", sessionId);
                intent.putExtra("type", "1");
                intent.putExtra("mytype", this.questionType);
                startActivity(intent);
                if (parentActivity != null) {
                    parentActivity.closeActivity();
                }
            } else {
                Log.e("BrushAnswerTiJiaoActivi", "x: 7");
                Intent intent = new Intent(getActivity(), BrushAnswerPiGaiDetailActivity.class);
                intent.putExtra("bean", bean);
                intent.putExtra("sid", sessionId);
                intent.putExtra("mytype", this.questionType);

                startActivity(intent);
                if (parentActivity != null) {
                    parentActivity.closeActivity();
                }
            }

        }
        // Closing here means that going back from the result screen does not return to this answer
        // sheet.
        finish();

    }

    @Override
    public void onFinish2() {

    }

    /**
     * Static, and it holds the activity only weakly, so pending tick messages do not keep a closed
     * activity alive.
     */
    private static class TimerHandler extends Handler {
        private final WeakReference<BrushAnswerTiJiaoActivity> activityRef;

        public TimerHandler(BrushAnswerTiJiaoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BrushAnswerTiJiaoActivity activity = activityRef.get();
            // Ticks stop once the activity is collected or finishing, because no further message
            // is scheduled.
            if (activity == null || activity.isFinishing()) return;

            // 主任务计时
            if (msg.what== 1) {
                // Clearing any queued tick first leaves at most one tick pending, so the clock
                // never runs at double speed.
                removeMessages(1);
                // 答题计时
                activity.elapsedSeconds++;
                String hms = TimeFormat.formatDuration(activity.elapsedSeconds);
                activity.tvAllTime.setText(hms);

                activity.timeText = "时间：" + SharedPrefs.get("evaluateAnswerStartTime", "")
                        + "至"
                        + AppConfig.formatMonthDayTime(System.currentTimeMillis());

                activity.tvTitle.setText(activity.timeText);
                // Schedules the next tick one second later, which keeps the loop going until the
                // check above stops it.
                sendEmptyMessageDelayed(1, 1000);
            }
        }
    }
}
