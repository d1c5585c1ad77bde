/*
 * Shows one extension-practice question at a time, lets the student pick an answer, and then shows
 * the analysis and whether the answer was right. initData requests a question through the
 * presenter, and each reply arrives in onLiftingAnswerAnalysis. There the lookingAnswer flag
 * decides how the reply is rendered. While the flag is false, the reply is drawn as a question in
 * the upper WebView, the choice view is set up and the flag flips to true. While it is true, the
 * reply is drawn as the answer analysis and compared with the student's checked answer. The label
 * on confirm_commit doubles as state and chooses between submitting and closing, while
 * next-question and retry clicks reset the flag and request a fresh question.
 */
package com.my.studenthdpad.content.activity.evaluationreport;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.LiftingAnswerAnalysisCallback;
import com.my.studenthdpad.content.callbacks.MapTwoCallback;
import com.my.studenthdpad.content.presenter.LiftingAnswerPresenter;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.widget.ChoiceView;

/**
 * 提升答案分析
 */

public class LiftingAnswerAnalysisActivity extends BaseActivity implements LiftingAnswerAnalysisCallback {
    @BindView(R.id.tv_setTile)
    TextView tv_setTile;
    @BindView(R.id.ll_look_answer)
    LinearLayout ll_look_answer;
    @BindView(R.id.lifting_answer_analysis_webview)
    WebView lifting_answer_analysis_webview;
    @BindView(R.id.lifting_answer_analysis_gv)
    ChoiceView lifting_answer_analysis_gv;
    @BindView(R.id.look_answer_webview)
    WebView look_answer_webview;
    @BindView(R.id.tv_your_answer)
    TextView tv_your_answer;
    @BindView(R.id.confirm_commit)
    TextView confirm_commit;
    @BindView(R.id.tv_next_lifting)
    TextView tv_next_lifting;
    @BindView(R.id.rl_not_request_data)
    RelativeLayout rl_not_request_data;
    @BindView(R.id.ll_no_data_again)
    LinearLayout ll_no_data_again;
    @BindView(R.id.iv_page_loading)
    ImageView iv_page_loading;
    @BindView(R.id.rl_request_data)
    RelativeLayout rl_request_data;

    /**
     * Selects how the next reply is rendered: false renders it as a question, true as the answer
     * analysis. A question reply sets it to true, and next-question and retry clicks set it back
     * to false.
     */
    private Boolean lookingAnswer = false;
    /**
     * Two-request interface: onMapFirst fetches a question and onMapSecond submits the chosen
     * answer.
     */
    private MapTwoCallback presenter;
    private String knowledgeId;
    private String sid;
    private String power;
    /**
     * Question type: "1" is single choice and "2" is multiple choice. Any other value, including
     * null before the first reply, leaves the choice view's mode untouched.
     */
    private String basetype;
    /**
     * Option count parsed from the reply's optioncount. It keeps its previous value (0 at first)
     * when that field is empty, and it is applied to the choice view only when positive.
     */
    private int optionCount;
    /**
     * Latest successful reply; its data id is sent along with the submitted answer, and submitting
     * is blocked while it is still null.
     */
    private LiftingAnswerAnalysisEntity analysisEntity;
    /**
     * Data of the latest reply; setupChoiceView reads the question type from it.
     */
    private LiftingAnswerAnalysisEntity.DataBean dataBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lifting_answer_analysis;
    }

    @Override
    protected void initData() {
        tv_setTile.setText("拓展提升");
        Intent intent = getIntent();
        sid = intent.getStringExtra("sid");
        knowledgeId = intent.getStringExtra("knowledgeId");
        power = intent.getStringExtra("power");
        presenter = new LiftingAnswerPresenter(this,this);

        // First request, sent while lookingAnswer is false, so its reply is rendered as a
        // question.
        presenter.onMapFirst(ApiParams.buildChangeQuestion(sid, knowledgeId, power));
    }

    /**
     * Configures the choice view from basetype and relies on optionCount already being set for the
     * same question. For a single-choice question with optioncount "4", the view gets 4 choices,
     * small mode and single-choice mode, while multiple choice sets the mode first and the count
     * after.
     */
    private void setupChoiceView() {
        // With no data yet, basetype keeps its earlier value.
        if(dataBean != null ){
            basetype = dataBean.getBasetype();
        }
        if ("1".equals(basetype)) {
            //单选
            if (optionCount > 0 )
                lifting_answer_analysis_gv.setChoiceNumber(optionCount);
            lifting_answer_analysis_gv.setSmallMode(true);
            lifting_answer_analysis_gv.setSingleChoiceMode();

            lifting_answer_analysis_gv.setChoiceChangedListener(new ChoiceView.OnChoiceChangedListener() {
                @Override
                public void onChoiceChanged(String answer, int errorTime) {

                }
            });
        } else if ("2".equals(basetype)) {
            //多选
            lifting_answer_analysis_gv.setMultiChoiceMode();
            if (optionCount > 0 )
                lifting_answer_analysis_gv.setChoiceNumber(optionCount);
            lifting_answer_analysis_gv.setSmallMode(true);

            lifting_answer_analysis_gv.setChoiceChangedListener(new ChoiceView.OnChoiceChangedListener() {
                @Override
                public void onChoiceChanged(String answer, int errorTime) {

                }
            });
        }

    }

    /**
     * about:blank drops the loaded page before the references are cleared. Only these two views
     * are paused; pauseTimers would stop timers for every WebView in the process.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除WebView
        if (lifting_answer_analysis_webview != null) {
            lifting_answer_analysis_webview.loadUrl("about:blank");
            lifting_answer_analysis_webview.stopLoading();
            lifting_answer_analysis_webview.clearCache(true);
            lifting_answer_analysis_webview.clearHistory();
            lifting_answer_analysis_webview.onPause();
            // Clearing the field makes onLiftingAnswerAnalysis skip this view if a reply arrives
            // after destruction.
            lifting_answer_analysis_webview = null;
        }
        if (look_answer_webview != null) {
            look_answer_webview.loadUrl("about:blank");
            look_answer_webview.stopLoading();
            look_answer_webview.clearCache(true);
            look_answer_webview.clearHistory();
            look_answer_webview.onPause();
            look_answer_webview = null;
        }
    }

    @OnClick({R.id.ll_back, R.id.confirm_commit, R.id.tv_next_lifting, R.id.rl_not_request_data, R.id.ll_no_data_again})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.confirm_commit:
                // The button label encodes the stage. "确定提交" means a question is waiting for an
                // answer, and the two closing labels are set only after the analysis is shown, so
                // clicking them just closes the screen.
                switch (confirm_commit.getText().toString()){
                    case "确定提交":
                        // Nothing is submitted until a question reply has been stored, and an
                        // empty selection shows a toast instead of sending a request.
                        if (presenter != null && analysisEntity != null) {
                            String checkAnswers = lifting_answer_analysis_gv.getCheckAnswers();
                            if (!StrUtils.isNullOrEmpty(checkAnswers)) {
                                presenter.onMapSecond(ApiParams.buildSubEvaOne(sid, knowledgeId, power, checkAnswers, analysisEntity.getData().getId()));
                            } else {
                                ToastUtil.showToast(this, "请先选择答案！");
                            }
                        }
                        break;
                    case "恭喜，已完成提升！":
                    case "返回":
                        finish();
                        break;
                    default:
                        break;

                }
                break;
            case R.id.tv_next_lifting:
                // Resets to the question stage before requesting, so the reply is rendered as a
                // new question; checkAnswer("") then clears the previous selection.
                lookingAnswer = false;
                confirm_commit.setText("确定提交");
                ll_look_answer.setVisibility(View.GONE);
                tv_next_lifting.setVisibility(View.GONE);
                presenter.onMapFirst(ApiParams.buildChangeQuestion(sid, knowledgeId, power));
                lifting_answer_analysis_gv.checkAnswer("");
                break;
            case R.id.rl_not_request_data:
            // Retry after a failed load: hides the retry view, shows the loading image and asks
            // for a question again with the flag reset.
            case R.id.ll_no_data_again:
                ll_no_data_again.setVisibility(View.GONE);
                iv_page_loading.setVisibility(View.VISIBLE);
                lookingAnswer = false;
                presenter.onMapFirst(ApiParams.buildChangeQuestion(sid, knowledgeId, power));
                break;
            default:
                break;
        }
    }

    /**
     * Handles each reply from the presenter. Only a ret of 200 with non-null data counts as
     * success; anything else shows the retry view and hides both the content and the loading
     * image.
     */
    @Override
    public void onLiftingAnswerAnalysis(LiftingAnswerAnalysisEntity liftingAnswerAnalysisEntity) {
        if (liftingAnswerAnalysisEntity.getRet() == 200 && liftingAnswerAnalysisEntity.getData() != null) {
            ll_no_data_again.setVisibility(View.GONE);
            iv_page_loading.setVisibility(View.GONE);
            rl_request_data.setVisibility(View.VISIBLE);
            analysisEntity = liftingAnswerAnalysisEntity;
            dataBean = analysisEntity.getData();
            // Answer stage: shows the analysis panel and the student's own selection, or a
            // not-answered note when nothing is checked.
            if (lookingAnswer) {
                ll_look_answer.setVisibility(View.VISIBLE);
                if (!StrUtils.isNullOrEmpty(lifting_answer_analysis_gv.getCheckAnswers())) {
                    tv_your_answer.setText("您的答案是：" + lifting_answer_analysis_gv.getCheckAnswers());
                } else {
                    tv_your_answer.setText("您的答案是：未作答");
                }
                // The null check skips rendering once onDestroy has cleared the field.
                if (look_answer_webview != null) {
                    look_answer_webview.getSettings().setJavaScriptEnabled(true);
                    look_answer_webview.requestFocus();
                    look_answer_webview.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onReceivedTitle(WebView view, String title) {
                            super.onReceivedTitle(view, title);
                        }

                        @Override
                        public void onProgressChanged(WebView view, int i) {
                            super.onProgressChanged(view, i);
                        }
                    });
                    look_answer_webview.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String s) {
                            // Links open in this same WebView, and returning true keeps the system
                            // from handing the URL elsewhere.
                            look_answer_webview.loadUrl(s);

                            return true;
                        }

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                        }
                    });
                    look_answer_webview.resumeTimers();
                    /**
                     *载入网页内容
                     */
                    look_answer_webview.loadDataWithBaseURL(null, liftingAnswerAnalysisEntity.getData().getBody(), "text/html", "utf-8", null);
                }
                // Joins the correct answer into one string. For multiple choice, answer1 "A|C"
                // becomes "AC"; otherwise answer1 is used as is.
                String answer = "";
                if ("2".equals(dataBean.getBasetype())) {
                    //去掉多选答案中的分隔符
                    String[] str = liftingAnswerAnalysisEntity.getData().getAnswer1().split("\\|");
                    for (int i = 0; i < str.length; i++) {
                        answer += str[i];
                    }
                } else {
                    answer =liftingAnswerAnalysisEntity.getData().getAnswer1();
                }
                // A match hides the next-question button and sets the confirm label to the
                // completion message. A mismatch offers another question and labels confirm as
                // back, and both labels close the screen when clicked.
                if (answer.equals(lifting_answer_analysis_gv.getCheckAnswers())) {
                    tv_next_lifting.setVisibility(View.GONE);
                    confirm_commit.setText("恭喜，已完成提升！");
                } else {
                    tv_next_lifting.setVisibility(View.VISIBLE);
                    confirm_commit.setText("返回");
                }
            } else {
                // Question stage: the flag flips before rendering, so the next reply is rendered
                // as the analysis.
                lookingAnswer = true;
                if (liftingAnswerAnalysisEntity != null) {
                    if (lifting_answer_analysis_webview != null) {
                        lifting_answer_analysis_webview.getSettings().setJavaScriptEnabled(true);
                        lifting_answer_analysis_webview.requestFocus();
                        lifting_answer_analysis_webview.setWebChromeClient(new WebChromeClient() {
                            @Override
                            public void onReceivedTitle(WebView view, String title) {
                                super.onReceivedTitle(view, title);
                            }

                            @Override
                            public void onProgressChanged(WebView view, int i) {
                                super.onProgressChanged(view, i);
                            }
                        });
                        lifting_answer_analysis_webview.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                                lifting_answer_analysis_webview.loadUrl(s);

                                return true;
                            }

                            @Override
                            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                super.onPageStarted(view, url, favicon);
                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                            }
                        });
                        lifting_answer_analysis_webview.resumeTimers();
                        /**
                         *载入网页内容
                         */
                        lifting_answer_analysis_webview.loadDataWithBaseURL(null, liftingAnswerAnalysisEntity.getData().getBody(), "text/html", "utf-8", null);
                        // optionCount must be set before setupChoiceView runs below, and it is
                        // parsed only while the question WebView still exists.
                        if (!StrUtils.isNullOrEmpty(liftingAnswerAnalysisEntity.getData().getOptioncount()))
                            optionCount = Integer.valueOf(liftingAnswerAnalysisEntity.getData().getOptioncount());
                    }
                }
                setupChoiceView();
            }
        } else {
            ll_no_data_again.setVisibility(View.VISIBLE);
            rl_request_data.setVisibility(View.GONE);
            iv_page_loading.setVisibility(View.GONE);
        }
    }
}
