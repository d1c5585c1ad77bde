/*
 * Shows a set of wrong-answer correction questions, one per pager page, and hands the collected
 * answers to the submit screen. initData reads the intent extras, clears the shared answer cache
 * and asks the presenter for questions. onAfterClassQuestion then flattens the response into the
 * matching fragments and sets lists, seeds one empty answer per question id in
 * GlobalData.answerCache and installs the pager adapter. PageChangeListener keeps currentIndex and
 * questionNumber in step with the visible page, and the previous and next buttons drive the pager
 * from those values. On the last page, next opens a count dialog; confirming it serializes the
 * cache to JSON and starts BrushDingZhengTiJiaoActivity, whose result code 3 closes this screen as
 * well.
 */
package com.my.studenthdpad.content.activity.brushanswer;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.answerTest.adapter.AnsweraDapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.host.HostHelper;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerAll;
import com.my.studenthdpad.content.presenter.AfterClassQuestionResultPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.AfterClassQuestionResultCallback;
import com.my.studenthdpad.content.utils.ActivityStack;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.widget.LoadingDialog;
import com.my.studenthdpad.content.widget.QuestionRemindDialog;
import com.my.studenthdpad.content.widget.TitledRecordDialog;

import java.util.ArrayList;
import java.util.List;

public class BrushDingZhengDetailsActivity extends BaseActivity implements AfterClassQuestionResultCallback {

    /**
     * Page index read back from preferences; it is only used to move the pager on start and
     * restart.
     */
    private int currentPosition;

    /**
     * Restores the page index saved under "positionPage" in the "HDPadUserSpCache" preferences,
     * defaulting to 0; init is called before each get so the read goes to that store.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        currentPosition = (int) SharedPrefs.get("positionPage", 0);
        if (currentPosition == sets.size()) {
            vp_answer.setCurrentItem(sets.size());
        } else {
            vp_answer.setCurrentItem(currentPosition);
        }
    }

    @BindView(R.id.vp_answer)
    ViewPager vp_answer;
    @BindView(R.id.btn_previous)
    Button btn_previous;
    @BindView(R.id.btn_nums)
    TextView btn_nums;
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.tv_setTile)
    TextView tv_setTile;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_numfirst)
    TextView tv_numfirst;
    @BindView(R.id.ll_title)
    ConstraintLayout llTitle;
    /**
     * sets and fragments are filled together, one entry each per question, so index i in either
     * list matches pager page i.
     */
    private List<AfterClassQuestionRsp.DataEntity.SetEntity> sets = new ArrayList<>();
    private ArrayList<Fragment> fragments;
    private AfterClassQuestionResultPresenter presenter;
    private String setId;
    /**
     * currentIndex is the 0-based visible page and questionNumber the 1-based number shown in
     * tv_numfirst; onPageSelected updates both.
     */
    private int currentIndex;
    private String title;
    private int questionNumber = 1;
    private AfterClassQuestionRsp.DataEntity.SetEntity currentSet;
    /**
     * Built only when the submit dialog is confirmed.
     */
    private String answerJson;
    private LoadingDialog loadingDialog5;
    private String type;
    private String uniqueId;
    private String chaptername;


    /**
     * Runs the same page restore as onRestart on every start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        currentPosition = (int) SharedPrefs.get("positionPage", 0);
        if (currentPosition == sets.size()) {
            vp_answer.setCurrentItem(sets.size());
        } else {
            vp_answer.setCurrentItem(currentPosition);
        }
    }

    @Override
    protected void initData() {
        // Adds this activity to the shared ActivityStack only if it is not already there, so it is
        // never registered twice.
        if (!ActivityStack.activityList.contains(BrushDingZhengDetailsActivity.this)) {
            ActivityStack.add(BrushDingZhengDetailsActivity.this);
        }
        llTitle.setBackgroundColor(getResources().getColor(R.color.pwMiddle_ff6633));
        tv_setTile.setText("错题订正");
        tv_setTile.setTextColor(getResources().getColor(R.color.white));
        iv_back.setImageResource(R.drawable.back_white2);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The answer cache is global, so it is cleared before loading; otherwise answers left from
        // a previously opened set would be submitted with this one.
        com.my.studenthdpad.content.config.GlobalData.answerCache.clear();
        Intent intent = getIntent();
        setId = intent.getStringExtra("sid");
        uniqueId = intent.getStringExtra("muniqid");
        type = intent.getStringExtra("mytype");
        title = intent.getStringExtra("title");
        chaptername = intent.getStringExtra("chaptername");
        // showLoading3 must run before loadQuestions because it creates the fragments list that
        // onAfterClassQuestion appends to.
        showLoading3();
        // Hidden because the pager starts on the first question.
        btn_previous.setVisibility(View.INVISIBLE);
        loadQuestions();
    }

    /**
     * Chooses the request from type and the ids: type "xqcp1" asks for the evaluation redo of
     * setId, otherwise a non-null setId asks for the study redo, and with no setId the redo list
     * is fetched by uniqueId. This activity is passed to the presenter as its callback.
     */
    private void loadQuestions() {
        presenter = new AfterClassQuestionResultPresenter(this);
        if ("xqcp1".equals(type)) {
            presenter.onMapResult(true, ApiParams.buildEvaRedo(setId));
        } else if (setId != null) {
            presenter.onMapResult(true, ApiParams.buildStudyRedo(setId));
        } else {
            presenter.onMapResult(true, ApiParams.buildRedoQuestions(uniqueId));
        }
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String taskid = (String) SharedPrefs.get("taskid", "");
        String url = HostHelper.getHost() + "?service=App.Task.GetTaskQuestion&token=***" + "&taskid=" + taskid;
        Logger.debug("LogUtils:BrushDingZhengDetailsActivity", url);
    }

    private void showLoading3() {
        fragments = new ArrayList<>();
        loadingDialog5 = LoadingDialog.create(getActivity());
        loadingDialog5.show();
    }

    /**
     * ll_time is bound to this handler but falls to the default branch, so clicking it does
     * nothing.
     */
    @OnClick({R.id.btn_previous, R.id.btn_next, R.id.ll_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // questionNumber is 1-based, so equality with the fragment count means the last
                // page is showing; otherwise it is also the 0-based index of the next page.
                // Example: on page index 2 questionNumber is 3, and setCurrentItem(3) shows the
                // fourth question.
                if (questionNumber == fragments.size()) {
                    btn_previous.setVisibility(View.VISIBLE);
                    confirmSubmit();
                } else {
                    vp_answer.setCurrentItem(questionNumber);
                    tv_numfirst.setText("" + questionNumber);
                    btn_nums.setText(" / " + sets.size());
                    btn_previous.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_previous:
                if (questionNumber == 1) {
                    btn_previous.setVisibility(View.INVISIBLE);
                } else {
                    if (questionNumber < 0 && questionNumber == 0) return;
                    // Moves back one page from currentIndex; onPageSelected then resets
                    // currentIndex, questionNumber and the labels for the new page.
                    vp_answer.setCurrentItem(--currentIndex);
                    if (currentIndex <= 0) {
                        btn_previous.setVisibility(View.INVISIBLE);
                    } else {
                        btn_previous.setVisibility(View.VISIBLE);
                    }
                    tv_numfirst.setText(questionNumber + "");
                    btn_nums.setText(" / " + sets.size());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Serializes the whole cache map, one UploadAnswerAll per question id, unanswered ones
     * included with an empty body.
     */
    public void buildAnswerJson() {
        answerJson = new Gson().toJson(com.my.studenthdpad.content.config.GlobalData.answerCache);
    }

    /**
     * Counts unanswered questions as the fragment count minus each cached answer with a non-empty
     * answerbody1. Example: 10 pages and 3 filled answers give "共10道题，还剩7道题未做". The cache is keyed
     * by question id, so two pages with the same id share one entry.
     */
    private void confirmSubmit() {
        int anestion = fragments.size();
        List<UploadAnswerAll> uploadAnswerList = new ArrayList<>(com.my.studenthdpad.content.config.GlobalData.answerCache.values());
        if (uploadAnswerList != null) {
            int listSize = uploadAnswerList.size();
            for (int i = 0; i < listSize; i++) {
                UploadAnswerAll answerTrain = uploadAnswerList.get(i);
                String answerContent = answerTrain.getAnswerbody1();
                if (!TextUtils.isEmpty(answerContent)) {
                    anestion -= 1;
                }
            }
        }
        final TitledRecordDialog dialog = new TitledRecordDialog("提示", getActivity(), "共" + fragments.size() + "道题，还剩" + anestion + "道题未做");
        dialog.setCancelable(false);
        dialog.show();
        dialog.setListener(new TitledRecordDialog.RecordListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                Intent intent = new Intent(mContext, BrushDingZhengTiJiaoActivity.class);
                // The JSON is built at confirm time so it includes every answer entered up to that
                // moment.
                buildAnswerJson();
                intent.putExtra("json", answerJson);
                intent.putExtra("msid", setId);
                intent.putExtra("mytype", type);
                intent.putExtra("miniqid", uniqueId);
                intent.putExtra("title", title);
                intent.putExtra("chaptername", chaptername);
                // Uses request code 2; onActivityResult closes this screen when the submit screen
                // returns result code 3, whatever the request code.
                startActivityForResult(intent, 2);
                Logger.debug("LogUtils:BrushDingZhengDetailsActivity", "jsonString = " + answerJson);

            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onFinish2() {

    }

    @Override
    public void onAfterClassQuestion(AfterClassQuestionRsp rsp) {
        // Only ret 200 loads questions; any other code shows the server message in a dialog that
        // closes the screen.
        if (rsp.getRet() == 200) {
            ArrayList<AfterClassQuestionRsp.DataEntity> paperBox = (ArrayList<AfterClassQuestionRsp.DataEntity>) rsp.getData();
            if (paperBox != null) {
                sets.clear();
                // Flattens every paper's set list in order, creating one fragment and one sets
                // entry per question and seeding an empty answer for its id, so the submit count
                // and the JSON cover unanswered questions too.
                for (int i = 0; i < paperBox.size(); i++) {
                    for (int j = 0; j < paperBox.get(i).getSet().size(); j++) {
                        currentSet = paperBox.get(i).getSet().get(j);
                        fragments.add(new BrushDingZhengDetailsFragment(currentSet));
                        sets.add(currentSet);
                        UploadAnswerAll u = new UploadAnswerAll();
                        u.setPid(currentSet.getQuestion_id());
                        u.setAnswerbody1("");
                        u.setStu_answer_src("");
                        com.my.studenthdpad.content.config.GlobalData.answerCache.put(currentSet.getQuestion_id(), u);
                    }
                }
                if (vp_answer != null) {
                    vp_answer.addOnPageChangeListener(new PageChangeListener());
                    // The offscreen limit equals the question count, so the pager keeps every
                    // page's fragment instead of destroying distant ones.
                    vp_answer.setOffscreenPageLimit(sets.size());
                    vp_answer.setAdapter(new AnsweraDapter(getSupportFragmentManager(), fragments));
                    vp_answer.setCurrentItem(0);
                }
                if (btn_nums != null && tv_numfirst != null) {
                    tv_numfirst.setText(questionNumber + "");
                    btn_nums.setText(" / " + sets.size());
                }
                if (loadingDialog5 != null) {
                    loadingDialog5.dismiss();
                }
                //设置提交作业页面的数据
                BrushDingZhengTiJiaoActivity.setData(paperBox);
            }
        } else {
            showErrorDialog(rsp.getMsg());
        }
        onFinish2();
    }


    /**
     * A null message becomes an empty string. The dialog is not cancelable, so its confirm button
     * is the only way out, and it also finishes the activity.
     */
    private void showErrorDialog(String msg) {

        if (msg == null) {
            msg = "";
        }
        final QuestionRemindDialog dialog = new QuestionRemindDialog(getActivity(), "订正提醒", msg);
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The event still reaches super after finish().
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监听按键{返回键}
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 3) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brash_dingzheng_details;
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Gives the selected fragment its position and the full sets list, then stores the 0-based
         * index and the 1-based number; for page index 3 of 10 the labels read "4" and " / 10".
         * The previous button is hidden only on page index 0.
         */
        @Override
        public void onPageSelected(int arg0) {
            BrushDingZhengDetailsFragment current = (BrushDingZhengDetailsFragment) fragments.get(arg0);
            current.setQuestions(arg0, sets);
            Log.e("position activity", arg0 + "");
            currentIndex = arg0;
            questionNumber = arg0 + 1;
            tv_numfirst.setText(questionNumber + "");
            btn_nums.setText(" / " + sets.size());
            if (btn_previous != null) {
                if (arg0 == 0) {
                    btn_previous.setVisibility(View.INVISIBLE);
                } else {
                    btn_previous.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
