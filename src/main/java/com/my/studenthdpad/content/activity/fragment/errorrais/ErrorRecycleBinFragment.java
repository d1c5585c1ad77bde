/*
 * Shows one wrong-answer question in one of three layouts, chosen from its source and auto codes:
 * a tabbed pager of child fragments, a compact layout with an option grid, or a larger layout with
 * the student's text and image answer. The question entity comes in through the constructor or
 * setDataEntity. initViews binds the views and wires the audio and video lists, and initData posts
 * message 1 to a handler that calls loadContent on the main thread. loadContent requests learning
 * notes through a presenter, whose onLearnNotesList callback fills learnNoteSources, and renders
 * HTML into the WebViews. For the tabbed layout it builds the tab titles and child fragments that
 * TabPagerAdapter indexes in the same order, and onDestroyView stops and drops every WebView.
 */
package com.my.studenthdpad.content.activity.fragment.errorrais;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.VideoMainActivity;
import com.my.studenthdpad.content.activity.fragment.errorrais.errbookchild.AnswerKeyDifficultFragment;
import com.my.studenthdpad.content.activity.fragment.errorrais.errbookchild.AnswerKeyFragment;
import com.my.studenthdpad.content.activity.fragment.errorrais.errbookchild.LearnNotesFragment;
import com.my.studenthdpad.content.activity.fragment.errorrais.errbookchild.MyAnswerResultFragment;
import com.my.studenthdpad.content.activity.fragment.errorrais.errbookchild.StatisticalKeyFragment;
import com.my.studenthdpad.content.activity.fragment.errorrais.errbookchild.SuperManAnswerResultFragment;
import com.my.studenthdpad.content.adapter.OptionCheckAdapter;
import com.my.studenthdpad.content.adapter.VideoListAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseFragment;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.ErrBookListBean;
import com.my.studenthdpad.content.entry.LearnNotesListBean;
import com.my.studenthdpad.content.entry.MineLearnBean;
import com.my.studenthdpad.content.presenter.LearnNotesPresenter;
import com.my.studenthdpad.content.utils.DialogActions;
import com.my.studenthdpad.content.utils.DensityUtils;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.media.AudioPlayer;
import com.my.studenthdpad.content.widget.NoScrollViewPager;
import com.my.studenthdpad.content.widget.dialog.DialogManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Of the callback methods, only onLearnNotesList does any work; every other callback implemented
 * here has an empty body.
 */
public class ErrorRecycleBinFragment extends BaseFragment implements ViewCallbacks.LearnNotesListCallback, ViewCallbacks.MineLearnCallback, DialogActions.ConfirmCallback{

    TabLayout tabLayout;
    GridView answerGrid;
    OptionCheckAdapter answerGridAdapter;

    private List<String> learnNoteSources;
    TextView yourAnswerText;
    TextView sourceText;
    WebView titleWebView;
    WebView parseWebView;
    WebView simpleTitleWebView;
    WebView trueAnswerWebView;
    WebView analysisWebView;
    NoScrollViewPager viewPager;
    ScrollView smallScrollView;
    ScrollView bigScrollView;
    LinearLayout threeScrollLayout;
    RecyclerView radioList;
    RecyclerView videoList;
    private VideoListAdapter radioAdapter;
    private VideoListAdapter videoAdapter;
    private MyAnswerResultFragment myAnswerFragment;
    private SuperManAnswerResultFragment superManAnswerFragment;
    private AnswerKeyFragment answerKeyFragment;
    private StatisticalKeyFragment statisticalFragment;
    private LearnNotesFragment learnNotesFragment;
    private AnswerKeyDifficultFragment difficultFragment;

    private ViewCallbacks.MapResultCallback presenter;
    ImageView myAnswerImage;
    TextView knowledgeText;
    TextView answerText;
    TextView myAnswerText;

    private ErrorRecycleBinFragment.TabPagerAdapter pagerAdapter;
    private AudioPlayer loadingDialog;

    private List<String> radioUrls = new ArrayList<>(); //音频Url
    private List<String> videoUrls = new ArrayList<>();//视频Url
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Each instance gets its own handler, and the handler holds the fragment only weakly, so a
     * queued message does not keep a destroyed fragment in memory.
     */
    ErrorRecycleBinFragment.MessageHandler handler = new ErrorRecycleBinFragment.MessageHandler(this);

    /**
     * Must be non-null before message 1 is handled, because loadContent and the pager read it
     * without a null check; the no-argument constructor leaves it null, so setDataEntity has to be
     * called first.
     */
    private ErrBookListBean.DataEntities.DataEntity dataEntity;

    String subjectId;

    public ErrorRecycleBinFragment() {
    }

    /**
     * Reads "subjected_id" from the "HDPadUserSpCache" preferences, with an empty string as the
     * default. The cast assumes the stored value is a String.
     */
    @SuppressLint("ValidFragment")
    public ErrorRecycleBinFragment(ErrBookListBean.DataEntities.DataEntity dataEntity) {
        this.dataEntity=dataEntity;
        SharedPrefs.init(ApplicationHelper.context,"HDPadUserSpCache");
        subjectId= (String) SharedPrefs.get("subjected_id","");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_error_recyclebin;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        initViews(rootView);
    }

    @Override
    public void initData(Bundle argument) {
        // Posting the message instead of calling loadContent directly defers loading to a later
        // main-loop pass, after initData has returned.
        handler.sendEmptyMessage(1);
    }

    public void setDataEntity(ErrBookListBean.DataEntities.DataEntity entity){
        this.dataEntity=entity;
    }

    /**
     * Picks the layout as follows: source "1" or "5" gives the tabbed layout; otherwise auto "1"
     * gives the small layout and auto "2" the big one. Any other auto value leaves all three
     * containers as the layout file set them. For example, source "3" with auto "1" shows the
     * option grid with the label for 日日清.
     */
    public void loadContent() {
        // Replaces the presenter created in initViews, so each load sends its request through a
        // fresh presenter.
        presenter = new LearnNotesPresenter(this);
        presenter.onMapResult(true, ApiParams.buildNotes(dataEntity.getQuestion_id()));
        // Runs before the layout is chosen, so parseWebView gets the parse HTML in every layout.
        // In the small layout, loadHtmlContent later reloads it and installs a different
        // WebViewClient.
        loadParseHtml(dataEntity.getParse());
        if ("1".equals(dataEntity.getSource()) || "5".equals(dataEntity.getSource())) {
            smallScrollView.setVisibility(View.GONE);
            bigScrollView.setVisibility(View.GONE);
            threeScrollLayout.setVisibility(View.VISIBLE);
            initTabs();
        } else {
            if ("1".equals(dataEntity.getAuto())) {
                smallScrollView.setVisibility(View.VISIBLE);
                bigScrollView.setVisibility(View.GONE);
                threeScrollLayout.setVisibility(View.GONE);
                answerGridAdapter = new OptionCheckAdapter(getActivity(), dataEntity);
                ViewGroup.LayoutParams layoutParams = answerGrid.getLayoutParams();
                if (getContext()!=null){
                    // Makes the grid 101dp per option so all options fit in one row. For example,
                    // 4 options give 404dp converted to pixels. With no context, the width from
                    // the layout file is kept.
                    layoutParams.width = DensityUtils.dp2px(getContext(),101.0F) * dataEntity.getOptioncount();
                }
                answerGrid.setLayoutParams(layoutParams);
                answerGrid.setNumColumns(dataEntity.getOptioncount());
                answerGrid.setAdapter(answerGridAdapter);
                // A null or empty answer shows the "not answered" text instead of a blank result.
                if (dataEntity.getAnswerbody1()!=null&&dataEntity.getAnswerbody1().length()>0){
                    yourAnswerText.setText("你的作答结果为："+dataEntity.getAnswerbody1());
                }else {
                    yourAnswerText.setText("你的作答结果为："+"没有作答本题");
                }
                //来源：2PK 3日日清 4智能诊断 5错题训练
                sourceText.setVisibility(View.VISIBLE);
                // Only source codes 2 to 5 have a label; any other value hides the source line.
                if ("2".equals(dataEntity.getSource())) {
                    sourceText.setText("错题来源：PK赛");
                } else if ("3".equals(dataEntity.getSource())) {
                    sourceText.setText("错题来源：日日清");
                } else if ("4".equals(dataEntity.getSource())) {
                    sourceText.setText("错题来源：智能诊断");
                } else if ("5".equals(dataEntity.getSource())) {
                    sourceText.setText("错题来源：错题训练");
                }else {
                    sourceText.setVisibility(View.GONE);
                }

                loadHtmlContent(titleWebView, dataEntity.getBody());
                knowledgeText.setText(dataEntity.getKnowledges());
                answerText.setText(dataEntity.getAnswer1());
                loadHtmlContent(parseWebView, dataEntity.getParse());
            } else if ("2".equals(dataEntity.getAuto())) {
                smallScrollView.setVisibility(View.GONE);
                bigScrollView.setVisibility(View.VISIBLE);
                threeScrollLayout.setVisibility(View.GONE);
                // Only an exact empty string hides the text, so a null answer counts as present
                // and is passed to setText as it is.
                if (!"".equals(dataEntity.getAnswerbody1())) {
                    myAnswerText.setVisibility(View.VISIBLE);
                    myAnswerText.setText(dataEntity.getAnswerbody1());
                } else {
                    myAnswerText.setVisibility(View.GONE);
                }
                if (!"".equals(dataEntity.getStu_answer_src())) {
                    myAnswerImage.setVisibility(View.VISIBLE);
                    // thumbnail(0.3f) makes Glide show a preview at 30% of full size while the
                    // full image loads.
                    Glide.with(getContext()).load(dataEntity.getStu_answer_src())
                            .thumbnail(0.3f)
                            .into(myAnswerImage);

                } else {
                    myAnswerImage.setVisibility(View.GONE);
                }

                // The big layout puts the question, correct answer and analysis in three separate
                // WebViews, each loaded the same way.
                loadHtmlContent(simpleTitleWebView, dataEntity.getBody());
                loadHtmlContent(trueAnswerWebView, dataEntity.getAnswer1());
                loadHtmlContent(analysisWebView, dataEntity.getParse());


            }
        }

    }

    private void initViews(View view) {
        // The radio click handler recreates this player if it has become null; both of its
        // branches then open the same dialog.
        loadingDialog = new AudioPlayer(getContext());
        learnNoteSources = new ArrayList<>();
        knowledgeText = view.findViewById(R.id.tvkaodian_onlysmall_ebfragment);
        answerText = view.findViewById(R.id.tvdaan_onlysmall_ebfragment);
        myAnswerText = view.findViewById(R.id.tvmydaan_onlybig_ebfragment);
        myAnswerImage = view.findViewById(R.id.imgmydaan_onlybig_ebfragment);
        titleWebView = view.findViewById(R.id.webView_title_simple_ebfragment);
        parseWebView = view.findViewById(R.id.webview_onlysmall_ebfragment);
        simpleTitleWebView = view.findViewById(R.id.webView_title_simpleonlybig_ebfragment);
        trueAnswerWebView = view.findViewById(R.id.webviewtruedaan_onlybig_ebfragment);
        analysisWebView = view.findViewById(R.id.webviewfenxi_onlybig_ebfragment);
        answerGrid = view.findViewById(R.id.gradview_simple_ebfragment);
        smallScrollView = view.findViewById(R.id.scrollview_onlysmall_ebfragmentnew);
        bigScrollView = view.findViewById(R.id.scrollview_onlybig_ebfragmentnew);
        threeScrollLayout = view.findViewById(R.id.scrollview_three_ebfragmentnew);
        tabLayout = view.findViewById(R.id.tablayout_small_ebfragment);
        viewPager = view.findViewById(R.id.viewpager_small_ebfragment);
        radioList = view.findViewById(R.id.recycler_radio_ebnew);
        videoList = view.findViewById(R.id.recycler_video_ebnew);
        yourAnswerText = view.findViewById(R.id.select_tv_youranswer);
        sourceText = view.findViewById(R.id.wherefrom_tv_errorbook);
        presenter = new LearnNotesPresenter(this);
        // Both media lists scroll horizontally, and each adapter is given its URL list at
        // construction.
        LinearLayoutManager radioLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        radioList.setLayoutManager(radioLayoutManager);
        radioAdapter = new VideoListAdapter(getActivity(), radioUrls, "radio", "");
        radioAdapter.setOnItemClickListener(new VideoListAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Bounds are checked before reading the list, so a click whose position is out of
                // range does nothing.
                if (radioUrls != null && !radioUrls.isEmpty() && position >= 0 && radioUrls.size() > position) {
                    if (loadingDialog!=null){
                        DialogManager.getInstance().showTwoFieldDialog(getContext(), radioUrls.get(position), null);
                    }else {
                        loadingDialog = new AudioPlayer(getContext());
                        DialogManager.getInstance().showTwoFieldDialog(getContext(), radioUrls.get(position), null);
                    }
                }
            }

            @Override
            public void onItemDelete(int position) {

            }
        });
        radioList.setAdapter(radioAdapter);

        LinearLayoutManager videoLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        videoList.setLayoutManager(videoLayoutManager);
        videoAdapter = new VideoListAdapter(getActivity(), videoUrls, "video", "");
        videoAdapter.setOnItemClickListener(new VideoListAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                if (videoUrls != null && !videoUrls.isEmpty() && position >= 0 && videoUrls.size() > position) {
                    // An empty URL shows a toast instead of opening VideoMainActivity; otherwise
                    // the URL is passed under the "uri" extra.
                    if (videoUrls.get(position).length()>0){
                        Intent intent = new Intent(getContext(),  VideoMainActivity .class);
                        intent.putExtra("uri",videoUrls.get(position));
                        startActivity(intent);
                    }else {
                        ToastUtil.showToast(getActivity(),"视频地址为空！");
                    }
                }

            }

            @Override
            public void onItemDelete(int position) {

            }
        });
        videoList.setAdapter(videoAdapter);
    }


    private void initTabs() {
        // Clearing first lets initTabs run again without appending a second set of titles.
        tabTitles.clear();
        // The three title sets must line up, position by position, with the three fragment arrays
        // in TabPagerAdapter. For example, auto "2" with source "5" gives three titles that match
        // errorTrainingTabFragments: analysis, my answer, notes.
        if ("2".equals(dataEntity.getAuto()) && "1".equals(dataEntity.getSource())) {
            tabTitles.add("题目解析");
            tabTitles.add("我的作答");
            tabTitles.add("学习笔记");
            tabTitles.add("学霸作答");
            tabTitles.add("统计分析");
        } else if ("2".equals(dataEntity.getAuto()) && "5".equals(dataEntity.getSource())){
            //错题训练
            tabTitles.add("题目解析");
            tabTitles.add("我的作答");
            tabTitles.add("学习笔记");
        }else {
            tabTitles.add("题目解析");
            tabTitles.add("学习笔记");
            tabTitles.add("统计分析");
        }

        //我的作答
        myAnswerFragment = new MyAnswerResultFragment(dataEntity);
        //学霸作答
        superManAnswerFragment = new SuperManAnswerResultFragment(dataEntity);
        //题目解析
        difficultFragment = new AnswerKeyDifficultFragment(dataEntity);
        answerKeyFragment = new AnswerKeyFragment(dataEntity); //题目解析
        //统计分析
        statisticalFragment = new StatisticalKeyFragment(dataEntity);//统计分析
        //  学习笔记
        learnNotesFragment = new LearnNotesFragment(dataEntity);

        // The pager is attached only while the fragment is added, because getChildFragmentManager
        // needs an attached host.
        if(!isAdded()){
            return;
        }
        // Using the child fragment manager ties the pages' lifecycle to this fragment rather than
        // to the activity.
        pagerAdapter = new ErrorRecycleBinFragment.TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // getTabAt(0) cannot return null here, because every title set has at least three entries.
        tabLayout.getTabAt(0).select();
    }

    /**
     * The arrays are filled when the adapter is constructed, from the fragment fields as they are
     * at that moment. The adapter must therefore be created after initTabs has made the fragments,
     * as it is.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private Fragment[] fullTabFragments = new Fragment[]{difficultFragment, myAnswerFragment, learnNotesFragment,superManAnswerFragment ,statisticalFragment};//5个
        private Fragment[] errorTrainingTabFragments = new Fragment[]{difficultFragment, myAnswerFragment, learnNotesFragment};//3个 错题训练
        private Fragment[] defaultTabFragments = new Fragment[]{answerKeyFragment, learnNotesFragment, statisticalFragment};//3个

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Uses the same conditions as initTabs. Because getCount returns the size of the
            // matching title list, each position stays within the chosen array.
            if ("2".equals(dataEntity.getAuto()) && "1".equals(dataEntity.getSource())) {
                return fullTabFragments[position];
            } else if ("2".equals(dataEntity.getAuto()) && "5".equals(dataEntity.getSource())) {
                return errorTrainingTabFragments[position];
            }
            return defaultTabFragments[position];
        }

        /**
         * FragmentPagerAdapter finds an existing page by a tag built from this id. Using the
         * fragment's hash lets new fragment instances from a reload get new tags instead of
         * reusing old pages.
         */
        @Override
        public long getItemId(int position) {
            if ("2".equals(dataEntity.getAuto()) && "1".equals(dataEntity.getSource())) {
                return fullTabFragments[position].hashCode();
            } else if ("2".equals(dataEntity.getAuto()) && "5".equals(dataEntity.getSource())) {
                return errorTrainingTabFragments[position].hashCode();
            }
            return defaultTabFragments[position].hashCode();
        }

        @Override
        public int getCount() {
            // The tab count comes from tabTitles, which initTabs fills before the adapter is
            // created.
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }

    /**
     * A WebView that is null, for example after onDestroyView has cleared it, is skipped.
     * JavaScript is turned on, and link clicks are loaded in the same WebView instead of opening
     * another app.
     */
    private void loadHtmlContent(WebView webView, String html) {
        if (webView == null) {
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);//支持js
        webView.requestFocus();
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                // Returning true tells the WebView that the navigation was handled by the loadUrl
                // call above.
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
        // JavaScript timers are process-wide and may have been paused elsewhere in the process.
        // Resume them before loading, or this page's scripts stay frozen.
        webView.resumeTimers();
        // With a null base URL, relative links in the HTML have no server to resolve against; the
        // HTML is read as UTF-8 text.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }


    /**
     * These callbacks from the presenter and the dialog interfaces need no action in this screen.
     */
    @Override
    public void onCancel() { }
    @Override
    public void showLoading() { }
    @Override
    public void hideLoading() { }
    @Override
    public void onFinish() { }
    @Override
    public void onConfirm() { }
    public void onError() { }
    @Override
    public void onMineLearn(MineLearnBean infoBean) { }


    @Override
    public void onLearnNotesList(LearnNotesListBean infoBean) {
        // A null bean or null data leaves the previous notes in place. Otherwise the list is
        // cleared and refilled, so an empty note list results in an empty learnNoteSources.
        if (infoBean!=null&&infoBean.getData()!=null){

            learnNoteSources.clear();
            if (infoBean.getData().getNote_src()!=null&&infoBean.getData().getNote_src().size()>0){
                learnNoteSources.addAll(infoBean.getData().getNote_src());
            }

        }

    }

    /**
     * Does the same as loadHtmlContent for parseWebView alone, but returns early on null HTML and
     * also installs a WebChromeClient.
     */
    private void loadParseHtml(String html){
        if (html==null||parseWebView==null){
            return;
        }
        parseWebView.getSettings().setJavaScriptEnabled(true);//支持js
        parseWebView.requestFocus();
        parseWebView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });
        parseWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Navigations are loaded in the same view, and returning true marks them as
                // handled.
                parseWebView.loadUrl(url);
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
        // Resumes the process-wide JavaScript timers before loading, as loadHtmlContent does.
        parseWebView.resumeTimers();
        parseWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

    }

    private static class MessageHandler extends Handler {

        /**
         * A weak reference, so a message left in the queue cannot keep the fragment alive after it
         * is gone.
         */
        private final WeakReference<ErrorRecycleBinFragment> fragmentRef;

        public MessageHandler(ErrorRecycleBinFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ErrorRecycleBinFragment fragment = fragmentRef.get();
            // Skips the work when the fragment has been collected or detached, since loadContent
            // would touch views that may no longer exist.
            if (fragment == null || fragment.isDetached()) {
                return;
            }
            // Only message 1 is handled; any other message code is ignored.
            switch (msg.what) {
                case 1:
                    fragment.loadContent();
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        //清除WebView
        if (analysisWebView != null) {
            analysisWebView.stopLoading();
            analysisWebView.clearCache(true);
            analysisWebView.clearHistory();
            analysisWebView.onPause();
            analysisWebView=null;
        }
        if (trueAnswerWebView != null) {
            trueAnswerWebView.stopLoading();
            trueAnswerWebView.clearCache(true);
            trueAnswerWebView.clearHistory();
            trueAnswerWebView.onPause();
            trueAnswerWebView = null;
        }
        if (simpleTitleWebView != null) {
            simpleTitleWebView.stopLoading();
            simpleTitleWebView.clearCache(true);
            simpleTitleWebView.clearHistory();
            simpleTitleWebView.onPause();
            simpleTitleWebView = null;
        }
        if (parseWebView != null) {
            parseWebView.stopLoading();
            parseWebView.clearCache(true);
            parseWebView.clearHistory();
            parseWebView.onPause();
            parseWebView=null;
        }
        if (titleWebView != null) {
            titleWebView.stopLoading();
            titleWebView.clearCache(true);
            titleWebView.clearHistory();
            titleWebView.onPause();
            titleWebView=null;
        }
        // The superclass teardown runs only after all five WebViews have been stopped and
        // released.
        super.onDestroyView();

    }
}
