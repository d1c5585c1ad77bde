/*
 * Shows one analysed question in two WebViews: the title view gets the body from getBody and the
 * answer view gets the explanation from getParse. When getAuto is "1", a line with the student's
 * choice is also shown. All of this is set up in onCreateView, and only when question data was
 * passed to the one-argument constructor. The answer view's page progress drives the progress bar.
 * onResume resumes the answer view, and onDestroyView stops, clears and pauses both views and
 * drops their references.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.answerFg;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.AnalysisQuestionsRsp;

/**
 * 学情分析解析
 * 题目和解析
 */

public class TabJieXiDifficultFragment extends Fragment {
    WebView titleWebView;
    WebView answerWebView;
    ProgressBar progressBar;
    private TextView answerTextView;
    private View answerLineView;
    View rootView;
    private String TAG = "";
    /**
     * Set only by the one-argument constructor; with the no-argument constructor it stays null, so
     * onCreateView then returns the bare layout with nothing loaded.
     */
    private AnalysisQuestionsRsp.DataEntity questionData;

    public TabJieXiDifficultFragment(){
    }

    @SuppressLint("ValidFragment")
    public TabJieXiDifficultFragment(AnalysisQuestionsRsp.DataEntity questionData) {
        this.questionData = questionData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_viewpager_jiexidifficult, container, false);
        titleWebView = (WebView)rootView.findViewById(R.id.webView_title_simple);
        answerWebView = (WebView)rootView.findViewById(R.id.webview_answer_simple);
        progressBar = (ProgressBar)rootView.findViewById(R.id.pb_ProgressBar_1);
        answerTextView = (TextView) rootView.findViewById(R.id.my_select_question_answer);
        answerLineView = rootView.findViewById(R.id.my_select_question_answer_line);
        if(questionData != null) {
            // The title is loaded before initWebView sets up the answer view; loadContent leaves
            // the title blank when getBody returns null.
            loadContent(titleWebView, questionData.getBody());
            initWebView();
        }
        return rootView;
    }

    /**
     * 初始化webView
     */
    private void initWebView() {
        WebSettings settings = answerWebView.getSettings();
        settings.setJavaScriptEnabled(true);

        // Only the exact string "1" shows the answer row; null or any other value hides both the
        // text and its divider line. Example: getAuto "1" and getAnswerbody1 "B" give
        // "我的选择题作答结果是：B".
        if("1".equals(questionData.getAuto())){
            Log.d(TAG, "initWebView: 66");
            answerTextView.setVisibility(View.VISIBLE);
            answerLineView.setVisibility(View.VISIBLE);
            answerTextView.setText("我的选择题作答结果是："+questionData.getAnswerbody1());
        }else {
            answerLineView.setVisibility(View.GONE);
            answerTextView.setVisibility(View.GONE);
        }
        answerWebView.requestFocus();
        answerWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                //接收进度
                progressBar.setProgress(newProgress);
            }
        });
        answerWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside the answer view; returning true marks the URL as handled here
                // instead of passing it to another app.
                answerWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar appears on each page start and hides on finish, so it also shows again
                // for links followed inside the view.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        // This check always passes here, because initWebView is only called under the same check
        // in onCreateView.
        if(questionData !=null) {
            answerWebView.resumeTimers();
            // The explanation HTML is loaded with a null base URL, the same way loadContent loads
            // the title.
            answerWebView.loadDataWithBaseURL(null, questionData.getParse(), "text/html", "utf-8", null);
        }
    }

    @Override
    public void onResume() {
        // answerWebView is looked up in every onCreateView, so it is non-null here even without
        // question data. Resuming undoes a process-wide pause left elsewhere in the process.
        answerWebView.onResume();
        answerWebView.resumeTimers();
        super.onResume();
    }

    /**
     * webView加载内容
     */
    private void loadContent(final WebView webView, final String content) {
        // A null body returns before any client or JavaScript setting is applied; an empty string
        // still goes on to load a blank page.
        if (content == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The captured webView parameter is the view that received the link, so the link
                // opens in that view.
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
        // Timers may still be paused process-wide from elsewhere, so they are resumed
        // before loading.
        webView.resumeTimers();
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    @Override
    public void onDestroyView() {
        // Both WebViews are stopped and emptied and their fields cleared; onPause pauses only
        // these views, not every WebView in the process.
        if(titleWebView != null) {
            titleWebView.stopLoading();
            titleWebView.clearCache(true);
            titleWebView.clearHistory();
            titleWebView.onPause();
            // The references are nulled so a repeated call finds nothing left to tear down and the
            // views can be collected with the hierarchy.
            titleWebView = null;
        }
        if(answerWebView != null) {
            answerWebView.stopLoading();
            answerWebView.clearCache(true);
            answerWebView.clearHistory();
            answerWebView.onPause();
            answerWebView = null;
        }
        super.onDestroyView();
    }
}
