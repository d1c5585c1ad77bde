/*
 * Loads one student's questions, builds one fragment per question across all groups, and pages
 * through them with a ViewPager and next/previous buttons. The request uses "msid" when present
 * and "muniqid" otherwise, and the reply arrives in `onAfterClassQuestion`. Answers collect in the
 * shared `AppConfig.answerCache`, which is cleared on start. That cache is serialised to JSON and
 * handed to `BrushAnswerPiGaiDetailActivity` with the bean and ids, either from the review row or
 * after confirming on the last question. When the screen comes back into view, it jumps to the
 * page index stored under "positionPage".
 */
package com.my.studenthdpad.content.activity.brushanswer;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.answerTest.adapter.AnsweraDapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.host.HostHelper;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.entry.BrushAnswerPiGaiDetailBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.AfterClassQuestionResultCallback;
import com.my.studenthdpad.content.presenter.AfterClassQuestionResultPresenter;
import com.my.studenthdpad.content.utils.ActivityStack;
import com.my.studenthdpad.content.utils.DebouncedClickListener;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.widget.dialog.LoadingDialog;
import com.my.studenthdpad.content.widget.dialog.QuestionRemindDialog;
import com.my.studenthdpad.content.widget.dialog.TitledRecordDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BrushStudentPiYueActivity extends BaseActivity implements AfterClassQuestionResultCallback {

    /**
     * Only holds the question being copied inside the loading loop.
     */
    AfterClassQuestionRsp.DataEntity.SetEntity currentQuestion;
    private ArrayList<Fragment> fragments;
    /**
     * `currentNumber` is one-based and `currentIndex` zero-based; `onPageSelected` keeps
     * `currentNumber` equal to `currentIndex` + 1.
     */
    private int currentNumber = 1; // 当前题目号
    private int currentIndex; // 当前题目在fragment中的角标
    private LoadingDialog loadingDialog6;
    @BindView(R.id.vp_answer)
    ViewPager vp_answer;
    @BindView(R.id.tv_numfirst)
    TextView tv_numfirst;
    @BindView(R.id.btn_nums)
    TextView btn_nums;
    @BindView(R.id.llLookTijiao)
    LinearLayout llLookTijiao;
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.btn_previous)
    Button btn_previous;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tvSetTile)
    TextView tvSetTile;
    /**
     * Filled in the same order as `fragments`, so index n in both lists is the same question.
     */
    private List<AfterClassQuestionRsp.DataEntity.SetEntity> questions = new ArrayList<>();

    /**
     * Taken from the "bean" extra and passed on unchanged to the detail screen.
     */
    private BrushAnswerPiGaiDetailBean detailBean;
    private String answersJson;
    private int currentPosition;
    private String sourceId, uniqueId, realname;
    private AfterClassQuestionResultPresenter questionPresenter;
    private AfterClassQuestionRsp questionResponse;

    @Override
    protected void initData() {
        if (!ActivityStack.activityList.contains(this)) {
            ActivityStack.add(this);
        }
        Intent intent = getIntent();
        detailBean = (BrushAnswerPiGaiDetailBean) intent.getSerializableExtra("bean");
        sourceId = intent.getStringExtra("msid");
        uniqueId = intent.getStringExtra("muniqid");
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        realname = (String) SharedPrefs.get("realname", "");
        tvSetTile.setText(realname);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The cache starts empty here, so the JSON built later holds only entries added after this
        // point.
        AppConfig.answerCache.clear();
        // Also creates `fragments`, so it must run before `loadQuestions`; the reply handler
        // appends to that list and dismisses this dialog.
        showLoadingDialog();
        // Clearing first leaves exactly one page listener on the pager.
        vp_answer.clearOnPageChangeListeners();
        vp_answer.addOnPageChangeListener(new BrushStudentPiYueActivity.PageChangeListener());
        btn_previous.setVisibility(View.INVISIBLE);
        loadQuestions();
        llLookTijiao.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                openDetail();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Relies on the prefs store initialised in `initData`. A stored index above the question
        // count is replaced by the count, which ViewPager limits to its last page. For example,
        // with 12 questions and a stored 15 it asks for item 12.
        currentPosition = (int) SharedPrefs.get("positionPage", 0);
        if (currentPosition > questions.size()) {
            vp_answer.setCurrentItem(questions.size());
        } else
            vp_answer.setCurrentItem(currentPosition);
    }

    private void openDetail() {
        // Serialises the cache at the moment of the tap, so the detail screen gets a snapshot of
        // the answers.
        serializeAnswers(AppConfig.answerCache);
        Intent intent = new Intent(mContext, BrushAnswerPiGaiDetailActivity.class);
        intent.putExtra("json", answersJson);
        intent.putExtra("bean", detailBean);//传递bean对象
        intent.putExtra("sid", sourceId);
        intent.putExtra("uniqid", uniqueId);
        startActivity(intent);
        Logger.debug("LogUtils:QuestionDingZhengDetailsActivity", "jsonString = " + answersJson);
    }


    private void loadQuestions() {
        // A non-null `sourceId` selects the `buildStudyRemark` request; otherwise
        // `buildWrongRemark` is sent with `uniqueId`.
        if (sourceId != null) {
            questionPresenter = new AfterClassQuestionResultPresenter(this);
            questionPresenter.onMapResult(true, ApiParams.buildStudyRemark(sourceId));
        } else {
            questionPresenter = new AfterClassQuestionResultPresenter(this);
            questionPresenter.onMapResult(true, ApiParams.buildWrongRemark(uniqueId));
        }
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String taskId = (String) SharedPrefs.get("taskid", "");
        Logger.debug("LogUtils:QuestionDingZhengDetailsActivity", HostHelper.getHost() + "?service=App.Task.GetTaskQuestion&token=***&taskid=" + taskId);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_huping_piyue;
    }


    /**
     * 加载对话框
     */
    private void showLoadingDialog() {
        fragments = new ArrayList<>();
        loadingDialog6 = LoadingDialog.create(getActivity());
        loadingDialog6.show();
    }

    @OnClick({R.id.btn_next, R.id.btn_previous})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next: // 下一题
                // On the last question, Next opens the submit confirmation instead of paging.
                // Otherwise the one-based `currentNumber` is exactly the next zero-based index; on
                // question 3 (index 2) it asks for item 3. `onPageSelected` then updates both
                // counters.
                if (currentNumber == fragments.size()) {
                    btn_previous.setVisibility(View.VISIBLE);
                    Logger.debug("key", "before submit " + AppConfig.answerCache.size());
                    confirmSubmit();
                } else {
                    vp_answer.setCurrentItem(currentNumber);
                    tv_numfirst.setText("" + currentNumber);
                    btn_nums.setText(" / " + questions.size());
                    btn_previous.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_previous: // 上一题
                // 如果当前是第一题, 则不需要显示上一题
                if (currentNumber == 1) {
                    btn_previous.setVisibility(View.INVISIBLE);
                } else {
                    if (currentNumber < 0 && currentNumber == 0) {

                    } else {
                        vp_answer.setCurrentItem(--currentIndex);
                        tv_numfirst.setText("" + currentNumber);
                        btn_nums.setText(" / " + questions.size());
                        btn_previous.setVisibility(View.VISIBLE);
                    }

                }
            default:
                break;
        }
    }

    public void serializeAnswers(Map answers) {
        // Gson writes the map as a JSON object keyed by the cache keys.
        answersJson = new Gson().toJson(answers);
        Logger.debug("json:", answersJson);
    }

    //提交答案对话框
    private void confirmSubmit() {
        // Counts the questions after the current one. From the Next button this runs only on the
        // last question, so 10 questions at number 10 give "共10道题，还剩0道题未做".
        int remaining = fragments.size() - currentNumber; // 未做题数量
        String message = "共" + fragments.size() + "道题，还剩" + remaining + "道题未做";
        String title = "";
        final TitledRecordDialog recordDialog = new TitledRecordDialog(title, getActivity(), message);
        recordDialog.setCancelable(false);
        recordDialog.show();
        recordDialog.setListener(new TitledRecordDialog.RecordListener() {
            @Override
            public void onConfirm() {
                // This screen stays open, so returning from the detail screen runs `onRestart`
                // here.
                recordDialog.dismiss();
                serializeAnswers(AppConfig.answerCache);
                Intent intent = new Intent(mContext, BrushAnswerPiGaiDetailActivity.class);
                intent.putExtra("json", answersJson);
                intent.putExtra("bean", detailBean);//传递bean对象
                intent.putExtra("sid", sourceId);
                intent.putExtra("uniqid", uniqueId);
                startActivity(intent);
                Logger.debug("LogUtils:QuestionDingZhengDetailsActivity", "jsonString = " + answersJson);
            }

            @Override
            public void onCancel() {
                recordDialog.dismiss();
            }
        });
    }


    @Override
    public void onAfterClassQuestion(AfterClassQuestionRsp rsp) {
        // Only ret 200 builds pages; any other value shows the server message, and confirming it
        // closes the screen. The groups' sets are flattened in order, so groups of 3 and 4
        // questions give 7 fragments at indices 0–6.
        if (rsp.getRet() == 200) {
            ArrayList<AfterClassQuestionRsp.DataEntity> business = (ArrayList<AfterClassQuestionRsp.DataEntity>) rsp.getData();
            if (business != null) {
                questions.clear();
                for (int i = 0; i < business.size(); i++) {
                    for (int j = 0; j < business.get(i).getSet().size(); j++) {
                        currentQuestion = business.get(i).getSet().get(j);
                        fragments.add(new QuestionBrushStudentPiYueFragment(currentQuestion));
                        questions.add(currentQuestion);
                    }
                }
                // The adapter is attached only after both lists are complete.
                vp_answer.setAdapter(new AnsweraDapter(getSupportFragmentManager(), fragments));
                vp_answer.setCurrentItem(0);
                tv_numfirst.setText("" + currentNumber);
                btn_nums.setText(" / " + fragments.size());
                loadingDialog6.dismiss();
                // The detail screen receives the same flat list that backs these pages.
                BrushAnswerPiGaiDetailActivity.setData(questions);
            }
            onFinish2();
        } else {
            // Kept so the error dialog can show its message.
            questionResponse = rsp;
            showErrorDialog();
        }
    }

    //错误弹窗
    private void showErrorDialog() {
        final QuestionRemindDialog remindDialog = new QuestionRemindDialog(getActivity(), "批阅提醒", questionResponse.getMsg());
        remindDialog.setCancelable(false);
        remindDialog.show();
        remindDialog.setListener(new QuestionRemindDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                remindDialog.dismiss();
                finish();
            }
        });
    }


    //viewpager监听事件
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float v, int i2) {

        }

        @Override
        public void onPageSelected(int position) { // 页面被选中
            ((QuestionBrushStudentPiYueFragment) fragments.get(position)).bindPosition(position, questions, fragments);
            Log.e("position activity", position + "");
            currentIndex = position;
            currentNumber = position + 1;  // 当前的题号
            tv_numfirst.setText("" + currentNumber);
            btn_nums.setText(" / " + questions.size());
            btn_previous.setVisibility(View.VISIBLE);

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes only this activity, then still hands the event to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFinish2() {

    }
}
