/*
 * Shows a question's detail and analysis in two WebViews: the question body goes into titleWebView
 * and the parse into answerWebView, and a progress bar follows the parse loading. When the data's
 * auto flag is "1", a text line also shows the student's own chosen answer. Both WebViews are
 * loaded in onCreateView only when a data entity was passed to the constructor. onResume resumes
 * the answer WebView each time the fragment becomes active.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.brushanswerfg;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.ErrBookListBean;

/**
 * 题目详情解析界面
 */
public class BrushJieXiDifficultFragment extends Fragment {

    WebView titleWebView, answerWebView;
    ProgressBar progressBar;
    View rootView;
    private ErrBookListBean.DataEntities.DataEntity dataEntity;


    @SuppressLint("ValidFragment")
    public BrushJieXiDifficultFragment(ErrBookListBean.DataEntities.DataEntity dataEntity) {
        this.dataEntity = dataEntity;
    }

    /**
     * With this constructor dataEntity stays null, so both WebViews stay empty and the answer line
     * keeps its layout visibility.
     */
    public BrushJieXiDifficultFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_viewpager_jiexidifficult, container, false);
        titleWebView = (WebView) rootView.findViewById(R.id.webView_title_simple);
        answerWebView = (WebView) rootView.findViewById(R.id.webview_answer_simple);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_ProgressBar_1);
        //  选择题 显示
        answerTextView = (TextView) rootView.findViewById(R.id.my_select_question_answer);
        answerLine = rootView.findViewById(R.id.my_select_question_answer_line);
        if (dataEntity != null) {
            // loadContent sets the visibility and text of the answer views looked up just above,
            // so those lookups must come first; loadHtml returns without loading when the body is
            // null.
            loadHtml(titleWebView, dataEntity.getBody());
            loadContent();
        }

        return rootView;
    }


    /**
     * Assigned in onCreateView; shown only for data whose auto flag is "1" and hidden otherwise.
     */
    private TextView answerTextView;
    private View answerLine;

    private void loadContent() {
        answerWebView.getSettings().setJavaScriptEnabled(true);
//        选择题要显示我自己的作答结果 answerbody1
        if (dataEntity.getAuto().equals("1")) {
            // For auto "1" the text and its divider show answerbody1 after a label; any other
            // value hides both, and getAuto() must not return null here.
            answerTextView.setVisibility(View.VISIBLE);
            answerLine.setVisibility(View.VISIBLE);
            answerTextView.setText("我的选择题作答结果是：" + dataEntity.getAnswerbody1());
        } else {
            answerLine.setVisibility(View.GONE);
            answerTextView.setVisibility(View.GONE);
        }
        answerWebView.requestFocus();
        answerWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only this client moves progressBar, and the title WebView's client ignores
                // progress, so the bar reflects the parse load alone.
                progressBar.setProgress(newProgress);
            }
        });
        answerWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Followed links load in this same WebView; true marks the request as handled.
                answerWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });

        if (dataEntity != null) {
            // Timers are global to all WebViews and may have been paused elsewhere in the
            // process, so they are resumed before the parse loads.
            answerWebView.resumeTimers();
            answerWebView.loadDataWithBaseURL(null, dataEntity.getParse(), "text/html", "utf-8", null);
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume after onCreateView has set answerWebView, so the WebView and the
        // process-wide timers are running again before the fragment becomes active.
        answerWebView.onResume();
        answerWebView.resumeTimers();
        super.onResume();
    }

    /**
     * Loads body as HTML into the given WebView with JavaScript enabled and followed links kept
     * inside it. Apart from link handling the clients only call their defaults, so this load shows
     * no progress. Timers are resumed before loading for the same reason as in loadContent.
     */
    private void loadHtml(final WebView webView, String body) {
        if (body == null) return;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
        webView.resumeTimers();
        webView.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
    }

    @Override
    public void onDestroyView() {
        // Both WebViews are stopped, cleared, paused and released, so these fields do not keep the
        // destroyed view hierarchy alive.
        if (titleWebView != null) {
            titleWebView.stopLoading();
            titleWebView.clearCache(true);
            titleWebView.clearHistory();
            titleWebView.onPause();
            titleWebView = null;
        }
        if (answerWebView != null) {
            answerWebView.stopLoading();
            answerWebView.clearCache(true);
            answerWebView.clearHistory();
            answerWebView.onPause();
            answerWebView = null;
        }
        super.onDestroyView();
    }
}
