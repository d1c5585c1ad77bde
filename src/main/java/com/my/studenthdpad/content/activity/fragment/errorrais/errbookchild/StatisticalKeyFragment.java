/*
 * Shows a chart page for one question in a WebView, using the HTML string from getEcharts loaded
 * as inline data. onCreateView inflates the layout and then sets up and loads the WebView straight
 * away. Links followed from the page open in the same WebView. When the view is destroyed the
 * WebView is stopped, its cache and history are cleared, and the reference is dropped; it is
 * created again if the view is recreated.
 */
package com.my.studenthdpad.content.activity.fragment.errorrais.errbookchild;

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

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.entry.ErrBookListBean;

@SuppressLint("ValidFragment")
public class StatisticalKeyFragment extends Fragment {

    WebView wvWebView;

    ProgressBar progressBar;
    View rootView;
    private ErrBookListBean.DataEntities.DataEntity questionEntity;

    public StatisticalKeyFragment() {
    }

    @SuppressLint("ValidFragment")
    public StatisticalKeyFragment(ErrBookListBean.DataEntities.DataEntity questionEntity) {
        // Without this constructor questionEntity is null and the WebView stays blank.
        this.questionEntity = questionEntity;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false lets container set the layout params, while the fragment manager attaches
        // the view itself.
        rootView = inflater.inflate(R.layout.fragment_viewpager_countsimple, container, false);
        wvWebView = (WebView) rootView.findViewById(R.id.wvWebView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pbWebView);

        initWebView();

        return rootView;
    }

    /**
     * 加载webView
     */
    private void initWebView() {

        // JavaScript is enabled so that scripts in the loaded HTML can run.
        wvWebView.getSettings().setJavaScriptEnabled(true);
        wvWebView.requestFocus();
        wvWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        wvWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
        if (questionEntity != null) {
            // Timers are app-wide and may have been paused elsewhere, so timers must be
            // resumed before loading or the chart script may not run.
            wvWebView.resumeTimers();
            // A null base URL makes the page's base about:blank, so relative links in the HTML
            // have nothing to resolve against.
            wvWebView.loadDataWithBaseURL(null, questionEntity.getEcharts(), "text/html", "utf-8", null);
        }
    }


    @Override
    public void onDestroyView() {
        // Loading is stopped before clearing the cache and history, so no request still in flight
        // writes to them afterwards.
        if (wvWebView != null) {
            wvWebView.stopLoading();
            wvWebView.clearCache(true);
            wvWebView.clearHistory();
            wvWebView.onPause();// 只暂停当前WebView，不影响其他WebView的JS定时器。
            // The field is cleared so code running after destruction finds null. onCreateView
            // assigns it again if the view is recreated.
            wvWebView = null;
        }
        super.onDestroyView();
    }
}
