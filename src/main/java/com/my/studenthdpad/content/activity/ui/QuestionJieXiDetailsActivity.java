/*
 * Shows the analysis of a task's questions one at a time, with each question split into a set of
 * tab pages. initData reads the task id and type from the intent and stores the id in shared
 * preferences. It may request resource info, then shows a loading dialog and requests the
 * questions. The two presenter callbacks fill the resource controls (onSourseInfo) and the
 * question list (onAnalysisQuestionsList), which also restores the starting question from the
 * "positionPage" preference. The previous and next buttons move the 1-based currentIndex and call
 * showQuestion, which sets auto and tabTitles and rebuilds the fragments and a fresh
 * AnswerPagerAdapter that reads that shared state.
 */
package com.my.studenthdpad.content.activity.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.GlideRequestsUtil;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.fragment.zuoye.answerFg.TabCountDifficultFragment;
import com.my.studenthdpad.content.activity.fragment.zuoye.answerFg.TabJieXiDifficultFragment;
import com.my.studenthdpad.content.activity.fragment.zuoye.answerFg.TabJieXiSimpleFragment;
import com.my.studenthdpad.content.activity.fragment.zuoye.answerFg.TabNotesDifficultFragment;
import com.my.studenthdpad.content.activity.fragment.zuoye.answerFg.TabResultDifficultFragment;
import com.my.studenthdpad.content.activity.fragment.zuoye.answerFg.TabSuperScholarDifficultFragment;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.host.HostHelper;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.AppCache;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AnalysisQuestionsRsp;
import com.my.studenthdpad.content.entry.SourseInfoRsp;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.AnalysisQuestionsCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.IAnalysisQuestionsPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.ISourseInfoPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.SourseInfoCallback;
import com.my.studenthdpad.content.presenter.AnalysisQuestionsPresenter;
import com.my.studenthdpad.content.presenter.SourseInfoPresenter;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.widget.dialog.AnalysisFinishDialog;
import com.my.studenthdpad.content.widget.dialog.DialogManager;
import com.my.studenthdpad.content.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class QuestionJieXiDetailsActivity extends BaseActivity implements SourseInfoCallback, AnalysisQuestionsCallback {
    /**
     * The question whose tabs are on screen; showQuestion is always called with this value after
     * navigation.
     */
    private AnalysisQuestionsRsp.DataEntity currentQuestion;
    /**
     * Decremented only by the previous button; it is not kept in step with currentIndex elsewhere.
     */
    private int currentPageIndex;
    private TabLayout tabLayout;
    private IAnalysisQuestionsPresenter analysisQuestionsPresenter;

    /**
     * Replaced by every showQuestion call, so it always refers to the latest question's tabs.
     */
    AnswerPagerAdapter pagerAdapter;
    private TabResultDifficultFragment resultFragment;
    private TabJieXiDifficultFragment jieXiDifficultFragment;
    private TabJieXiSimpleFragment jieXiSimpleFragment;
    private TabCountDifficultFragment countDifficultFragment;
    private TabNotesDifficultFragment notesDifficultFragment;
    private TabSuperScholarDifficultFragment superScholarDifficultFragment;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.btn_previous)
    Button btn_previous;
    @BindView(R.id.btn_nums)
    TextView btn_nums;
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.tv_numfirst)
    TextView tv_numfirst;
    @BindView(R.id.tv_time)
    CheckedTextView tv_time;
    @BindView(R.id.answer_jiexi_id)
    TextView answer_jiexi_id;
    @BindView(R.id.tv_setTile)
    TextView tv_setTile;
    @BindView(R.id.btn_find)
    TextView tv_sourse;
    @BindView(R.id.iv_lookTijiao)
    ImageView iv_lookTijiao;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.ll_time)
    LinearLayout ll_time;
    @BindView(R.id.ll_right)
    LinearLayout ll_right;
    @BindView(R.id.ll_looksuice)
    LinearLayout llLooksuice;
    @BindView(R.id.vp_answer)
    ViewPager vp_answer;
    private ISourseInfoPresenter sourseInfoPresenter;
    /**
     * A copy of the latest response, cleared before each fill; navigation reads questions instead.
     */
    private List<AnalysisQuestionsRsp.DataEntity> questionList = new ArrayList<AnalysisQuestionsRsp.DataEntity>();
    private String taskType;

    @Override
    protected void onResume() {
        super.onResume();
    }

    int currentPosition;
    private List<String> tabTitles = new ArrayList<>();


    /**
     * Navigation list indexed by currentIndex - 1; onAnalysisQuestionsList appends to it and never
     * clears it.
     */
    private List<AnalysisQuestionsRsp.DataEntity> questions = new ArrayList<AnalysisQuestionsRsp.DataEntity>();
    private List<SourseInfoRsp.DataEntity.ListEntity> sourseList = new ArrayList<SourseInfoRsp.DataEntity.ListEntity>();
    /**
     * Stays false unless changed elsewhere, so the id-and-difficulty label is only written when it
     * is true.
     */
    boolean showAnswerInfo = false;
    /**
     * 1-based number of the question on screen, from 1 to questions.size(), also shown in
     * tv_numfirst.
     */
    private int currentIndex = 1;
    private long lastClickTime;
    /**
     * Minimum gap, in milliseconds, between accepted next-button clicks.
     */
    private final int CLICK_INTERVAL_MS = 300;
    /**
     * Seconds elapsed; second and minute are derived from it on each tick.
     */
    int time = 0;
    int second = 0;
    int minute = 0;
    String timeText = "00:00";
    /**
     * Four display digits, minute tens, minute units, second tens, second units, kept between
     * ticks.
     */
    int timeDigits[] = {0, 0, 0, 0};
    /**
     * Message 1 is a one-second tick that reschedules itself, so once started it keeps ticking
     * until stopTimer clears the queue.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                //每秒钟 触发定时器
                time++;
                // Example: time 754 gives second 34 and minute 12, shown as "12:34"; time 125
                // gives second 5 and minute 2, shown as "02:05".
                second = time % 60;
                minute = time / 60;

                // From 6000 seconds on the minute needs three digits, so the tick returns without
                // updating or rescheduling and the clock stops.
                if (minute > 99) {
                    return;
                }
                // The four branches split each one- or two-digit value into a tens and a units
                // digit, padding single digits with a leading 0.
                if (second < 10 && minute < 10) {
                    timeDigits[0] = 0;
                    timeDigits[1] = minute;
                    timeDigits[2] = 0;
                    timeDigits[3] = second;
                } else if (second >= 10 && minute < 10) {
                    timeDigits[0] = 0;
                    timeDigits[1] = minute;
                    timeDigits[2] = (second + "").charAt(0) - '0';
                    timeDigits[3] = (second + "").charAt(1) - '0';
                } else if (second < 10 && minute >= 10) {
                    timeDigits[0] = (minute + "").charAt(0) - '0';
                    timeDigits[1] = (minute + "").charAt(1) - '0';
                    timeDigits[2] = 0;
                    timeDigits[3] = second;
                } else if (second >= 10 && minute >= 10) {
                    timeDigits[0] = (minute + "").charAt(0) - '0';
                    timeDigits[1] = (minute + "").charAt(1) - '0';
                    timeDigits[2] = (second + "").charAt(0) - '0';
                    timeDigits[3] = (second + "").charAt(1) - '0';
                }
                tv_time.setText(timeDigits[0] + "" + timeDigits[1] + ":" + timeDigits[2] + "" + timeDigits[3]);

                // Rescheduling happens only here, after the display update, so one message is in
                // flight at a time.
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_jiexi_details;
    }

    @Override
    protected void initData() {
        tv_setTile.setText("试题解析");
        // The clock view is hidden on this screen even though the handler can still write to it.
        tv_time.setVisibility(View.GONE);
        tv_setTile.setTextColor(getResources().getColor(R.color.white));
        GlideRequestsUtil.getGlideRequests(QuestionJieXiDetailsActivity.this).load(R.drawable.back_white2).into(iv_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_lookTijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tablayout_difficult);
        Intent intent = getIntent();
        String taskid = intent.getStringExtra("taskid");
        taskType = intent.getStringExtra("taskType");
        // The preference file is initialised before the task id is written, and loadTaskQuestions
        // reads the id back from it.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        SharedPrefs.put("taskid", taskid);
        // Task type "7" requests test resources; any other non-empty type requests general
        // resource info; an empty or null type requests none.
        if ("7".equals(taskType)) {
            sourseInfoPresenter = new SourseInfoPresenter(this);
            sourseInfoPresenter.onMapResult(true, ApiParams.buildTestResource());

        } else if (!StrUtils.isNullOrEmpty(taskType)) {
            sourseInfoPresenter = new SourseInfoPresenter(this);
            sourseInfoPresenter.onMapResult(true, ApiParams.buildResourceInfo());
        }

        // Opens the photo viewer with photoUris, which is only built by onSourseInfo for task type
        // "7".
        tv_sourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuestionJieXiDetailsActivity.this, PhotoActivity.class);
                intent.putStringArrayListExtra("data", photoUris);
                intent.putExtra("zyimgs", "1");
                startActivity(intent);
            }
        });
        // Shows the accumulated sourseList, which onSourseInfo appends to.
        llLooksuice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().showSourceListDialog(QuestionJieXiDetailsActivity.this, sourseList);
            }
        });
        // The dialog is shown before the request starts and is dismissed in
        // onAnalysisQuestionsList.
        showLoadingDialog();
        loadTaskQuestions();
    }

    /**
     * Starts the question request; the result arrives in onAnalysisQuestionsList through this
     * activity as the callback.
     */
    private void loadTaskQuestions() {
        analysisQuestionsPresenter = new AnalysisQuestionsPresenter(this);
        if (analysisQuestionsPresenter != null) {
            analysisQuestionsPresenter.onMapResult(true, ApiParams.buildTaskParse());
        }
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String taskid = (String) SharedPrefs.get("taskid", "");
        // Logs the request URL with the token masked, using the task id stored by initData.
        Logger.debug("LogUtils:QuestionJieXiDetailsActivity", HostHelper.getHost() + "?service=App.Task.GetTaskQuestion&token=***&taskid=" + taskid);

    }

    /**
     * Resource image URIs passed to the photo viewer; built in onSourseInfo for task type "7".
     */
    private ArrayList<String> photoUris;


    /**
     * Handles the previous and next buttons; any other view id is ignored.
     */
    @OnClick
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_previous:
                // On the first question there is nothing to go back to, so the button is hidden
                // and the index is left at 1.
                if (currentIndex == 1) {
                    btn_previous.setVisibility(View.INVISIBLE);
                    if (showAnswerInfo) {
                        answer_jiexi_id.setText("题号：" + questions.get(0).getId() + "    难度：" + questions.get(0).getDiff());
                    }
                } else {
                    // Example: at question 3 of 5 the index becomes 2, questions.get(1) is shown
                    // and the next button shows the "next" label.
                    currentIndex--;
                    if (currentIndex < 0 && currentIndex == 0) {
                        return;
                    }
                    vp_answer.setCurrentItem(--currentPageIndex);

                    tv_numfirst.setText(currentIndex + "");
                    currentQuestion = questions.get(currentIndex - 1);
                    // The finish label appears when the new index is the last question.
                    if (currentIndex == questions.size()) {
                        btn_next.setText("完成");
                    } else {
                        btn_next.setText("下一题");
                    }
                    showQuestion(currentQuestion);
                    btn_nums.setText("/" + questions.size());
                    btn_previous.setVisibility(View.VISIBLE);
                    // Hides the previous button again when stepping back lands on question 1.
                    if (currentIndex == 1) {
                        btn_previous.setVisibility(View.INVISIBLE);
                    }

                    if (showAnswerInfo) {
                        answer_jiexi_id.setText("题号：" + currentQuestion.getId() + "    难度：" + currentQuestion.getDiff());
                    }
                }

                break;
            case R.id.btn_next:
                if (isClickValid()) {
                    // The move runs 50 ms later on the main handler; stopTimer also removes this
                    // pending runnable.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // On the last question the next button no longer moves; it opens the
                            // exit dialog instead.
                            if (currentIndex == questions.size()) {
                                Logger.debug("key", "before submit " + AppCache.answerCache.size());
                                showExitDialog();
                                return;
                            }
                            // Checked before the increment: with 5 questions, index 4 means the
                            // move lands on question 5, so the label switches to finish.
                            if (currentIndex == questions.size() - 1) {
                                btn_next.setText("完成");
                            } else {
                                btn_next.setText("下一题");
                            }
                            // With an empty list the index is not advanced, and currentQuestion
                            // keeps its earlier value for the label below.
                            if (questions.size() > 0) {
                                currentIndex++;

                                vp_answer.setCurrentItem(currentIndex);
                                tv_numfirst.setText(currentIndex + "");
                                currentQuestion = questions.get(currentIndex - 1);
                                showQuestion(currentQuestion);
                                btn_nums.setText("/" + questions.size());
                                btn_previous.setVisibility(View.VISIBLE);

                            }

                            if (showAnswerInfo) {
                                answer_jiexi_id.setText("题号：" + currentQuestion.getId() + "    难度：" + currentQuestion.getDiff());
                            }

                        }
                    }, 50);

                } else {
                    ToastUtil.showToast(this, "切莫着急，再看看这题吧！");
                }

                break;
            default:
                break;
        }
    }

    // Rejects clicks that come faster than CLICK_INTERVAL_MS after the previous one
    public boolean isClickValid() {
        // lastClickTime is updated even for rejected clicks, so taps at 0, 200 and 400 ms all fail
        // after the first: each gap is only 200 ms.
        long curr = System.currentTimeMillis();
        boolean res = curr - lastClickTime >= CLICK_INTERVAL_MS;
        lastClickTime = curr;
        return res;
    }

    /**
     * Stops the timer and asks whether to leave after the last question; the dialog cannot be
     * dismissed by back or outside taps.
     */
    private void showExitDialog() {
        stopTimer();

        int answeredNums = currentIndex - questions.size();
        // The message includes the total question count taken from questions.size().
        AnalysisFinishDialog finishDialog = new AnalysisFinishDialog(getActivity(), "共" + questions.size() + "道题,是否退出查看?");
        finishDialog.setCancelable(false);
        finishDialog.show();

        // Confirm closes both the dialog and this activity; cancel only closes the dialog and
        // leaves the last question on screen.
        finishDialog.setListener(new AnalysisFinishDialog.AnalysisListener() {
            @Override
            public void onConfirm() {
                finishDialog.dismiss();
                QuestionJieXiDetailsActivity.this.finish();
            }

            @Override
            public void onCancel() {
                finishDialog.dismiss();
            }
        });

    }

    //点击加载dialog
    private LoadingDialog loadingDialog8;

    /**
     * Also resets the fragments list, then shows the loading dialog that onAnalysisQuestionsList
     * dismisses once questions arrive.
     */
    private void showLoadingDialog() {
        fragments = new ArrayList<>();
        loadingDialog8 = LoadingDialog.create(getActivity());

        loadingDialog8.show();
    }


    /**
     * Removes every pending message and runnable on the handler, covering both the clock tick and
     * a delayed next-button move.
     */
    public void stopTimer() {

        handler.removeCallbacksAndMessages(null);

    }

    /**
     * Clearing the handler here stops pending ticks and delayed moves from touching views after
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
    }

    /**
     * Callback from the presenters; hides loading through the base activity.
     */
    @Override
    public void onFinish() {
        hideLoading();
    }

    /**
     * Configures the resource controls from the resource response; a response with no data hides
     * all three of them.
     */
    @Override
    public void onSourseInfo(SourseInfoRsp questionsRsp, boolean isRefresh) {
        SourseInfoRsp.DataEntity data = questionsRsp.getData();


        if (data != null) {
            // Results are appended, so repeated responses accumulate in sourseList.
            sourseList.addAll(data.getList());
            if (sourseList != null && sourseList.size() > 0) {
                // Type "7" shows a single button that opens the resource images, and hides the
                // list panel.
                if ("7".equals(taskType)) {
                    tv_sourse.setVisibility(View.VISIBLE);
                    tv_sourse.setText("查看试题资源");
                    tv_sourse.setTextColor(getResources().getColor(R.color.white));
                    photoUris = new ArrayList<>();
                    photoUris.clear();
                    // Collects one URI per resource, in list order, for the photo viewer.
                    for (int i = 0; i < sourseList.size(); i++) {
                        photoUris.add(sourseList.get(i).getUri());
                    }
                    llLooksuice.setVisibility(View.GONE);
                    ll_right.setVisibility(View.GONE);
                } else if (!StrUtils.isNullOrEmpty(taskType)) {
                    llLooksuice.setVisibility(View.VISIBLE);
                    ll_right.setVisibility(View.VISIBLE);
                    tv_sourse.setVisibility(View.GONE);
                }
            }
        } else {
            llLooksuice.setVisibility(View.GONE);
            ll_right.setVisibility(View.GONE);
            tv_sourse.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the question list from the response, picks the starting question and shows it; reads
     * test.get(0), so it expects a non-empty list.
     */
    @Override
    public void onAnalysisQuestionsList(List<AnalysisQuestionsRsp.DataEntity> test) {
        questionList.clear();
        questionList.addAll(test);
        Logger.debug("updateAnalysisQuestionsRspList", test.size() + "");

        currentQuestion = test.get(0);
        if (showAnswerInfo) {
            answer_jiexi_id.setText("题号：" + currentQuestion.getId() + "    难度：" + currentQuestion.getDiff());
        }


        // Appends every question in response order to questions; currentQuestion ends on the last
        // item but is reassigned below.
        for (int i = 0; i < test.size(); i++) {

            currentQuestion = test.get(i);
            questions.add(currentQuestion);


        }
        // Page events need no handling here; question navigation goes through the buttons.
        vp_answer.setOnPageChangeListener(new EmptyPageChangeListener());
        // On first load tabTitles is still empty, so this adapter has no pages until showQuestion
        // fills the titles and installs its own adapter.
        pagerAdapter = new AnswerPagerAdapter(getSupportFragmentManager());
        vp_answer.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(vp_answer);


        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        // positionPage is 0-based. A stored value of 2 opens question 3. Values equal to or larger
        // than the question count are clamped to the last question.
        currentPosition = (Integer) SharedPrefs.get("positionPage", 0);
        // Example with 4 questions: a stored 2 gives currentIndex 3; a stored 7 gives currentIndex
        // 4, the last question.
        if (currentPosition >= test.size()) {
            vp_answer.setCurrentItem(test.size());
            currentIndex = test.size();
        } else {
            vp_answer.setCurrentItem(currentPosition);
            // The stored position is 0-based while currentIndex is 1-based, hence the +1.
            currentIndex = currentPosition + 1;
            if (currentPosition == 0) {

                btn_previous.setVisibility(View.INVISIBLE);
            } else {

                btn_previous.setVisibility(View.VISIBLE);
            }
        }


        tv_numfirst.setText(currentIndex + "");
        // Uses the 1-based index to pick the question, so a stored position of 0 shows
        // questions.get(0).
        currentQuestion = questions.get(currentIndex - 1);

        if (currentIndex == questions.size()) {
            btn_next.setText("完成");
        } else {
            btn_next.setText("下一题");
        }
        showQuestion(currentQuestion);
        btn_nums.setText("/" + questions.size());


        // Closes the dialog opened by showLoadingDialog once the questions are on screen.
        if (loadingDialog8 != null) {
            loadingDialog8.dismiss();
        }
        onFinish();
    }

    String auto = "1";

    /**
     * Chooses the tab set for a question from its auto value, creates fresh fragments for it and
     * installs a new adapter so the tab count can change between 3 and 5.
     */
    private void showQuestion(AnalysisQuestionsRsp.DataEntity datum) {
        auto = "1";
        if (datum.getSub_questions() != null && datum.getSub_questions().size() > 0) {
            // A question with sub-questions uses the full tab set if any sub-question has auto "2"
            for (int i = 0; i < datum.getSub_questions().size(); i++) {
                if ("2".equals(datum.getSub_questions().get(i).getAuto())) {
                    auto = "2";
                    break;
                }
            }
        } else {
            // A question without sub-questions uses its own auto value; any value other than "2"
            // selects the three-tab set.
            auto = datum.getAuto();
        }
        tabTitles.clear();


        // The title order here must match the fragment order in AnswerPagerAdapter, since both are
        // read by the same position.
        if ("2".equals(auto)) {
            tabTitles.add("题目解析");
            tabTitles.add("我的作答");
            tabTitles.add("学习笔记");
            tabTitles.add("学霸作答");
            tabTitles.add("统计分析");
        } else {
            tabTitles.add("题目解析");
            tabTitles.add("学习笔记");
            tabTitles.add("统计分析");
        }

        // All six fragments are created for every question, whichever tab set is used; the adapter
        // picks among them by auto.
        jieXiDifficultFragment = new TabJieXiDifficultFragment(datum);
        jieXiSimpleFragment = new TabJieXiSimpleFragment(datum);
        resultFragment = new TabResultDifficultFragment(datum);
        notesDifficultFragment = new TabNotesDifficultFragment(datum);
        superScholarDifficultFragment = new TabSuperScholarDifficultFragment(datum);

        countDifficultFragment = new TabCountDifficultFragment(datum);
        // A new adapter is required because AnswerPagerAdapter copies the fragment fields when it
        // is constructed.
        pagerAdapter = new AnswerPagerAdapter(getSupportFragmentManager());
        vp_answer.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(vp_answer);
    }

    private ArrayList<Fragment> fragments;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Supplies one question's tab pages, choosing the five-page or three-page array by the
     * activity's auto field.
     */
    class AnswerPagerAdapter extends FragmentPagerAdapter {

        /**
         * Five pages in the same order as the "2" titles; simpleTabs has three pages matching the
         * other titles.
         */
        private final Fragment[] difficultTabs;
        private final Fragment[] simpleTabs;

        /**
         * Captures the fragment fields as they are at construction, so it must be built after
         * showQuestion assigns them.
         */
        public AnswerPagerAdapter(FragmentManager fm) {
            super(fm);
            difficultTabs = new Fragment[]{jieXiDifficultFragment, resultFragment, notesDifficultFragment, superScholarDifficultFragment, countDifficultFragment};
            simpleTabs = new Fragment[]{jieXiSimpleFragment, notesDifficultFragment, countDifficultFragment};
        }

        @Override
        public Fragment getItem(int position) {
            // The position is used directly as an array index, which stays in range because
            // getCount equals the title count for the same auto value.
            if ("2".equals(auto)) {
                return difficultTabs[position];
            } else {
                return simpleTabs[position];
            }
        }

        /**
         * Returns the fragment's hash as its id; fresh instances normally get new ids, so
         * FragmentPagerAdapter does not reuse the previous question's pages stored under the old
         * ids.
         */
        @Override
        public long getItemId(int position) {
            if ("2".equals(auto)) {
                return difficultTabs[position].hashCode();
            } else {
                return simpleTabs[position].hashCode();
            }
        }

        /**
         * Page count follows tabTitles: 5 when auto is "2", otherwise 3, and 0 before the first
         * showQuestion.
         */
        @Override
        public int getCount() {

            return tabTitles.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }

    /**
     * A listener that ignores all page events; the pager's pages are tabs of the current question,
     * not questions.
     */
    private class EmptyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }
}
