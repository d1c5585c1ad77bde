/*
 * Shows one error-book question and its worked solution as HTML in two WebViews, with a progress
 * bar following the solution page's load. onCreateView inflates the layout and loads the question
 * body into the title view through loadHtml. initWebView then sets up the answer view and loads
 * the parse HTML. If the question's auto flag is "1", a text line also shows the student's chosen
 * answer. onResume resumes the answer view, and onDestroyView stops, pauses and drops both views.
 */
package com.my.studenthdpad.content.activity.fragment.errorrais.errbookchild;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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
 * 解析的fragment
 */

public class AnswerKeyDifficultFragment extends Fragment {
    WebView titleWebView, answerWebView;
    ProgressBar progressBar;
    View rootView;
    /**
     * Set only by the one-argument constructor. When the fragment is built through the no-argument
     * constructor it stays null, and onCreateView then loads nothing.
     */
    private ErrBookListBean.DataEntities.DataEntity dataEntity;

    private TextView answerTextView;
    private View answerLineView;

    public AnswerKeyDifficultFragment(){}
    @SuppressLint("ValidFragment")
    public AnswerKeyDifficultFragment(ErrBookListBean.DataEntities.DataEntity dataEntity) {
        this.dataEntity = dataEntity;
    }

    private String TAG = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_viewpager_jiexidifficult,
                container, false);

        titleWebView = (WebView) rootView.findViewById(R.id.webView_title_simple);
        answerWebView = (WebView) rootView.findViewById(R.id.webview_answer_simple);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_ProgressBar_1);
        answerTextView = (TextView) rootView.findViewById(R.id.my_select_question_answer);
        answerLineView = rootView.findViewById(R.id.my_select_question_answer_line);
        // initWebView reads dataEntity without checking it, so it is only called inside this null
        // check.
        if (dataEntity != null) {
            loadHtml(titleWebView, dataEntity.getBody());
            initWebView();
        }
        return rootView;
    }


    private void initWebView() {
        answerWebView.getSettings().setJavaScriptEnabled(true);

        // Only the exact string "1" shows the answer line. Any other value, null included, hides
        // both the text and its divider.
        if ("1".equals(dataEntity.getAuto())){
            Log.d(TAG, "initWebView: 66");
            answerTextView.setVisibility(View.VISIBLE);
            answerLineView.setVisibility(View.VISIBLE);
            answerTextView.setText("我的选择题作答结果是：" + dataEntity.getAnswerbody1());
        }else{
            answerLineView.setVisibility(View.GONE);
            answerTextView.setVisibility(View.GONE);
        }
        answerWebView.requestFocus();

        answerWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only the answer view drives the progress bar; the title view's clients in
                // loadHtml leave it alone.
                progressBar.setProgress(newProgress);
            }

        });


        answerWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links tapped inside the solution load in this same view instead of going to
                // another app.
                answerWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar appears when a page starts and is hidden again in onPageFinished.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        if (dataEntity != null) {
            // resumeTimers applies to every WebView in the process. It is needed here to undo a
            // pause left elsewhere in the process.
            answerWebView.resumeTimers();
            // The parse HTML is loaded as inline data in UTF-8 so the Chinese text decodes
            // correctly. With a null base URL, relative links in it have nothing to resolve
            // against.
            answerWebView.loadDataWithBaseURL(null, dataEntity.getParse(), "text/html", "utf-8",
                    null);

        }

    }

    @Override
    public void onResume() {
        // Undoes any earlier onPause on the view and restarts the process-wide WebView timers
        // before the fragment resumes.
        answerWebView.onResume();
        answerWebView.resumeTimers();
        super.onResume();
    }

    /**
     * Turns on JavaScript, keeps link taps inside the given view, and loads body as inline UTF-8
     * HTML. A null body returns early, leaving the view blank and unconfigured. The chrome client
     * overrides only pass through to the base class.
     */
    private void loadHtml(final WebView webView, String body) {
        if (body == null) {
            return;
        }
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
        webView.loadDataWithBaseURL(null, body, "text/html", "utf-8",
                null);
    }

    /**
     * Each view is stopped, its history cleared and the view paused before the reference is
     * dropped. clearCache(true) also deletes files cached on disk.
     */
    @Override
    public void onDestroyView() {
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
