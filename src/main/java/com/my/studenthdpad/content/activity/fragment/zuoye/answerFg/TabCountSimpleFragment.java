/*
 * Shows a statistics chart for one analysed question. The HTML from getEcharts on the question
 * data passed to the one-argument constructor is loaded into a single JavaScript-enabled WebView
 * when the view is created. The no-argument constructor, which the platform uses when it recreates
 * the fragment, leaves the data null, so the view then stays empty. onDestroyView stops, clears
 * and pauses the WebView before its reference is dropped.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.answerFg;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.AnalysisQuestionsRsp;

/**
 * 学情分析解析
 * 统计图表
 */

public class TabCountSimpleFragment extends Fragment {
    View rootView;
    WebView wvWebView;
    ProgressBar progressBar;
    /**
     * Supplied only through the one-argument constructor and never written to the arguments
     * Bundle, so it is null after a platform-driven recreation.
     */
    private AnalysisQuestionsRsp.DataEntity questionData;

    @SuppressLint("ValidFragment")
    public TabCountSimpleFragment(AnalysisQuestionsRsp.DataEntity questionData) {
        this.questionData = questionData;
    }

    public TabCountSimpleFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_viewpager_countsimple, container, false);
        wvWebView = (WebView)rootView.findViewById(R.id.wvWebView);
        progressBar = (ProgressBar)rootView.findViewById(R.id.pbWebView);
        // Runs only after the views are looked up, because initWebView reads wvWebView.
        initWebView();
        return rootView;
    }

    /**
     * 初始化webView
     */
    private void initWebView() {
        WebSettings settings = wvWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        wvWebView.requestFocus();
        wvWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        wvWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Followed links load in this same WebView; returning true marks the URL as
                // handled, so no other app is asked to open it.
                wvWebView.loadUrl(url);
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
        if(questionData != null) {
            // Timers are process-wide, so a pause left elsewhere in the process is undone
            // before each load.
            wvWebView.resumeTimers();
            // The chart markup is passed as a string with a null base URL, so any chart scripts
            // must be inline or use absolute URLs; they run because JavaScript was enabled above.
            wvWebView.loadDataWithBaseURL(null, questionData.getEcharts(), "text/html", "utf-8", null);
        }
    }

    @Override
    public void onDestroyView() {
        if(wvWebView != null) {
            wvWebView.stopLoading();
            // clearCache(true) also deletes disk files, and the WebView cache belongs to the whole
            // application, so this empties it for other WebViews as well.
            wvWebView.clearCache(true);
            wvWebView.clearHistory();
            // Only this view is paused; pauseTimers would stop JavaScript timers in all WebViews
            // of the process.
            wvWebView.onPause();
            // Dropping the reference lets the view be collected with the hierarchy, and the null
            // check above makes a second call do nothing.
            wvWebView = null;
        }
        super.onDestroyView();
    }
}
