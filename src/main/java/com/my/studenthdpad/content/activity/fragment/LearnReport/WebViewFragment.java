/*
 * Shows a web page in a WebView, with a progress bar and a retry panel. A URL passed to setData is
 * stored and loaded at once if the WebView is bound; otherwise initData loads the stored URL
 * later. loadUrl applies the settings and installs two clients: a chrome client that drives the
 * progress bar and a view client that shows or hides the retry panel from HTTP errors. It then
 * starts the load. The lifecycle hooks pause and resume the WebView timers, and onDestroy clears
 * the WebView and drops the reference so later loads do nothing.
 */
package com.my.studenthdpad.content.activity.fragment.LearnReport;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.base.BaseFragment;
import com.my.studenthdpad.content.utils.LogUtil;

public class WebViewFragment extends BaseFragment {


    /**
     * Last URL passed to setData. It stays null until then, and in that case initData loads
     * nothing.
     */
    String data;

    @BindView(R.id.fg_web)
    WebView webView;

    @BindView(R.id.ll_no_data_again)
    LinearLayout ll_no_data_again;

    @BindView(R.id.pb_webfm_title)
    ProgressBar progressBar;

    /**
     * Loads at once. If the views are not bound yet, initData loads it once they are; after
     * onDestroy, loadUrl returns without loading anything.
     */
    public void setData(String url){
        data = url;
        loadUrl(url);
    }



    @Override
    public void initViews(View rootView, Bundle mbundle) {
        // The retry panel starts hidden. A click reloads whatever page the WebView already holds,
        // so it relies on an earlier load.
        ll_no_data_again.setVisibility(View.GONE);
        ll_no_data_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: 1");
                webView.reload();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData(Bundle mbundle) {
        // Covers the case where setData ran before the views were bound and its own loadUrl
        // returned early.
        if (data != null) loadUrl(data);
    }


    private void loadUrl(String url) {

        // The field is null before binding and after onDestroy, so loading is skipped in both
        // states.
        if (webView == null) return;

        WebSettings settings = webView.getSettings();
        // LOAD_CACHE_ELSE_NETWORK serves cached content even when it is stale, and goes to the
        // network only on a cache miss.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);//加载图片
        settings.setTextZoom(100);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // Network images are held back until onPageFinished clears this flag, so text renders
        // first. The anonymous client below captures this settings object, and each loadUrl call
        // installs fresh clients.
        settings.setBlockNetworkImage(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }


        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // At 100 the bar hides; any other value, e.g. 40, shows the bar at 40. The null
                // checks guard against callbacks that arrive after the views are unbound.
                if (100 == i ) {
                    if (WebViewFragment.this.progressBar != null){
                        WebViewFragment.this.progressBar.setVisibility(View.GONE);
                    }
                } else {
                    if (WebViewFragment.this.progressBar != null){
                        WebViewFragment.this.progressBar.setVisibility(View.VISIBLE);
                        WebViewFragment.this.progressBar.setProgress(i);
                    }
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // Set when the page itself answered 404 or 500 during the current load.
            private boolean httpError;

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                LogUtil.d("出错了","22222"+errorResponse.getStatusCode());
                int statusCode = errorResponse.getStatusCode();
                // Only 404 and 500 show the retry panel; any other code, such as 403, shows the
                // WebView and hides the panel. Only a main-frame response sets httpError, so a
                // failed sub-resource shows the panel until onPageFinished hides it again.
                if (statusCode == 404 || statusCode == 500) {
                    if (request.isForMainFrame()) {
                        httpError = true;
                    }
                    ll_no_data_again.setVisibility(View.VISIBLE);
                }else{
                view.setVisibility(View.VISIBLE);
                ll_no_data_again.setVisibility(View.GONE);}
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogUtil.d("出错了","111111");
                // cancel() aborts the load on any certificate error instead of going on.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view,url);
                Log.d(TAG, "onPageFinished: 加载完毕");
                // A finished load hides the retry panel unless the page itself answered 404 or 500.
                if (!httpError && WebViewFragment.this.ll_no_data_again != null){
                    WebViewFragment.this.ll_no_data_again.setVisibility(View.GONE);
                }
                // Lifts the image block set in loadUrl, so images load now that the page is done.
                settings.setBlockNetworkImage(false);


            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Reset at each page start, so an error from an earlier load does not keep the
                // panel shown.
                httpError = false;
            }

        });

        // pauseTimers from onPause or onDestroy acts on every WebView in the process, so timers
        // are resumed here before the new load.
        webView.resumeTimers();
        webView.loadUrl(url);



    }


    @Override
    public void onPause() {
        super.onPause();

        if (webView != null) {
            // Halts layout, parsing and JavaScript timers for all WebViews in the process until
            // resumeTimers is called.
            webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (webView != null) {
            webView.resumeTimers();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            webView.stopLoading();
            webView.clearCache(true);
            webView.clearHistory();
            webView.pauseTimers();

            // With the field null, loadUrl and the pause and resume hooks skip their work from now
            // on.
            webView = null;
        }
    }



}
