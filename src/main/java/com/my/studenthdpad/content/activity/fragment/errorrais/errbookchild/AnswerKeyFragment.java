/*
 * Shows the answer key for one error-book question, picking one of two layouts from the question's
 * auto flag. For "1", the small scroll view shows an option grid, the student's choice, the
 * source, the question, knowledge points, the answer and the parse. For "2", the big scroll view
 * shows the student's typed answer and photo, plus HTML for the question, the correct answer and
 * the analysis. Below either layout, two horizontal lists hold audio and video items: tapping
 * audio opens a dialog and tapping video starts VideoMainActivity. loadHtml serves all five
 * WebViews, and onDestroyView stops, clears and pauses each one.
 */
package com.my.studenthdpad.content.activity.fragment.errorrais.errbookchild;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.VideoMainActivity;
import com.my.studenthdpad.content.adapter.OptionCheckAdapter;
import com.my.studenthdpad.content.adapter.VideoListAdapter;
import com.my.studenthdpad.content.entry.ErrBookListBean;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.DensityUtils;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.media.AudioPlayer;
import com.my.studenthdpad.content.widget.dialog.DialogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析的fragment
 */

public class AnswerKeyFragment extends Fragment {
    TextView knowledgeTextView;
    TextView answerTextView;
    WebView titleWebView;
    WebView parseWebView;
    WebView titleOnlyBigWebView;
    WebView trueAnswerWebView;
    WebView analysisWebView;

    TextView myAnswerTextView;
    ImageView myAnswerImage;

    GridView gridView;
    RecyclerView radioRecycler;
    RecyclerView videoRecycler;
    TextView yourAnswerTextView;
    TextView sourceTextView;
    ScrollView smallScrollView;
    ScrollView bigScrollView;

    OptionCheckAdapter optionAdapter;
    private VideoListAdapter radioAdapter;
    private VideoListAdapter videoAdapter;
    private AudioPlayer loader;
    /**
     * Backing lists for the audio and video adapters. What they hold when onCreateView runs
     * decides whether each list is shown.
     */
    private List<String> radioList = new ArrayList<>();
    private List<String> videoList = new ArrayList<>();

    public AnswerKeyFragment(){}
    @SuppressLint("ValidFragment")
    public AnswerKeyFragment(ErrBookListBean.DataEntities.DataEntity dataEntity) {
        this.dataEntity = dataEntity;
    }

    private View view;
    /**
     * Null when the fragment is built through the no-argument constructor. onCreateView then
     * returns the layout after finding its views but before filling any of them.
     */
    private ErrBookListBean.DataEntities.DataEntity dataEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with no parent means the layout_ attributes on the XML root are not applied.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_eb_answerkey, null);
        smallScrollView=(ScrollView) view.findViewById(R.id.scrollview_onlysmall_ebanswerfragmentnew);
        bigScrollView = (ScrollView) view.findViewById(R.id.scrollview_onlybig_ebanswerfragmentnew);

        knowledgeTextView = (TextView) view.findViewById(R.id.tvkaodian_onlysmall_ebfragment);
        answerTextView = (TextView) view.findViewById(R.id.tvdaan_onlysmall_ebfragment);
        myAnswerTextView = (TextView) view.findViewById(R.id.tvmydaan_onlybig_ebfragment);
        myAnswerImage = (ImageView) view.findViewById(R.id.imgmydaan_onlybig_ebfragment);

        titleWebView = (WebView) view.findViewById(R.id.webView_title_simple_ebfragment);
        parseWebView = (WebView) view.findViewById(R.id.webview_onlysmall_ebfragment);
        titleOnlyBigWebView = (WebView) view.findViewById(R.id.webView_title_simpleonlybig_ebfragment);
        trueAnswerWebView = (WebView) view.findViewById(R.id.webviewtruedaan_onlybig_ebfragment);
        analysisWebView = (WebView) view.findViewById(R.id.webviewfenxi_onlybig_ebfragment);

        gridView = (GridView) view.findViewById(R.id.gradview_simple_ebfragment);
        radioRecycler = (RecyclerView) view.findViewById(R.id.recycler_radio_ebanswerkey);
        videoRecycler = (RecyclerView) view.findViewById(R.id.recycler_video_ebanswerkey);

        yourAnswerTextView = (TextView) view.findViewById(R.id.select_tv_youranswer);
        sourceTextView = (TextView) view.findViewById(R.id.wherefrom_tv_ebanswerkey);

        // Created before the null check, so the audio click handler below always finds it set.
        loader = new AudioPlayer(getContext());
        if (dataEntity == null) {
            return view;
        }
        // An auto value other than "1" or "2" changes neither scroll view, leaving both visible or
        // hidden as the layout defines them.
        if ("1".equals(dataEntity.getAuto())) {//只显示小题的作答
            smallScrollView.setVisibility(View.VISIBLE);
            bigScrollView.setVisibility(View.GONE);

            /*选择题作答页面显示设置*/
            optionAdapter = new OptionCheckAdapter(getActivity(), dataEntity);
            ViewGroup.LayoutParams param = gridView.getLayoutParams();
            // The width grows with the option count so each column gets 101 dp. For example, 4
            // options give four times dp2px of 101 and 4 columns.
            param.width = DensityUtils.dp2px(getActivity(),101.0F) *dataEntity.getOptioncount();
            gridView.setLayoutParams(param);
            gridView.setNumColumns(dataEntity.getOptioncount());
            gridView.setAdapter(optionAdapter);

            // Null and empty answers both produce the 没有作答本题 text.
            if (dataEntity.getAnswerbody1() != null && dataEntity.getAnswerbody1().length() > 0) {
                yourAnswerTextView.setText("你的作答结果为：" + dataEntity.getAnswerbody1());
            } else {
                yourAnswerTextView.setText("你的作答结果为：" + "没有作答本题");
            }

            sourceTextView.setText("错题来源：任务");

            loadHtml(titleWebView, dataEntity.getBody());
            knowledgeTextView.setText(dataEntity.getKnowledges());

            // answer1 is set here as plain text, while the "2" branch below loads it as HTML in a
            // WebView.
            answerTextView.setText(dataEntity.getAnswer1());//题目答案
            loadHtml(parseWebView, dataEntity.getParse());
        }
        else if ("2".equals(dataEntity.getAuto())) {
            bigScrollView.setVisibility(View.VISIBLE);
            smallScrollView.setVisibility(View.GONE);
            //主观题作答结果页面设置
            if (!"".equals(dataEntity.getAnswerbody1())){
                // Shown for any answer except the exact empty string; a null value also reaches
                // this branch.
                myAnswerTextView.setVisibility(View.VISIBLE);
                myAnswerTextView.setText(dataEntity.getAnswerbody1());
            }
            else myAnswerTextView.setVisibility(View.GONE);

            if (!"".equals(dataEntity.getStu_answer_src())){
                myAnswerImage.setVisibility(View.VISIBLE);
                // The photo path is relative and gets AppConfig.domain prepended. thumbnail(0.3f)
                // first shows a copy at 30% of full size while the full image loads.
                Glide.with(getContext())
                        .load(AppConfig.domain + dataEntity.getStu_answer_src())
                        .thumbnail(0.3f)
                        .into(myAnswerImage);
            }
            else myAnswerImage.setVisibility(View.GONE);

            //WebView设置
            loadHtml(titleOnlyBigWebView, dataEntity.getBody());
            // loadHtml skips a null answer or analysis, so that WebView stays blank.
            loadHtml(trueAnswerWebView, dataEntity.getAnswer1());
            loadHtml(analysisWebView, dataEntity.getParse());
        }

        // Each list gets its own horizontal LinearLayoutManager, because a RecyclerView cannot
        // share a layout manager.
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false);
        radioRecycler.setLayoutManager(layoutManager);
        radioAdapter = new VideoListAdapter(getActivity(), radioList, "radio","");
        radioAdapter.setOnItemClickListener(new VideoListAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Rejects a position outside the current list, which would otherwise make get
                // throw.
                if (radioList == null || radioList.isEmpty() || position < 0 ||
                        radioList.size() <= position) {
                    return;
                }
                if (loader != null) {
                    // Opens a dialog showing the tapped audio item's string; nothing is played
                    // here directly.
                    DialogManager.getInstance().showTwoFieldDialog(getContext(), radioList.get(position), null);
                }
            }
            @Override
            public void onItemDelete(int position) {

            }
        });
        radioRecycler.setAdapter(radioAdapter);
        // Visibility is decided only once, here. Items added to the list later do not make the
        // list visible again.
        if (radioList.size()<1){
            radioRecycler.setVisibility(View.GONE);
        }
        LinearLayoutManager layoutManager1=new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false);
        videoRecycler.setLayoutManager(layoutManager1);
        videoAdapter = new VideoListAdapter(getActivity(), videoList, "video","");
        videoAdapter.setOnItemClickListener(new VideoListAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                if (videoList == null || videoList.isEmpty() || position < 0 ||
                        videoList.size() <= position) {
                    return;
                }
                //播放视频
                if(videoList.get(position).length()>0){
                    Intent intent=new Intent(getContext(), VideoMainActivity.class);
                    intent.putExtra("uri",videoList.get(position));
                    startActivity(intent);
                }
                else {
                    ToastUtil.showToast(getActivity(),"视频地址为空！");
                }
            }
            @Override
            public void onItemDelete(int position) {

            }
        });
        videoRecycler.setAdapter(videoAdapter);
        if (videoList.size()<1){
            videoRecycler.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Same pattern for every WebView: JavaScript on, tapped links reloaded in the same view, and
     * body loaded as inline UTF-8 HTML with a null base URL. A null body returns before any of
     * this, leaving the view blank and unconfigured.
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
        // Restores the global WebView timers in case they were paused elsewhere in the process.
        webView.resumeTimers();
        webView.loadDataWithBaseURL(null, body, "text/html", "utf-8",
                null);
    }

    /**
     * Tears down all five WebViews the same way, whichever layout was used, so views from the
     * hidden layout are also stopped and paused. Nulling each field after cleanup keeps the
     * fragment from holding views that outlive their layout.
     */
    @Override
    public void onDestroyView() {
        if (analysisWebView != null) {
            analysisWebView.stopLoading();
            analysisWebView.clearCache(true);
            analysisWebView.clearHistory();
            analysisWebView.onPause();
            analysisWebView = null;
        }
        if (trueAnswerWebView != null) {
            trueAnswerWebView.stopLoading();
            trueAnswerWebView.clearCache(true);
            trueAnswerWebView.clearHistory();
            trueAnswerWebView.onPause();
            trueAnswerWebView = null;
        }
        if (titleOnlyBigWebView != null) {
            titleOnlyBigWebView.stopLoading();
            titleOnlyBigWebView.clearCache(true);
            titleOnlyBigWebView.clearHistory();
            titleOnlyBigWebView.onPause();
            titleOnlyBigWebView = null;
        }
        if (parseWebView != null) {
            parseWebView.stopLoading();
            parseWebView.clearCache(true);
            parseWebView.clearHistory();
            parseWebView.onPause();
            parseWebView = null;
        }
        if (titleWebView != null) {
            titleWebView.stopLoading();
            titleWebView.clearCache(true);
            titleWebView.clearHistory();
            titleWebView.onPause();
            titleWebView = null;
        }
        super.onDestroyView();
    }
}
