/*
 * Shows a question's statistics chart, held as an HTML string, in a WebView with a progress bar
 * that follows page loading. For a composite question (basetype "9") it also builds a horizontal
 * strip of sub-question numbers. Picking a number stores its index and reloads the WebView with
 * that sub-question's chart. onCreateView builds the strip and performs the first load, and
 * onSubtitleSelected performs each later one.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.brushanswerfg;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.adapter.Jiexi.JieXiTongjiTitleRvAdapter;
import com.my.studenthdpad.content.entry.ErrBookListBean;

import java.util.ArrayList;
import java.util.List;

public class BrushCountDifficultFragment extends Fragment implements  JieXiTongjiTitleRvAdapter.OnSubtitleSelectedListener {
    WebView wvWebView;
    ProgressBar progressBar;
    private ErrBookListBean.DataEntities.DataEntity dataEntity;
    /**
     * 简答题详情 统计使用
     * 统计图tab 子项
     */
    RecyclerView recyclerView;
    JieXiTongjiTitleRvAdapter titleAdapter;
    /**
     * 统计图tab 子项 题序集合
     */
    List<String> questionNos = new ArrayList<>();
    /**
     * Index into both questionNos and the data's sub-question list, which are built in the same
     * order; 0 selects the first sub-question on the first load.
     */
    int position = 0;
    View rootView;
    /**
     * With this constructor dataEntity stays null, so no number strip is built and the WebView
     * loads nothing.
     */
    public BrushCountDifficultFragment() {
    }
    @SuppressLint("ValidFragment")
    public BrushCountDifficultFragment(ErrBookListBean.DataEntities.DataEntity dataEntity) {
        this.dataEntity = dataEntity;
    }
//    实现OnSubtitleSelectedListener 统计页数据
    @Override public void onSubtitleSelected(int position) {
        // Called by the title adapter with the tapped index. Sub-questions numbered 3 and 4 give
        // questionNos ["3","4"]; tapping the second stores 1, so loadContent shows the chart of
        // subQuestions.get(1).
        this.position = position;
        loadContent();
    }
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_viewpager_countsimple, container, false);
        wvWebView = (WebView) rootView.findViewById(R.id.wvWebView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pbWebView);
        // Cleared first because onCreateView can run again for the same fragment instance, and the
        // numbers would otherwise be added twice.
        questionNos.clear();
        if (dataEntity != null) {
            if ("9".equals(dataEntity.getBasetype())) {
                recyclerView = (RecyclerView) rootView.findViewById(R.id.timu_rv);
                recyclerView.setVisibility(View.VISIBLE);
                List<ErrBookListBean.DataEntities.DataEntity.SubQuestionsBean> subQuestions = dataEntity.getSub_questions();
                if (subQuestions != null) {
                    for (ErrBookListBean.DataEntities.DataEntity.SubQuestionsBean subQuestionsBean : subQuestions) {
                        // Appending an empty string turns the number, whatever its type, into its
                        // text form for the title adapter.
                        String no = subQuestionsBean.getQuestion_no()+"";
                        questionNos.add(no);
                    }
                    titleAdapter = new JieXiTongjiTitleRvAdapter(getContext(), questionNos);
                    titleAdapter.setOnSubtitleSelectedListener(this);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                    recyclerView.setAdapter(titleAdapter);
                }
            }
        }
        loadContent();
        return rootView;
    }
    private void loadContent() {
        // Each call sets the WebView up again and registers both clients anew before loading;
        // JavaScript is enabled so the scripts in the chart HTML can run.
        wvWebView.getSettings().setJavaScriptEnabled(true);
        wvWebView.requestFocus();
        wvWebView.setWebChromeClient(new WebChromeClient() {
            @Override public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
            @Override public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }
        });
        wvWebView.setWebViewClient(new WebViewClient() {
            // Any link followed from the page is loaded into this same WebView; returning true
            // marks the request as handled here.
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                wvWebView.loadUrl(url);
                return true;
            }
            @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }
            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        if (dataEntity != null) {
            // Timers are process-wide, so a pause left elsewhere in the process must be undone
            // before loading, or scripts in the chart stall.
            wvWebView.resumeTimers();
            // A composite question (basetype "9") shows the chart of the selected sub-question;
            // any other question shows its own chart.
            String echarts = dataEntity.getEcharts();
            List<ErrBookListBean.DataEntities.DataEntity.SubQuestionsBean> subQuestions = dataEntity.getSub_questions();
            if ("9".equals(dataEntity.getBasetype()) && subQuestions != null && subQuestions.size() > 0) {
                echarts = subQuestions.get(position).getEcharts();
            }
            // A null base URL with type text/html and utf-8 renders the string itself as the page
            // content.
            wvWebView.loadDataWithBaseURL(null,echarts,"text/html","utf-8",null);
        }
    }
    @Override public void onDestroyView() {
        // Stops and clears the WebView and drops the field's reference, since the fragment can
        // outlive the view it created.
        if (wvWebView != null) {
            wvWebView.stopLoading();
            wvWebView.clearCache(true);
            wvWebView.clearHistory();
            wvWebView.onPause();
            wvWebView = null;
        }
        super.onDestroyView();
    }

}
