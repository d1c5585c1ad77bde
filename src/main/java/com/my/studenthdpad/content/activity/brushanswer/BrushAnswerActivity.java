/*
 * Runs one answering session. It reads the mode and ids from the launching Intent and asks the
 * presenter for a question list that fits the mode. The callback turns every set item into one
 * ViewPager page and one blank answer entry in the shared AppConfig.answerCache. The buttons, the
 * page listener and goNextPage move through the pages, keeping the 1-based currentPage and the
 * 0-based currentIndex in step with the pager. Going past the last page, or tapping the submit
 * row, serializes the cache to JSON and opens BrushAnswerTiJiaoActivity for a result, whose code
 * decides whether an analysis screen opens or this screen finishes with result 3.
 */
package com.my.studenthdpad.content.activity.brushanswer;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.BrushAnalyActivity;
import com.my.studenthdpad.content.answerTest.adapter.AnsweraDapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerAll;
import com.my.studenthdpad.content.presenter.AfterClassQuestionResultPresenter;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.TimeFormat;
import com.my.studenthdpad.content.utils.DebouncedClickListener;
import com.my.studenthdpad.content.widget.dialog.QuestionRemindDialog;
import com.my.studenthdpad.content.widget.loadmore.PageLoadingController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 课后刷题答题
 */
public class BrushAnswerActivity extends BaseActivity implements ViewCallbacks.AfterClassQuestionResultCallback {
    private final String TAG = "BrushAnswerActivity";

    @BindView(R.id.tv_setTile)
    TextView tv_type;
    @BindView(R.id.ll_lookTijiao)
    LinearLayout ll_lookTijiao;
    @BindView(R.id.ll_lookCaoGao)
    LinearLayout ll_lookCaoGao;
    @BindView(R.id.btn_nums)
    TextView btn_nums;
    @BindView(R.id.tv_space)
    TextView tvSpace;
    @BindView(R.id.btn_previous)
    Button btn_previous;
    @BindView(R.id.tv_time)
    CheckedTextView tv_time;
    @BindView(R.id.ll_title)
    ConstraintLayout llTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_time)
    LinearLayout ll_time;
    @BindView(R.id.vp_answer)
    ViewPager vp_answer;
    @BindView(R.id.ll_info)
    LinearLayout ll_info;
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.tv_numfirst)
    TextView tv_numfirst;
    /**
     * 0-based index of the selected page, set by onPageSelected and decremented by the previous
     * button before it moves the pager.
     */
    private int currentIndex;
    /**
     * 1-based number of the shown page, always position + 1 after a page change. With 5 pages the
     * last page gives currentPage == 5 == fragments.size(), which makes next submit.
     */
    private int currentPage = 1;
    private String mcId;
    private String allKnowledge;
    private String source;
    private ArrayList<Fragment> fragments;
    /**
     * JSON of the whole answer cache, rebuilt by serializeAnswers right before each hand-off to
     * the submit screen.
     */
    private String answersJson;
    /**
     * Mode from the "mytype" extra. It picks the request in showQuestions, whether the timer runs,
     * and which id keys the answer cache.
     */
    private String modeType;
    /**
     * Last set item visited while the pages are built.
     */
    private AfterClassQuestionRsp.DataEntity.SetEntity currentSet;
    /**
     * Title of the last data entry processed, sent as the "evaluateTitle" extra.
     */
    private String evaluateTitle;
    private PageLoadingController pageLoader;
    private String knowledgePname;
    private TimerHandler timerHandler;
    /**
     * Seconds counted by TimerHandler, one per tick; sent as "time" and stored as "consumingtime".
     */
    private int elapsedSeconds;
    private AfterClassQuestionResultPresenter presenter;
    private String quesId;
    private String questionType;
    private String knowledgeId;
    /**
     * Stops submitPaper from opening a second answer card; it is cleared only when that screen
     * returns canceled with no data.
     */
    private boolean submitting;

    @Override
    protected void initData() {
        ll_lookCaoGao.setVisibility(View.GONE);
        // Hands this instance to BrushAnswerTiJiaoActivity through its static setter before that
        // screen is ever opened.
        BrushAnswerTiJiaoActivity.setParentActivity(this);
        presenter = new AfterClassQuestionResultPresenter(this);

        // The lists must exist before the request is sent, because the callback fills setEntities
        // and fragments.
        initContainers();

        // Drops earlier listeners so each page change is handled once.
        vp_answer.clearOnPageChangeListeners();
        //设置viewPager监听
        vp_answer.addOnPageChangeListener(new QuestionPageChangeListener());
        btn_previous.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        mcId = intent.getStringExtra("mcid");
        allKnowledge = intent.getStringExtra("allknow");
        source = intent.getStringExtra("source");
        modeType = intent.getStringExtra("mytype");
        Log.e(TAG, "initView: " + modeType);
        quesId = intent.getStringExtra("quesid");
        knowledgeId = intent.getStringExtra("knowledge");
        questionType = intent.getStringExtra("qtpye");

        // Starting pager index; onRestart later replaces it with the value saved in shared prefs.
        positionPage = getIntent().getIntExtra("positionPage", 0);
        // Empties the shared cache so answers from an earlier session are not serialized with this
        // one.
        AppConfig.answerCache.clear();
        tvSpace.setVisibility(View.VISIBLE);
        llRight.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.drawable.back_white2);
        tv_type.setTextColor(getResources().getColor(R.color.white));

        if ("xqcp1".equals(modeType)) {
            tv_type.setText("学情测评");
        }

        // Sends the request before pageLoader exists; onRetry repeats the same request.
        showQuestions();

        //其他页面加载控制器
        pageLoader = new PageLoadingController(BrushAnswerActivity.this, vp_answer) {
            @Override
            public void onRetry() {
                showQuestions();
            }
        };

        //处理时间显示
        Log.e(TAG, "initView: " + modeType);
        // Only these four modes show the time row and run the counter; in other modes
        // elapsedSeconds stays 0.
        if ("pk".equals(modeType) || "xbbs1".equals(modeType) || "xqcp2".equals(modeType) || "xqcp1".equals(modeType)) {
            ll_time.setVisibility(View.VISIBLE);
            startTimer();
        } else {
            ll_time.setVisibility(View.INVISIBLE);
        }

        //下一个的点击事件，获取下一页的数据并显示
        btn_next.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // currentPage is 1-based, so equality with the page count means the last page is
                // shown.
                if (currentPage == fragments.size()) {//最后一页，提交试卷
                    if ("only".equals(modeType)) {
                        btn_previous.setVisibility(View.INVISIBLE);
                    } else {
                        btn_previous.setVisibility(View.VISIBLE);
                    }

                    submitPaper();

                } else {//当前页面小于总页面，进行页面切换
                    // setCurrentItem takes a 0-based index, so passing the 1-based currentPage
                    // selects the next page. On page 2 of 5, index 2 is the third page.
                    vp_answer.setCurrentItem(currentPage);
                    tv_numfirst.setText("" + currentPage);
                    btn_nums.setText(" / " + setEntities.size());

                    btn_previous.setVisibility(View.VISIBLE);
                }
            }
        });
        //返回的点击事件，获取上一页的数据并显示
        btn_previous.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Page 1 has nothing before it, so the button is only hidden.
                if (currentPage == 1) {//当前为第一页
                    btn_previous.setVisibility(View.INVISIBLE);
                } else {//否则为上一页
                    //判断出边界
                    if (currentPage < 0 && currentPage == 0) return;

                    // Moves to index currentIndex - 1; the page listener then recomputes
                    // currentPage and the button state.
                    vp_answer.setCurrentItem(--currentIndex);
                    tv_numfirst.setText("" + currentPage);
                    btn_nums.setText(" / " + setEntities.size());
                    if (currentPage <= 1) {
                        btn_previous.setVisibility(View.INVISIBLE);
                    } else {
                        btn_previous.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The submit row opens the answer card from any page and does not check the submitting
        // flag.
        ll_lookTijiao.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                //查看提交试卷
                submitAnswers();
            }
        });
    }

    /**
     * The mode picks the request. "only" loads one question by quesId, "tzlx" loads similar
     * questions by knowledge, question id and type, and the two assessment modes load an
     * evaluation list. Any other mode loads the regular list by mcId, knowledge and source. A null
     * modeType sends nothing, and the reply arrives in onAfterClassQuestion.
     */
    private void showQuestions() {
        // Created here if absent, so the retry path can send the request on its own.
        if (presenter == null) presenter = new AfterClassQuestionResultPresenter(this);
        Log.e(TAG, "showQuestionZY: " + modeType);
        if (modeType != null) {
            switch (modeType) {
                case "only":
                    presenter.onMapResult(true, ApiParams.buildQuestionById(quesId));
                    break;
                case "tzlx":
                    presenter.onMapResult(true, ApiParams.buildAlikeQuestions(knowledgeId, quesId, questionType));
                    break;
                case "xqcp1": //学情测评
                case "xqcp2":
                    presenter.onMapResult(true, ApiParams.buildEvaQuesList(mcId, allKnowledge, source));
                    break;
                default:
                    presenter.onMapResult(true, ApiParams.buildQuesList(mcId, allKnowledge, source));
                    break;
            }
        }
    }

    private void initContainers() {
        setEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        // The handler holds this activity only weakly, so it can be created this early.
        timerHandler = new TimerHandler(this);
    }

    @OnClick({
            R.id.iv_back,
    }
    )
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
        }
    }

    /**
     * 跳转到下一页
     */
    public void goNextPage() {
        // Public way to move forward; startNextPageDelay calls it after a short delay.
        Log.e(TAG, "goNextPage: " + currentPage);
        // In "only" mode the previous button stays hidden.
        if ("only".equals(modeType)) {
            btn_previous.setVisibility(View.INVISIBLE);
        } else {
            btn_previous.setVisibility(View.VISIBLE);
        }
        // On the last page the paper is submitted instead of paging.
        if (currentPage == fragments.size()) {//最后一页，提交试卷
            submitPaper();
        } else {//当前页面小于总页面，进行页面切换
            vp_answer.setCurrentItem(currentPage);
            tv_numfirst.setText("" + currentPage);
            btn_nums.setText(" / " + setEntities.size());

            btn_previous.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the counters, the header text and the previous button in step with the pager, whether
     * a swipe or a button changed the page.
     */
    private class QuestionPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Saves the selected index so onRestart can select it again.
            SharedPrefs.init(ApplicationHelper.context,"HDPadUserSpCache");
            SharedPrefs.put("positionPage", position);
            ((AnswerAfterclassBrushFragment) fragments.get(position)).setPosition(position);
            currentIndex = position;
            // Position 0 becomes page 1.
            currentPage = (1 + position);
            tv_numfirst.setText("" + currentPage);
            btn_nums.setText(" / " + setEntities.size());
            if (btn_previous != null) {
                if (position == 0) {
                    btn_previous.setVisibility(View.INVISIBLE);
                } else {
                    btn_previous.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 延时跳转到下一页
     */
    public void startNextPageDelay() {
        // Runs 200 ms with 100 ms ticks. Only onFinish does work, so goNextPage runs once after
        // about 200 ms.
        new CountDownTimer(200, 100) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                goNextPage();
            }
        }.start();
    }

    /**
     * 将答案转成Json字符串
     */
    public void serializeAnswers() {
        // Serializes the whole cache, one UploadAnswerAll per question id, including questions
        // still blank.
        answersJson = new Gson().toJson(AppConfig.answerCache);
    }


    /**
     * 查看提交试卷
     */
    private void submitAnswers() {
        // With no questions loaded there is no sid or uniqid to send, so nothing opens.
        if (setEntities == null || setEntities.isEmpty()) {

            return;
        }
        //cache elapsed time
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        // The time is stored as a string under "consumingtime" and also sent as the int "time"
        // extra.
        SharedPrefs.put("consumingtime", "" + elapsedSeconds);
        //pack answers

        serializeAnswers();
        //show answer card
        Intent intent = new Intent(getActivity(), BrushAnswerTiJiaoActivity.class);
        intent.putExtra("json", answersJson);
        // sid and uniqid come only from the first question.
        intent.putExtra("sid", setEntities.get(0).getSid());
        intent.putExtra("mytype", modeType);
        intent.putExtra("miniqid", setEntities.get(0).getUniqid());
        intent.putExtra("evaluateTitle", evaluateTitle);
        intent.putExtra("time", elapsedSeconds);
        intent.putExtra("nowtitle", knowledgePname);
        // Request code 2; the reply is handled in onActivityResult.
        startActivityForResult(intent, 2);
    }

    /**
     * 提交试卷
     */
    private void submitPaper() {
        // A quick next tap and an auto-advance that both reach the last page open only one answer
        // card.
        if (submitting) return;
        submitting = true;
        //cache elapsed time
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        SharedPrefs.put("consumingtime", "" + elapsedSeconds);
        //pack answers

        serializeAnswers();
        //show answer card
        Intent intent = new Intent(getActivity(), BrushAnswerTiJiaoActivity.class);
        intent.putExtra("sid", setEntities.get(0).getSid());
        intent.putExtra("json", answersJson);
        intent.putExtra("mytype", modeType);
        intent.putExtra("miniqid", setEntities.get(0).getUniqid());
        intent.putExtra("evaluateTitle", evaluateTitle);
        intent.putExtra("time", elapsedSeconds);
        intent.putExtra("nowtitle", knowledgePname);

        startActivityForResult(intent, 2);
    }


    /**
     * 为了记住position,不然回退会返回到第一页
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        // Reads back the index that onPageSelected saved, or 0 if none was stored.
        positionPage = (Integer) SharedPrefs.get("positionPage", 0);
        // A stored index larger than the question count is replaced by the count.
        if (positionPage > setEntities.size()) {
            vp_answer.setCurrentItem(setEntities.size());
        } else {
            vp_answer.setCurrentItem(positionPage);
        }
    }

    //记录当前的页数
    int positionPage;

    @Override
    public void onFinish2() {
        if (pageLoader != null) {
            pageLoader.refreshVisibility();
        }
    }

    @Override
    public void onAfterClassQuestion(AfterClassQuestionRsp afterClassQuestionRsp) {
        if (afterClassQuestionRsp == null) {
            return;
        }
        if (afterClassQuestionRsp.getRet() == 200) {
            //加载试题列表
            if (afterClassQuestionRsp.getData() == null) {
                //数据为空处理
                showErrorDialog(afterClassQuestionRsp.getMsg());
            } else {

                List<AfterClassQuestionRsp.DataEntity> data = afterClassQuestionRsp.getData();
                /**
                 * 取出知识点名称
                 */
                if (!data.isEmpty()) {
                    // Knowledge name of the first entry, later sent as "nowtitle".
                    knowledgePname = data.get(0).getKnowledgePname();
                }

                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                // Resets the saved page for the new list.
                SharedPrefs.put("positionPage", 0);
                if (data == null || data.isEmpty()) {
                    if (pageLoader != null) {
                        pageLoader.refreshVisibility();
                    }
                    ll_info.setVisibility(View.GONE);
                    return;
                }
                // Flattens every entry's set list into one page per item, in order. Two entries
                // with 3 and 2 items give 5 pages.
                setEntities.clear();
                int size = data.size();
                for (int j = 0; j < size; j++) {
                    for (int k = 0; k < data.get(j).getSet().size(); k++) {
                        currentSet = data.get(j).getSet().get(k);
                        evaluateTitle = data.get(j).getTitle();
                        // Each page gets mcId when present, otherwise quesId.
                        if (mcId != null) {
                            fragments.add(new AnswerAfterclassBrushFragment(mcId, modeType, currentSet));
                        } else {
                            fragments.add(new AnswerAfterclassBrushFragment(quesId, modeType, currentSet));
                        }
                        setEntities.add(currentSet);


                        //cache qid, answer body and source for further use
                        UploadAnswerAll answer = new UploadAnswerAll();
                        // "tzlx" answers are keyed by question_id and other modes by id. The same
                        // key is used for the pid and the cache, so each uploaded entry matches
                        // its question.
                        if ("tzlx".equals(modeType)) {
                            answer.setPid(currentSet.getQuestion_id());
                        } else {
                            answer.setPid(currentSet.getId());
                        }
                        // Body and source start empty until the page fragment fills them.
                        answer.setAnswerbody1("");
                        answer.setStu_answer_src("");


                        if ("tzlx".equals(modeType)) {
                            AppConfig.answerCache.put(currentSet.getQuestion_id(), answer);

                        } else {
                            AppConfig.answerCache.put(currentSet.getId(), answer);
                        }
                    }
                }

                AnsweraDapter adapterTest = new AnsweraDapter(getSupportFragmentManager(), fragments);
                vp_answer.setAdapter(adapterTest);

                //设置场景化预加载的页面数量为整个页面长度
                vp_answer.setOffscreenPageLimit(fragments.size() + 1);

                // Clamps the start index against the entry count data.size().
                if (positionPage > data.size()) {
                    vp_answer.setCurrentItem(data.size());
                } else {
                    vp_answer.setCurrentItem(positionPage);
                }
                //改变页面
                tv_numfirst.setText("" + currentPage);
                btn_nums.setText(" / " + fragments.size());

                // Hands the raw list to the submit screen through its static setter.
                BrushAnswerTiJiaoActivity.setData(data);

                onFinish2();

                ll_info.setVisibility(View.VISIBLE);
                if (pageLoader != null) {
                    pageLoader.refreshVisibility();
                }
            }
        } else {
            // Any non-200 reply stops the counter and clears the time shown.
            stopTimer();
            tv_time.setText("");
            if (afterClassQuestionRsp == null) {
                return;
            }
            if (afterClassQuestionRsp.getRet() != 409) {
                showErrorDialog(afterClassQuestionRsp.getMsg());
            } else {
                showTimeoutDialog();
            }
            ll_info.setVisibility(View.GONE);
            if (pageLoader != null) {
                pageLoader.refreshVisibility();
            }
        }
    }


    /**
     * Counts seconds on the looper it was created on. The weak reference lets the activity be
     * collected while a tick is queued. A cleared reference or a finishing activity ends the
     * chain, because no new tick is sent.
     */
    private static class TimerHandler extends Handler {
        private final WeakReference<BrushAnswerActivity> activityRef;

        public TimerHandler(BrushAnswerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BrushAnswerActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (msg.what == 1) {
                // Drops any other pending tick, so only one chain runs.
                removeMessages(1);
                activity.elapsedSeconds += 1;
                String str = TimeFormat.formatDuration(activity.elapsedSeconds);
                // Each tick re-arms itself before updating the text. After 65 ticks elapsedSeconds
                // is 65, and formatDuration renders that value.
                sendEmptyMessageDelayed(1, 1000);
                activity.tv_time.setText(str);
            }
        }
    }

    /**
     * The dialog cannot be cancelled; confirming it closes this screen.
     */
    private void showErrorDialog(String msg) {
        final QuestionRemindDialog dialog = new QuestionRemindDialog(getActivity(), "提醒", msg);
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

    private void showTimeoutDialog() {
        // Same flow as the error dialog, but with fixed timeout text.
        final QuestionRemindDialog dialog = new QuestionRemindDialog(getActivity(), "超时提醒", "请在规定时间内作答！");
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

    //销毁该activity
    public void closeActivity() {
        // Public way to close this screen.
        finish();
    }

    /**
     * Removes any pending tick first, so calling this twice does not double the rate. The first
     * increment comes after 1 s.
     */
    public void startTimer() {
        if (timerHandler == null) {
            timerHandler = new TimerHandler(this);
        }
        timerHandler.removeMessages(1);
        timerHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Clears every queued message, which ends the tick chain; elapsedSeconds keeps its value.
     */
    public void stopTimer() {
        if (timerHandler == null) {
            timerHandler = new TimerHandler(this);
        }
        timerHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        if (data != null) {
            if (resultCode == 2) {
                Log.e(TAG, "onActivityResult: " + modeType + "---" + data.getStringExtra("mytype"));
                // A reply from a different mode is only logged.
                if (modeType != null && modeType.equals(data.getStringExtra("mytype"))) {
                    String sid = data.getStringExtra("sid");
                    String uniqid = data.getStringExtra("uniqid");
                    if (sid != null) {
                        Log.e(TAG, "onActivityResult: 1");
                        Intent intent = new Intent(getActivity(), BrushAnalyActivity.class);
                        intent.putExtra("sid", sid);
                        intent.putExtra("mytype", modeType);
                        startActivityForResult(intent, 2);
                    } else {
                        Log.e(TAG, "onActivityResult: 2");
                        Intent intent = new Intent(getActivity(), BrushAnalyActivity.class);
                        intent.putExtra("uniqid", uniqid);
                        intent.putExtra("mytype", modeType);
                        startActivityForResult(intent, 2);
                    }
                } else {
                    Log.e(TAG, "onActivityResult: 3");
                }
            } else if (resultCode == 3) {
                Intent intent = new Intent();
                intent.putExtra("mytype", modeType);
                setResult(3, intent);
                finish();
            }
        } else {
            if (resultCode == RESULT_CANCELED) {
                // Lets the user submit again after backing out of the answer card.
                submitting = false;
            }
        }
    }

    /**
     * These overrides forward unchanged to BaseActivity.
     */
    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer_brush;
    }


    /**
     * Set items in page order; index 0 supplies the sid and uniqid for submission.
     */
    private List<AfterClassQuestionRsp.DataEntity.SetEntity> setEntities;

}
