/*
 * Shows an error-question report for each subject in an embedded WebView, with a horizontal
 * subject selector above it. initViews asks PeriodKnowledgePresenter for the subject list.
 * onPeriodKnowledgeList fills the titles and knowledgeList, requests the report for the first
 * subject, and installs an adapter that reports selections back to this fragment. A selection
 * turns its position into a knowledgeList entry and requests that subject's report through
 * OverallReportPresenter. onZonghe then configures the WebView and loads the returned URL. The
 * pause, resume and destroy methods pause and restore the WebView timers and clear the WebView on
 * destroy.
 */
package com.my.studenthdpad.content.activity.fragment.LearnReport;

import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.adapter.xueqing.TaskSubTitleRvAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseFragment;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.entry.PeriodKnowledge;
import com.my.studenthdpad.content.entry.learnReport.ZongheBean;
import com.my.studenthdpad.content.presenter.PeriodKnowledgePresenter;
import com.my.studenthdpad.content.presenter2.OverallReportPresenter;
import com.my.studenthdpad.content.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class CuoTiFragment extends BaseFragment implements TaskSubTitleRvAdapter.OnSubtitleSelectedListener, ViewCallbacks.PeriodKnowledgeCallback,ViewCallbacks.ZongheCallback{

    TaskSubTitleRvAdapter subjectAdapter;
    @BindView(R.id.ctfg_web)
    WebView webView;
    @BindView(R.id.ctfg_rv_subject)
    RecyclerView rv;
    @BindView(R.id.tv_setTile)
    TextView tv_setTile;
    @BindView(R.id.ll_back)
    LinearLayout llback;
    private PeriodKnowledgePresenter presenter;
    private OverallReportPresenter reportPresenter;    //综合报告
    /**
     * Subject names shown in the selector; onSubtitleSelected uses a title's position as an index
     * into knowledgeList.
     */
    List<String> subjectTitles = new ArrayList<>();
    List<PeriodKnowledge.DataEntity> knowledgeList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cuoti;
    }


    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initViews(View mContentView, Bundle savedInstanceState) {

        tv_setTile.setText("学情报告");
        llback.setVisibility(View.GONE);

        presenter = new PeriodKnowledgePresenter(this);
        presenter.loadPeriodKnowledge(true, ApiParams.buildSubjectList(AppConfig.deviceType));
        reportPresenter = new OverallReportPresenter(this);    //综合报告
        // This first adapter only logs selections; onPeriodKnowledgeList replaces it with one that
        // reports to this fragment and attaches that one to rv.
        subjectAdapter = new TaskSubTitleRvAdapter(getContext(), subjectTitles);
        subjectAdapter.setOnSubtitleSelectedListener(new TaskSubTitleRvAdapter.OnSubtitleSelectedListener() {
            @Override
            public void onSubtitleSelected(int position, String subject) {
                Log.d(TAG, "onItemClick: " + position);
            }
        });



    }
    @Override
    public void onZonghe(ZongheBean zongheBean) {
        String url = zongheBean.getData();
        // webView becomes null in onDestroy, so a report that arrives later is dropped.
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        //不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // 100 keeps page text at 100 percent, independent of the WebView's default text scaling.
        settings.setTextZoom(100);
        //是否支持wide viewport
        settings.setUseWideViewPort(true);
        //设置在加载网页时是否需要进行适应宽度的操作
        settings.setLoadWithOverviewMode(true);
        // Network images stay blocked while the page loads and are unblocked in onPageFinished, so
        // the text renders first.
        settings.setBlockNetworkImage(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                int t = errorResponse.getStatusCode();
                Logger.debug("出错了","22222"+t);
                // This callback can fire for any resource on the page, so a 404 or 500 on a single
                // image also replaces the page with a blank one; other status codes only get
                // logged.
                if ((404 == t) || (500 == t)) {
                    view.loadUrl("about:blank");// 避免出现默认的错误界面
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Logger.debug("出错了","111111");
                // Cancelling means a page with a certificate error never loads.
                handler.cancel(); //证书错误时取消加载
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                settings.setBlockNetworkImage(false);
            }
        });
        // Timers are paused for every WebView in the process by onPause, so they are resumed here
        // before loading.
        webView.resumeTimers();
        webView.loadUrl(url);
    }

    @Override
    public void onPeriodKnowledgeList(List<PeriodKnowledge.DataEntity> list) {
        subjectTitles.clear();
        knowledgeList.addAll(list);
        // An empty list sends no report request and leaves the selector empty.
        if (!list.isEmpty()) {
            reportPresenter.onMapResult(true, ApiParams.buildErrorReport(list.get(0).getSubjectcd()));
        }
        for (PeriodKnowledge.DataEntity entity : list) {
            subjectTitles.add(entity.getSubjectname());
        }
        // A new adapter is built on every load, with this fragment as the selection listener.
        subjectAdapter = new TaskSubTitleRvAdapter(getContext(), subjectTitles);
        subjectAdapter.setOnSubtitleSelectedListener(this);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(subjectAdapter);
    }

    private void loadKnowledge(PeriodKnowledge.DataEntity entity) {
        reportPresenter.onMapResult(true, ApiParams.buildErrorReport(entity.getSubjectcd()));


    }


    @Override
    public void showLoading() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onFinish() {

    }

    public void onLoadComplete() {

    }


    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // pauseTimers halts layout, parsing and JavaScript in every WebView of the process,
            // not only this one.
            webView.pauseTimers(); //小心这个！！！暂停整个 WebView 所有布局、解析、JS。
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // Restores the timers paused in onPause.
            webView.resumeTimers();  //恢复 pauseTimers 状态
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Stops the page, clears the cache and history, and pauses timers; clearing the
            // reference afterwards makes onZonghe and the lifecycle methods skip the WebView.
            webView.stopLoading();//停止加载当前页
            //清空缓存
            webView.clearCache(true);
            webView.clearHistory();//清空历史
            webView.pauseTimers(); //小心这个！！！暂停整个 WebView 所有布局、解析、JS。
            webView = null;
        }
    }

    @Override
    public void onSubtitleSelected(int pos, String subject) {
        // Selections are ignored while knowledgeList is empty or when the position is negative.
        if (knowledgeList.size() > 0) {
            if (pos >= 0) {
                loadKnowledge(knowledgeList.get(pos));
            }
        }
    }


}
