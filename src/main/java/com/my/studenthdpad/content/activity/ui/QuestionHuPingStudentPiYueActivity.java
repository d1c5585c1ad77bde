/*
 * Shows a list of questions to mark, one ViewPager page per question. At start it reads the
 * "taskid" and "markingtype" extras and sends a request chosen by markingtype through the
 * presenter. The callback onAfterClassQuestion flattens every data entry's sets into two lists in
 * the same order, fragments and sets. While doing so it counts questions into the shared AppConfig
 * counters: gradeId counts every counted question, and subjectId counts those whose taskstate is
 * not "2". The previous and next buttons and the page listener keep currentIndex (0-based) and
 * currentNum (1-based) in step. The page is saved to SharedPrefs on pause or stop and restored on
 * restart.
 */
package com.my.studenthdpad.content.activity.ui;

import android.content.Intent;
import android.os.CountDownTimer;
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
import com.my.studenthdpad.content.activity.fragment.zuoye.activity.HuPingStudentPiYueTiJiaoActivity;
import com.my.studenthdpad.content.activity.fragment.zuoye.answerDingZhengFg.QuestionHuPingStudentPiYueFragment;
import com.my.studenthdpad.content.answerTest.adapter.AnsweraDapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.host.HostHelper;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.AfterClassQuestionResultCallback;
import com.my.studenthdpad.content.presenter.AfterClassQuestionResultPresenter;
import com.my.studenthdpad.content.utils.ActivityStack;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.widget.dialog.PauseFinishDialog;
import com.my.studenthdpad.content.widget.dialog.QuestionRemindDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 批阅批阅详情页面
 */
public class QuestionHuPingStudentPiYueActivity extends BaseActivity implements AfterClassQuestionResultCallback {
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.vp_answer)
    ViewPager vp_answer;

    /**
     * Task id from the "taskid" extra; it is handed to every question fragment.
     */
    private String tid;

    @BindView(R.id.btn_previous)
    Button btn_previous;
    @BindView(R.id.tv_numfirst)
    TextView tv_numfirst;
    @BindView(R.id.btn_nums)
    TextView btn_nums;
    @BindView(R.id.btn_next)
    Button btn_next;

    /**
     * Zero-based page index, kept equal to currentNum - 1 by the page listener; the previous
     * button steps back from it.
     */
    private int currentIndex;
    /**
     * One fragment per set, in the same order as sets; both lists stay empty until the server
     * response arrives.
     */
    private ArrayList<Fragment> fragments;
    private List<AfterClassQuestionRsp.DataEntity.SetEntity> sets = new ArrayList<>();
    private AfterClassQuestionResultPresenter presenter;
    private AfterClassQuestionRsp rsp;
    private final String TAG = "QuestionHuPingStudentPi";

    /**
     * One-based number of the shown question. It starts at 1 so the counter reads "1" before any
     * page event.
     */
    private int currentNum = 1;
    AfterClassQuestionRsp.DataEntity.SetEntity currentSet;

    @BindView(R.id.ll_lookTijiao)
    LinearLayout llLookTijiao;

    @BindView(R.id.ll_right)
    LinearLayout ll_right;

    @BindView(R.id.tv_setTile)
    TextView tvSetTile;
    /**
     * Page read back from SharedPrefs in onRestart; it also decides the next-button label once
     * data loads.
     */
    int pagePosition;

    /**
     * Maps each counted question id to true when its taskstate is "2" and to false otherwise;
     * question ids with basetype 5, 1 or 2 never get an entry.
     */
    private HashMap<String, Boolean> answerChecked = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_huping_piyue;
    }

    @Override
    protected void initData() {
        // ll_back only finishes the activity; it has no other effect.
        ll_right.setVisibility(View.VISIBLE);
        // Guards against adding this instance to ActivityStack twice.
        if (!ActivityStack.activityList.contains(this))
            ActivityStack.add(this);
        tid = getIntent().getStringExtra("taskid");
        markingtype = getIntent().getStringExtra("markingtype");
        tvSetTile.setText("批阅页面");
        // The fragment list must exist before the request is sent, because the callback appends to
        // it.
        initFragments();
        vp_answer.setOnPageChangeListener(new PageChangeListener());
        // The first page is shown first, so there is nothing to go back to.
        btn_previous.setVisibility(View.INVISIBLE);
        loadQuestionData();
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Clears the shared answer cache so answers from an earlier session are not carried into
        // this one.
        com.my.studenthdpad.content.config.AppConfig.answerCache.clear();//清空映射集合的数据
        Logger.debug("LogUtils_cacheAnswers", "cacheAnswers = " + com.my.studenthdpad.content.config.AppConfig.answerCache);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // The saved value is currentNum - 1. A value past the list is cut to sets.size(); for
        // example, saved 7 with 5 sets gives setCurrentItem(5).
        pagePosition = (int) SharedPrefs.get("positionPage", 0);
        if (pagePosition > sets.size()) {
            vp_answer.setCurrentItem(sets.size());
        } else {
            vp_answer.setCurrentItem(pagePosition);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both counters are static and only ever incremented in onAfterClassQuestion, so without
        // this reset the next opening would add to the old totals.
        com.my.studenthdpad.content.config.AppConfig.subjectId = 0;
        com.my.studenthdpad.content.config.AppConfig.gradeId = 0;
    }

    private String markingtype;

    private void loadQuestionData() {
        Log.e("QuestionHuPingStudentPi", "showQuestionDZ: " + markingtype);
        presenter = new AfterClassQuestionResultPresenter(this);
        // "1", "3" and "4" each pick their own request builder; any other value, including a
        // missing extra, uses buildRemarkList. The result comes back through onAfterClassQuestion.
        if ("1".equals(markingtype)) {
            presenter.onMapResult(true, ApiParams.buildOwnRemark());
        } else if ("3".equals(markingtype)) {
            presenter.onMapResult(true, ApiParams.buildStudentNamesByTid());
        } else if ("4".equals(markingtype)) {
            presenter.onMapResult(true, ApiParams.buildRemarkList2());
        } else {
            presenter.onMapResult(true, ApiParams.buildRemarkList());
        }
        // SharedPrefs is initialised with the cache file before it is read. The taskid read here
        // is used only for the debug log.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String taskid = (String) SharedPrefs.get("taskid", "");
        Logger.debug("LogUtils:QuestionDingZhengDetailsActivity",
                HostHelper.getHost()
                        + "?service=App.Task.GetTaskQuestion"
                        + "&taskid=" + taskid);

    }


    private void initFragments() {
        fragments = new ArrayList<>();
    }


    @OnClick({R.id.btn_previous, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_previous:
                btn_next.setText("下一题");
                // On the first question the button is only hidden and the pager does not move.
                if (currentNum == 1) {

                    btn_previous.setVisibility(View.INVISIBLE);
                } else {
                    if (currentNum < 0) {
                        if (currentNum == 0) {

                            return;
                        }
                    }
                    // Moves one page back. Changing the page fires onPageSelected, which updates
                    // currentNum before the text below is set.
                    vp_answer.setCurrentItem(--currentIndex);
                    tv_numfirst.setText(currentNum + "");
                    btn_nums.setText(" / " + sets.size());
                    btn_previous.setVisibility(View.VISIBLE);
                    btn_next.setVisibility(View.VISIBLE);
                    if (currentNum == 1) {
                        btn_previous.setVisibility(View.INVISIBLE);
                    }
                }
                break;

            case R.id.btn_next:
                // On the last page, next serialises the answer cache into the static json and asks
                // whether to leave instead of moving.
                if (currentNum == fragments.size()) {

                    if ("完成".equals(btn_next.getText().toString().trim())) {
                        btn_previous.setVisibility(View.INVISIBLE);
                    } else {
                        btn_previous.setVisibility(View.VISIBLE);
                    }
                    Logger.debug("key", "before submit " + com.my.studenthdpad.content.config.AppConfig.answerCache.size());
                    QuestionHuPingStudentPiYueActivity.toJson2(com.my.studenthdpad.content.config.AppConfig.answerCache);//获取json字符串
                    showExitDialog();
                    Logger.debug("LogUtils:QuestionDingZhengDetailsActivity", "cacheAnswers = "
                            + com.my.studenthdpad.content.config.AppConfig.answerCache);
                    Logger.debug("LogUtils_cacheAnswersJson", "Json = " + json);

                } else {

                    // When currentNum is size - 1, the move lands on the last page. For example,
                    // with 5 fragments and currentNum 4, the pager goes to item 4, the fifth page,
                    // and the label becomes "完成".
                    if (currentNum == fragments.size() - 1) {
                        btn_next.setText("完成");
                    } else {
                        btn_next.setText("下一题");
                    }

                    // currentNum is 1-based, so passing it straight to the pager selects the next
                    // page.
                    vp_answer.setCurrentItem(currentNum);
                    tv_numfirst.setText(currentNum + "");
                    btn_nums.setText(" / " + sets.size());
                    btn_previous.setVisibility(View.VISIBLE);
                }

                break;

        }
    }

    /**
     * Shows progress as subjectId/gradeId, that is, unchecked count over counted total. Because
     * the dialog cannot be cancelled, the user must pick: confirm closes the activity and cancel
     * stays.
     */
    public void showExitDialog() {
        final PauseFinishDialog exitDialog = new PauseFinishDialog(getActivity(), "批阅进度" + com.my.studenthdpad.content.config.AppConfig.subjectId + "/" + com.my.studenthdpad.content.config.AppConfig.gradeId + ",是否退出批阅?");
        exitDialog.setCancelable(false);
        exitDialog.show();
        exitDialog.setListener(new PauseFinishDialog.Listener() {
            @Override
            public void onConfirm() {
                exitDialog.dismiss();
                finish();
            }

            @Override
            public void onCancel() {
                exitDialog.dismiss();

            }
        });
    }

    /**
     * Same as the non-last branch of next, without changing the label; on the last page it only
     * shows the previous button.
     */
    public void refreshPage() {
        if (currentNum == fragments.size()) {
            btn_previous.setVisibility(View.VISIBLE);
            Logger.debug("key", "before submit " + com.my.studenthdpad.content.config.AppConfig.answerCache.size());
        } else {
            vp_answer.setCurrentItem(currentNum);
            tv_numfirst.setText(currentNum + "");
            btn_nums.setText(" / " + sets.size());
            btn_previous.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Last serialised answer cache. It is static, so it is shared by every instance.
     */
    static String json;

    public static void toJson2(Map map) {

        // A raw Map is accepted; Gson serialises whatever keys and values it holds.
        json = new Gson().toJson(map);

        Logger.debug("json:", json);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // The cast holds because only QuestionHuPingStudentPiYueFragment instances are added
            // to fragments.
            QuestionHuPingStudentPiYueFragment fragment = (QuestionHuPingStudentPiYueFragment) fragments.get(position);
            // The question is bound when its page is selected, using the position and the full
            // sets list.
            fragment.bindQuestion(position, sets);
            Log.e("position activity", position + "");
            currentIndex = position;
            currentNum = position + 1;
            tv_numfirst.setText(currentNum + "");
            btn_nums.setText(" / " + sets.size());
            btn_previous.setVisibility(View.VISIBLE);
            if (currentNum == 1) {
                btn_previous.setVisibility(View.INVISIBLE);
            }
            // The label turns to "完成" only on the last page.
            if (currentNum == sets.size()) {
                btn_next.setText("完成");
            } else {
                btn_next.setText("下一题");
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stores the 0-based page that onRestart restores; onPause writes the same value.
        SharedPrefs.put("positionPage", currentNum - 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SharedPrefs.put("positionPage", currentNum - 1);
    }

    /**
     * Empty hook, called once at the end of every response.
     */
    @Override
    public void onFinish2() {
    }

    @Override
    public void onAfterClassQuestion(AfterClassQuestionRsp rsp) {
        // Only ret 200 loads questions; any other code keeps the response and shows its msg in a
        // dialog that closes the activity.
        if (rsp.getRet() == 200) {
            if (rsp.getData() != null) {
                ArrayList<AfterClassQuestionRsp.DataEntity> list = new ArrayList<>();
                list.addAll(rsp.getData());
                if (currentIndex < rsp.getData().size()) {
                    rsp.getData().get(currentIndex).getSid();
                }
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        for (int j = 0; j < list.get(i).getSet().size(); j++) {
                            currentSet = list.get(i).getSet().get(j);
                            // Sets with basetype "9" are counted through their sub_questions.
                            // Other sets are counted directly, except basetypes "5", "1" and "2",
                            // which are neither counted nor put in answerChecked.
                            if (!"9".equals(currentSet.getBasetype())) {
                                if ("5".equals(currentSet.getBasetype()) || "1".equals(currentSet.getBasetype()) || "2".equals(currentSet.getBasetype())) {
                                } else {
                                    if ("2".equals(currentSet.getTaskstate())) {
                                        answerChecked.put(currentSet.getQuestion_id(), true);
                                    } else {
                                        com.my.studenthdpad.content.config.AppConfig.subjectId++;
                                        answerChecked.put(currentSet.getQuestion_id(), false);
                                    }
                                    com.my.studenthdpad.content.config.AppConfig.gradeId++;
                                }
                                Log.e("QuestionHuPingStudentPi", "PIYUE_ALLANSWERPAGE: " + com.my.studenthdpad.content.config.AppConfig.gradeId);
                            } else if ("9".equals(currentSet.getBasetype())) {
                                for (AfterClassQuestionRsp.DataEntity.SetEntity.Sub_questionsEntity sub_questionsEntity : currentSet.getSub_questions()) {
                                    if ("5".equals(sub_questionsEntity.getBasetype()) || "1".equals(sub_questionsEntity.getBasetype()) || "2".equals(sub_questionsEntity.getBasetype())) {
                                    } else {
                                        if ("2".equals(sub_questionsEntity.getTaskstate())) {
                                            answerChecked.put(sub_questionsEntity.getQuestion_id(), true);
                                        } else {
                                            answerChecked.put(sub_questionsEntity.getQuestion_id(), false);
                                            com.my.studenthdpad.content.config.AppConfig.subjectId++;
                                        }
                                        com.my.studenthdpad.content.config.AppConfig.gradeId++;
                                    }
                                    Log.e("QuestionHuPingStudentPi", "PIYUE_ALLANSWERPAGE: " + com.my.studenthdpad.content.config.AppConfig.gradeId);
                                }
                            }
                            // Every set gets a page, whatever its basetype, together with the sid
                            // of the data entry that holds it.
                            fragments.add(new QuestionHuPingStudentPiYueFragment(currentSet, tid, rsp.getData().get(i).getSid()));
                            sets.add(currentSet);
                        }
                        Log.e("QuestionHuPingStudentPi", "mAnswerChecked  " + answerChecked.toString());
                    }

                    // The adapter is set only after both lists are complete, so page positions
                    // match sets indexes.
                    vp_answer.setAdapter(new AnsweraDapter(getSupportFragmentManager(), fragments));
                    vp_answer.setCurrentItem(0);
                    tv_numfirst.setText(currentNum + "");
                    // Uses fragments.size(), which equals sets.size() because both grow together.
                    btn_nums.setText(" / " + fragments.size());
                    // Passes the flattened response to the submit screen through its static
                    // setter.
                    HuPingStudentPiYueTiJiaoActivity.setData(list);
                    if (pagePosition == sets.size() - 1) {
                        btn_next.setText("完成");
                    } else {
                        btn_next.setText("下一题");
                    }
                }
            }
        } else {
            this.rsp = rsp;
            showErrorDialog();
        }
        onFinish2();
    }

    private void showErrorDialog() {
        // Reads the rsp field, which onAfterClassQuestion sets just before calling this.
        final QuestionRemindDialog reminderDialog = new QuestionRemindDialog(getActivity(), "批阅提醒", rsp.getMsg());
        reminderDialog.setCancelable(false);
        reminderDialog.show();
        reminderDialog.setListener(new QuestionRemindDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                reminderDialog.dismiss();
                finish();
            }
        });
    }


    /**
     * Returns true when there is no map. Otherwise it returns the stored flag for the question id.
     */
    public boolean isChecked(String questionId) {
        if (answerChecked == null) return true;
        return answerChecked.get(questionId);
    }


    /**
     * Marks a question as not yet checked; no other counter changes.
     */
    public void setUnchecked(String questionId) {
        if (answerChecked == null) return;
        answerChecked.put(questionId, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and the event is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // A result code of 3 closes this screen too, but only when result data is present.
            if (resultCode == 3) {
                finish();
            }
        }
    }

    public void delayRefresh() {
        // Runs refreshPage once, 200 ms later; the 100 ms ticks do nothing.
        new CountDownTimer(200, 100) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                refreshPage();
            }
        }.start();
    }
}
