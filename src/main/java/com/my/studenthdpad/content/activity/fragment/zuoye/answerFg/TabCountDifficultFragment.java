/*
 * Shows a question's chart HTML in a WebView, with a progress bar that tracks each page load. For
 * a question whose basetype is "9", a horizontal list of sub-question numbers is shown, and
 * choosing one reloads the view with that sub-question's chart. Any other question loads its own
 * chart once. The chosen index is kept in position, which onSubtitleSelected sets and setupWebView
 * reads.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.answerFg;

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
import com.my.studenthdpad.content.entry.AnalysisQuestionsRsp;

import java.util.ArrayList;
import java.util.List;

public class TabCountDifficultFragment extends Fragment implements JieXiTongjiTitleRvAdapter.OnSubtitleSelectedListener {

    ProgressBar progressBar;

    WebView wvWebView;

    View rootView;
    JieXiTongjiTitleRvAdapter titleAdapter;
    RecyclerView recyclerView;

    /**
     * Index into sub_questions of the chart to show; 0 picks the first one until a title is
     * chosen.
     */
    int position = 0;

    private AnalysisQuestionsRsp.DataEntity questionData;
    List<String> titles = new ArrayList<>();

    /**
     * Only this constructor supplies data. An instance built through the no-argument one, as when
     * the framework recreates the fragment, has null questionData and loads nothing.
     */
    @SuppressLint("ValidFragment")
    public TabCountDifficultFragment(AnalysisQuestionsRsp.DataEntity questionData) {
        this.questionData = questionData;
    }

    public TabCountDifficultFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_viewpager_countsimple, container, false);
        wvWebView = (WebView) rootView.findViewById(R.id.wvWebView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pbWebView);

        // Cleared first because onCreateView can run again on the same instance, and the titles
        // would otherwise repeat.
        titles.clear();
        if (questionData != null && "9".equals(questionData.getBasetype())) {
            recyclerView = (RecyclerView) rootView.findViewById(R.id.timu_rv);
            recyclerView.setVisibility(View.VISIBLE);

            List<AnalysisQuestionsRsp.DataEntity.SubQuestionsBean> subquestions = questionData.getSub_questions();
            if (subquestions != null) {
                for (AnalysisQuestionsRsp.DataEntity.SubQuestionsBean bean : subquestions) {
                    // Titles follow the order of sub_questions, so title i matches sub-question i,
                    // which setupWebView reads by position.
                    titles.add(bean.getQuestion_no() + "");
                }
                //设置适配器
                titleAdapter = new JieXiTongjiTitleRvAdapter(getContext(), titles);
                titleAdapter.setOnSubtitleSelectedListener(this);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setAdapter(titleAdapter);
            }
        }

        setupWebView();
        return rootView;
    }

    /**
     * Called when the view is created and again after each selection; every call reinstalls the
     * clients and reloads the content.
     */
    private void setupWebView(){
        wvWebView.getSettings().setJavaScriptEnabled(true);
        wvWebView.requestFocus();

        //设置进度条
        wvWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }
        });

        //点击链接不调用系统浏览器
        wvWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links load inside this WebView, and returning true keeps the system from
                // handling them.
                wvWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar shows while a page loads and hides again when the page finishes.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });

        if (questionData != null) {

            //子题处理
            if (questionData.getBasetype() != null && questionData.getBasetype().equals("9")) {
                List<AnalysisQuestionsRsp.DataEntity.SubQuestionsBean> subQuestions = questionData.getSub_questions();
                if (subQuestions != null) {
                    if (subQuestions.size() > 0) {
                        // WebView timers are process-wide and may be paused elsewhere, so they
                        // are resumed before each load.
                        wvWebView.resumeTimers();
                        // Loads the HTML of the sub-question at position with no base URL;
                        // position must be below the list size.
                        wvWebView.loadDataWithBaseURL(null, subQuestions.get(position).getEcharts(), "text/html", "utf-8", null);
                    }
                }
            } else {
                wvWebView.resumeTimers();
                // A question that is not a compound one loads its own chart, whatever position
                // holds.
                wvWebView.loadDataWithBaseURL(null, questionData.getEcharts(), "text/html", "utf-8", null);
            }

        }
    }

    @Override
    public void onDestroyView() {
        if (wvWebView != null) {
            // Loading is stopped, the cache and history are cleared and the view is paused before
            // the field is nulled.
            wvWebView.stopLoading();
            wvWebView.clearCache(true);
            wvWebView.clearHistory();
            wvWebView.onPause();
            wvWebView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onSubtitleSelected(int position) {
        // Stores the chosen index, then rebuilds the WebView content for it.
        this.position = position;

        setupWebView();
    }

}
