/*
 * Shows a study report as a web page. initData reads the "id" and "type" extras and requests the
 * report from OverallReportPresenter, which receives this activity as its ZongheCallback. onZonghe
 * loads the returned URL into the WebView, and onFinish dismisses the loading dialog. Page
 * progress drives the progress bar, and network images are held back until the page finishes
 * loading. The lifecycle methods pause and resume the WebView's timers, and onDestroy clears its
 * cache and history.
 */
package com.my.studenthdpad.content.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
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
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.entry.learnReport.ZongheBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.presenter2.OverallReportPresenter;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.widget.dialog.LoadingDialog;

public class ZiZhuWebActivity extends BaseActivity implements ViewCallbacks.ZongheCallback {

    @BindView(R.id.wv_zizhuweb)
    WebView wv_zizhuweb;
    @BindView(R.id.ll_back)
    LinearLayout llback;
    @BindView(R.id.pb_title)
    ProgressBar progressBar;
    @BindView(R.id.tv_setTile)
    TextView tv_setTile;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_zizhu_web;
    }

    @Override
    protected void initData() {
        tv_setTile.setText("学情报告");
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(mContext);
        } else {
            loadingDialog.show();
        }
        llback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        reportPresenter = new OverallReportPresenter(this);
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        String type = intent.getStringExtra("type");
        // The type extra chooses the request. "taskReport" uses buildTaskReport(id); any other
        // value goes to buildSelfReport with a code set by this switch. For example, "pk" gives
        // reportType "3", and an unmatched type keeps the default "1".
        switch (type) {
            case "zhineng":
                reportType = "1";
                break;
            case "riqing":
                reportType = "2";
                break;
            case "pk":
                reportType = "3";
                break;
        }
        if (type.equals("taskReport")) {
            reportPresenter.onMapResult(true, ApiParams.buildTaskReport(id));
        } else {
            reportPresenter.onMapResult(true, ApiParams.buildSelfReport(reportType,id));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WebView timers are process-wide, so pausing them in onPause and resuming them here stops
        // page scripts from running while the screen is hidden. The null check covers the field
        // that onDestroy clears.
        if (wv_zizhuweb != null) {
            wv_zizhuweb.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wv_zizhuweb != null) {
            wv_zizhuweb.pauseTimers();
        }
    }

    OverallReportPresenter reportPresenter;
    @Override
    public void onFinish() {
        loadingDialog.dismiss();
    }

    String reportType = "1";
    LoadingDialog loadingDialog;


    @Override
    public void onZonghe(ZongheBean zongheBean) {
        // Only a non-null bean with ret 200 loads a page, and getData is used as the URL itself.
        // Any other reply leaves the WebView empty.
        if (zongheBean != null) {
            if (zongheBean.getRet() == 200) {
                String url = zongheBean.getData();
                final WebSettings settings = wv_zizhuweb.getSettings();
                settings.setJavaScriptEnabled(true);//开启js交互
                // Network images start blocked so the page text loads first. onPageFinished lifts
                // the block through this same settings object, which is why the local is final.
                settings.setBlockNetworkImage(true);
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
                settings.setJavaScriptEnabled(true);
                settings.setLoadsImagesAutomatically(true);
                settings.setTextZoom(100);//防止字体随手机系统设置放大或缩小
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    //设置混合模式(允许Https与http的混合使用)
                    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }


                wv_zizhuweb.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        // For progress 0 to 99 the bar is visible and shows the current value; at
                        // 100 it is hidden.
                        if (100 == newProgress){
                            progressBar.setVisibility(View.GONE);
                        }else{
                            progressBar.setVisibility(View.VISIBLE);
                            progressBar.setProgress(newProgress);
                        }
                    }
                });
                wv_zizhuweb.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                        Logger.debug("出错了","22222");
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        Logger.debug("出错了","111111");
                        // Cancelling the handler aborts the load on any certificate error, so the
                        // page stays unloaded.
                        handler.cancel();
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        settings.setBlockNetworkImage(false);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                });
                // Timers are resumed before loading because pauseTimers in onPause stops them for
                // every WebView in the process.
                wv_zizhuweb.resumeTimers();
                wv_zizhuweb.loadUrl(url);
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops loading, drops the cache and history, and pauses timers before releasing the
        // reference. The field is nulled so the guards in onResume and onPause skip it.
        if (wv_zizhuweb != null){
            wv_zizhuweb.stopLoading();
            wv_zizhuweb.clearCache(true);
            wv_zizhuweb.clearHistory();
            wv_zizhuweb.pauseTimers();
            wv_zizhuweb = null;
        }
    }
}
