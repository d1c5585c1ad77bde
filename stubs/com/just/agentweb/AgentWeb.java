// Stand-in for AgentWeb (com.just.agentweb:agentweb, not on Maven Central): a WebView with a progress bar and an error page.
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A WebView put into a parent view, with a thin progress bar over it, the page title handed to a
 * callback, and an error layout shown over the page when the main page fails to load.
 */
public class AgentWeb {
    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder();
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public Loader getLoader() {
        return new Loader();
    }

    /** Back goes back in the page history while there is one. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public class JsInterfaceHolder {
        @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            webView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public class WebLifeCycle {
        public void onResume() {
            webView.onResume();
            webView.resumeTimers();
        }

        public void onPause() {
            webView.onPause();
            webView.pauseTimers();
        }

        public void onDestroy() {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }

    public class Loader {
        public void reload() {
            webView.reload();
        }
    }

    /** Collects the settings; createAgentWeb().ready().go(url) builds the view and loads the url. */
    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean indicator;
        private int indicatorColor = 0xFF3F51B5;
        private ChromeClientCallbackManager.ReceivedTitleCallback titleCallback;
        private WebViewClient webViewClient;
        private int errorLayout;
        private int errorClickViewId = -1;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder useDefaultIndicator() {
            indicator = true;
            return this;
        }

        public Builder setIndicatorColor(int color) {
            indicatorColor = color;
            return this;
        }

        public Builder setReceivedTitleCallback(ChromeClientCallbackManager.ReceivedTitleCallback callback) {
            titleCallback = callback;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        /** The layout shown when the page fails; tapping clickViewId (or the layout for -1) reloads. */
        public Builder setMainFrameErrorView(int layoutResId, int clickViewId) {
            errorLayout = layoutResId;
            errorClickViewId = clickViewId;
            return this;
        }

        public Builder createAgentWeb() {
            return this;
        }

        public Builder ready() {
            return this;
        }

        @SuppressLint("SetJavaScriptEnabled")
        public AgentWeb go(String url) {
            FrameLayout frame = new FrameLayout(activity);
            final WebView webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
            final ProgressBar progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            progress.setMax(100);
            progress.getProgressDrawable().setColorFilter(indicatorColor, PorterDuff.Mode.SRC_IN);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, activity.getResources().getDisplayMetrics());
            frame.addView(progress, new FrameLayout.LayoutParams(-1, height));
            progress.setVisibility(View.GONE);
            final View errorView = errorLayout != 0 ? LayoutInflater.from(activity).inflate(errorLayout, frame, false) : null;
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
                frame.addView(errorView);
                View clickView = errorClickViewId != -1 ? errorView.findViewById(errorClickViewId) : errorView;
                if (clickView != null) {
                    clickView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            errorView.setVisibility(View.GONE);
                            webView.reload();
                        }
                    });
                }
            }
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    progress.setProgress(newProgress);
                    progress.setVisibility(indicator && newProgress < 100 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    if (titleCallback != null) {
                        titleCallback.onReceivedTitle(view, title);
                    }
                }
            });
            final WebViewClient client = webViewClient != null ? webViewClient : new WebViewClient();
            // Only these four callbacks reach the client given to setWebViewClient in this stub,
            // each in its url-string form. A client that overrides only the WebResourceRequest
            // forms, or any other callback, is never called here. AgentWeb hands the WebView's
            // callbacks to that client.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return client.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    client.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    client.onPageFinished(view, url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    client.onReceivedError(view, errorCode, description, failingUrl);
                    if (errorView != null && failingUrl != null && failingUrl.equals(view.getUrl())) {
                        errorView.setVisibility(View.VISIBLE);
                    }
                }
            });
            parent.addView(frame, layoutParams);
            webView.loadUrl(url);
            return new AgentWeb(webView);
        }
    }
}
