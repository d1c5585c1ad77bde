/*
 * Shows a timetable web page in a WebView. initData creates a BookZipPresenter and requests
 * timetable 1. The BookZipCallback method onBookZip receives a bean and loads its URL into the
 * view. Tapping the change-background text opens DialogManager's action dialog, which is given
 * this activity as the TimetableListener. A choice from 1 to 4 comes back through
 * onTimetableSelected, which requests that timetable; the answer again goes through onBookZip and
 * reloads the page. onDestroy stops and clears the WebView and dismisses the dialog before the
 * base class tears down.
 */
package com.my.studenthdpad.content.activity.primary;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.dialog.TimetableBgDialog;
import com.my.studenthdpad.content.entry.primary.BookZipbean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.BookZipCallback;
import com.my.studenthdpad.content.presenter.BookZipPresenter;
import com.my.studenthdpad.content.widget.dialog.DialogManager;

/**
 * 时间表
 */
public class PrimaryTimeTableActivity extends BaseActivity implements TimetableBgDialog.TimetableListener, BookZipCallback {

    /**
     * Filled in by the generated view binding; onDestroy sets it to null, so code that runs later
     * must check it first.
     */
    @BindView(R.id.webview_timetable)
    WebView wvWebView;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_changebg)
    TextView tvChangeBg;

    private BookZipPresenter bookZipPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_primary_time_table;
    }


    @Override
    protected void initData() {
        bookZipPresenter = new BookZipPresenter(this);
        // Timetable 1 is the default shown on opening, the same request as choice 1 in
        // onTimetableSelected.
        bookZipPresenter.onMapResult(true, ApiParams.buildTimeTable(1));
        setListeners();
    }

    /**
     * Must run after view binding, since it dereferences imgBack and tvChangeBg directly.
     */
    private void setListeners(){
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvChangeBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user's choice is not returned here; it arrives later through
                // onTimetableSelected.
                DialogManager.getInstance().showActionDialog(PrimaryTimeTableActivity.this, PrimaryTimeTableActivity.this);
            }
        });
    }

    //初始化WebView
    private void initWebView(String url) {
        // Runs on every onBookZip result, so the settings and both clients are set up again before
        // each load, not only once.
        WebSettings webSettings = wvWebView.getSettings();
        // 设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        wvWebView.requestFocus();
        //设置Web视图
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
        //不调用系统浏览器
        wvWebView.setWebViewClient(new WebViewClient() {
            // Loading the URL in this same WebView and returning true keeps link navigation inside
            // the view instead of passing it to another app.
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
        // A null url leaves the WebView blank. resumeTimers undoes a process-wide pause left
        // elsewhere in the process.
        if (url != null) {
            wvWebView.resumeTimers();
            wvWebView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        // The null check keeps this block from running once the field has been cleared.
        // stopLoading comes before the cache and history are cleared so that no load still in
        // progress writes to them afterwards.
        if (wvWebView != null) {
            wvWebView.stopLoading();
            wvWebView.clearCache(true);
            wvWebView.clearHistory();
            wvWebView.onPause();
            wvWebView = null;
        }
        // The dialog is dismissed before super.onDestroy so it is not left attached to a window
        // that is going away.
        if(DialogManager.getInstance() != null){
            DialogManager.getInstance().dismissActionDialog();
        }
        super.onDestroy();
    }


    @Override
    public void onBookZip(BookZipbean bookZipbean) {
        // Expects getData() to be non-null; a null URL inside it is handled by initWebView.
        initWebView(bookZipbean.getData().getUrl());
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onTimetableSelected(int index) {
        // A new presenter replaces the field on each choice. Only indexes 1 to 4 send a request:
        // index 3 asks for buildTimeTable(3), while any other index sends nothing and leaves the
        // page as it is.
        bookZipPresenter = new BookZipPresenter(this);
        switch (index){
            case 1:
                bookZipPresenter.onMapResult(true, ApiParams.buildTimeTable(1));
                break;

            case 2:
                bookZipPresenter.onMapResult(true, ApiParams.buildTimeTable(2));
                break;

            case 3:
                bookZipPresenter.onMapResult(true, ApiParams.buildTimeTable(3));
                break;

            case 4:
                bookZipPresenter.onMapResult(true, ApiParams.buildTimeTable(4));
                break;
        }
    }

}
