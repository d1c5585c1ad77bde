/*
 * Shows one analysed question with its body, reference answer, the student's response and the
 * explanation. When question data was passed to the one-argument constructor, onCreateView chooses
 * what to show by the getBasetype code. Codes 1 and 2 get an option grid plus the answer lines,
 * codes 3 to 5 get the answer lines only, and code 9 gets a summary built from its sub-questions.
 * The body and explanation HTML are then loaded through loadContent, and a draft image, if
 * present, through Glide. onDestroyView stops, clears and pauses both WebViews.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.answerFg;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.adapter.AnswerOptionAdapter;
import com.my.studenthdpad.content.entry.AnalysisQuestionsRsp;
import com.my.studenthdpad.content.utils.DensityUtils;
import com.my.studenthdpad.content.utils.StrUtils;

import java.util.List;

/**
 * 学情分析解析
 * 题目、答案和解析
 */

public class TabJieXiSimpleFragment extends Fragment {
    WebView titleWebView;
    WebView parseWebView;
    ScrollView scrollView;
    TextView answerTextView;
    ImageView draughtImage;
    GridView optionGridView;
    TextView yourAnswerTextView;
    LinearLayout answerLayout;
    LinearLayout llDraught;
    View rootView;
    /**
     * Created fresh only for type 1 or 2 questions and bound to the option grid; it stays null for
     * every other type.
     */
    AnswerOptionAdapter optionAdapter;
    private TextView knowledgeTextView;
    /**
     * Set only by the one-argument constructor; when it is null, onCreateView changes nothing
     * except making the scroll view visible.
     */
    private AnalysisQuestionsRsp.DataEntity questionData;

    @SuppressLint("ValidFragment")
    public TabJieXiSimpleFragment(AnalysisQuestionsRsp.DataEntity questionData) {
        this.questionData = questionData;
    }

    public TabJieXiSimpleFragment(){
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_viewpager_jiexisimple, container, false);
        llDraught = (LinearLayout) rootView.findViewById(R.id.ll_draught);
        draughtImage = (ImageView) rootView.findViewById(R.id.img_onlysmall_draught);
        scrollView = (ScrollView)rootView.findViewById(R.id.scrollview_onlysmall_ebanswerfragmentnew);
        optionGridView = (GridView)rootView.findViewById(R.id.gradview_simple_ebfragment);
        answerTextView = (TextView)rootView.findViewById(R.id.tvdaan_onlysmall_ebfragment);
        answerLayout = (LinearLayout) rootView.findViewById(R.id.llda);
        titleWebView = (WebView)rootView.findViewById(R.id.webView_title_simple_ebfragment);
        parseWebView = (WebView)rootView.findViewById(R.id.webview_onlysmall_ebfragment);
        yourAnswerTextView = (TextView)rootView.findViewById(R.id.select_tv_youranswer);
        knowledgeTextView = (TextView) rootView.findViewById(R.id.tvkaodian_onlysmall_ebfragment);
        // The scroll view is made visible whether or not there is question data.
        scrollView.setVisibility(View.VISIBLE);
        if(questionData != null){
            //按题型分别显示答案和自己的作答结果
            if(!TextUtils.isEmpty(questionData.getBasetype())){
                if("1".equals(questionData.getBasetype()) || "2".equals(questionData.getBasetype())){
                    // A missing reference answer hides the whole answer row instead of showing an
                    // empty label.
                    if (!StrUtils.isNullOrEmpty(questionData.getAnswer1())) {
                        answerLayout.setVisibility(View.VISIBLE);
                        answerTextView.setText(questionData.getAnswer1());
                    }else {
                        answerLayout.setVisibility(View.GONE);
                    }
                    if (!StrUtils.isNullOrEmpty(questionData.getAnswerbody1())) {
                        yourAnswerTextView.setVisibility(View.VISIBLE);
                        yourAnswerTextView.setText("你的作答结果为：" + questionData.getAnswerbody1());
                    } else {
                        // With no response only the text changes; the view keeps whatever
                        // visibility the layout gave it.
                        yourAnswerTextView.setText("您没有作答本题！");
                    }
                    optionAdapter = new AnswerOptionAdapter(getActivity(), questionData);
                    //按选项个数设置表格宽度和列数
                    ViewGroup.LayoutParams layoutParams = optionGridView.getLayoutParams();
                    // getOptioncount must parse as an integer. Each column is 101dp wide, so 4
                    // options give a grid 4 × 101dp wide, converted to pixels, with 4 columns and
                    // one cell per option.
                    layoutParams.width = DensityUtils.dp2px(getActivity(), 101.0F) * Integer.parseInt(questionData.getOptioncount());
                    optionGridView.setLayoutParams(layoutParams);
                    optionGridView.setNumColumns(Integer.parseInt(questionData.getOptioncount()));
                    optionGridView.setAdapter(optionAdapter);
                    knowledgeTextView.setText(questionData.getKnowledges());
                }else if("3".equals(questionData.getBasetype())||"4".equals(questionData.getBasetype())||
                        "5".equals(questionData.getBasetype())){
                    // Types 3 to 5 show the same answer lines as types 1 and 2, but with no option
                    // grid.
                    if (!StrUtils.isNullOrEmpty(questionData.getAnswer1())) {
                        answerLayout.setVisibility(View.VISIBLE);
                        answerTextView.setText(questionData.getAnswer1());
                    }else {
                        answerLayout.setVisibility(View.GONE);
                    }
                    if (!StrUtils.isNullOrEmpty(questionData.getAnswerbody1())) {
                        yourAnswerTextView.setVisibility(View.VISIBLE);
                        yourAnswerTextView.setText("你的作答结果为：" + questionData.getAnswerbody1());
                    } else {
                        yourAnswerTextView.setText("您没有作答本题！");
                    }
                    knowledgeTextView.setText(questionData.getKnowledges());
                }
                //复合题：显示汇总结果
                else if("9".equals(questionData.getBasetype())){
                    // The composite type never shows a reference answer; only the student's
                    // sub-answers are summarised.
                    answerLayout.setVisibility(View.GONE);
                    StringBuffer answerbody1 = new StringBuffer();
                    List<AnalysisQuestionsRsp.DataEntity.SubQuestionsBean> sub_questions = questionData.getSub_questions();
                    if(sub_questions != null && sub_questions.size() > 0){
                        for (int i = 0; i < sub_questions.size(); i++) {
                            String question_no = sub_questions.get(i).getQuestion_no();
                            String answer = sub_questions.get(i).getAnswerbody1();
                            // A null or empty sub-answer is written as a placeholder, so any
                            // non-empty sub-question list produces a non-empty summary.
                            if(StrUtils.isNullOrEmpty(answer)) answer = "无作答";
                            // The separator is left off after the last entry. Example:
                            // sub-question 1 answered "A" and sub-question 2 unanswered give "1. A
                            // ,     2. 无作答".
                            if (i == sub_questions.size() - 1) {
                                answerbody1.append(question_no + ". " + answer);
                            } else {
                                answerbody1.append(question_no + ". " + answer + " ,     ");
                            }
                        }
                    }
                    // The summary is empty only when the sub-question list is null or empty.
                    if(!StrUtils.isNullOrEmpty(answerbody1.toString())){
                        yourAnswerTextView.setVisibility(View.VISIBLE);
                        yourAnswerTextView.setText("你的作答结果为：" + answerbody1);
                    }else {
                        yourAnswerTextView.setText("您没有作答本题！");
                    }
                    knowledgeTextView.setText(questionData.getKnowledges());
                }
            }
            // Both WebViews go through loadContent, which skips a null string and so leaves that
            // view blank.
            loadContent(titleWebView, questionData.getBody());
            loadContent(parseWebView,questionData.getParse());
            // Only a null draft path hides the draft row; any other value is handed to Glide,
            // which shows showimgerror if loading fails.
            if(questionData.getDraft_paper() != null){
                llDraught.setVisibility(View.VISIBLE);
                // dontTransform applies no Glide transformation, so the ImageView alone decides
                // how the draft is scaled.
                RequestOptions options = new RequestOptions().dontTransform().error(R.drawable.showimgerror);
                Glide.with(getActivity()).load(questionData.getDraft_paper()).apply(options).into(draughtImage);
            }else {
                llDraught.setVisibility(View.GONE);
            }
        }
        return rootView;
    }
    /**
     * webView加载内容
     */
    private void loadContent(final WebView webView, final String content) {
        // A null string returns before any setting is applied, so that view keeps its defaults.
        if (content == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside the same view; returning true tells the WebView that the URL
                // was handled here.
                webView.loadUrl(url);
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
        // Timers may still be paused process-wide from elsewhere in the process, so they are
        // resumed before loading.
        webView.resumeTimers();
        // A null base URL is used, so the HTML must be self-contained or use absolute URLs.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    @Override
    public void onDestroyView() {
        // onPause pauses only these views; pauseTimers would act on every WebView in the process.
        if(parseWebView != null) {
            parseWebView.stopLoading();
            parseWebView.clearCache(true);
            parseWebView.clearHistory();
            parseWebView.onPause();
            // Each field is nulled after teardown, and the null checks make a repeated call do
            // nothing.
            parseWebView = null;
        }
        if(titleWebView != null) {
            titleWebView.stopLoading();
            titleWebView.clearCache(true);
            titleWebView.clearHistory();
            titleWebView.onPause();
            titleWebView = null;
        }
        super.onDestroyView();
    }
}
