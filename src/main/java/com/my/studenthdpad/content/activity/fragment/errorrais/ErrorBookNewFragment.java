/*
 * Shows one wrong-answer question from the error book and picks one of three layouts from the
 * question's source and auto fields. initData posts a message to FragmentHandler, which then calls
 * bindQuestion; by that time initViews has looked up every view. bindQuestion requests the
 * question's learning notes, fills WebViews with the HTML body, answer and parse, and wires the
 * redo and extended-practice buttons to AnswerAfterclassZYActivity. Sources "1" and "5" get a
 * tabbed pager instead, where tabTitles supplies the titles and TabPagerAdapter the child
 * fragments; both are chosen by the same conditions and must stay in step. onDestroyView releases
 * the WebViews.
 */
package com.my.studenthdpad.content.activity.fragment.errorrais;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.my.studenthdpad.content.adapter.VideoListAdapter;
import com.my.studenthdpad.content.adapter.OptionCheckAdapter;
import com.my.studenthdpad.content.answerTest.activity.AnswerAfterclassZYActivity;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseFragment;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.presenter.LearnNotesPresenter;
import com.my.studenthdpad.content.entry.ErrBookListBean;
import com.my.studenthdpad.content.entry.LearnNotesListBean;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.DensityUtils;
import com.my.studenthdpad.content.utils.media.AudioPlayer;
import com.my.studenthdpad.content.widget.NoScrollViewPager;
import com.my.studenthdpad.content.widget.dialog.DialogManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the LearnNotesListCallback handed to LearnNotesPresenter; only onLearnNotesList does
 * work, while the loading, finish and error hooks are empty.
 */
public class ErrorBookNewFragment extends BaseFragment implements ViewCallbacks.LearnNotesListCallback {
    TabLayout tabLayout;
    //单选或判断的布局xml控件
    GridView optionGrid;
    /**
     * Rebuilt from questionData each time bindQuestion takes the auto "1" branch.
     */
    OptionCheckAdapter optionAdapter;

    TextView redoButton;
    TextView extendPracticeButton;
    TextView yourAnswerText;
    TextView sourceText;
    WebView titleWebView;
    WebView parseWebView;
    WebView bigTitleWebView;
    WebView trueAnswerWebView;
    WebView analysisWebView;
    NoScrollViewPager viewPager;
    ScrollView smallScrollView;
    ScrollView bigScrollView;
    LinearLayout threeLayout;
    RecyclerView radioRecycler;
    RecyclerView videoRecycler;
    private List<String> noteList;
    private TabPagerAdapter pagerAdapter;
    private VideoListAdapter radioAdapter;
    private VideoListAdapter videoAdapter;
    private MyAnswerResultFragment myAnswerFragment;
    private SuperManAnswerResultFragment superManAnswerFragment;
    private AnswerKeyFragment answerKeyFragment;
    private StatisticalKeyFragment statisticalFragment;
    private LearnNotesFragment learnNotesFragment;
    private AnswerKeyDifficultFragment difficultFragment;
    private ViewCallbacks.LearnNotesListLoader presenter;
    /**
     * Holds an AudioPlayer despite its name; the radio item click only checks it for null before
     * showing the dialog.
     */
    private AudioPlayer loadingDialog;
    private List<String> radioList = new ArrayList<>();
    private List<String> videoList = new ArrayList<>();
    /**
     * Shared with TabPagerAdapter, whose page count is this list's size, so initTabs fills it
     * before setting the adapter.
     */
    private List<String> tabTitles = new ArrayList<>();

    ImageView myAnswerImage;
    TextView knowledgeText;
    TextView answerText;
    TextView myAnswerText;
    /**
     * Runs bindQuestion when message 1 arrives; it holds the fragment only weakly.
     */
    FragmentHandler handler = new FragmentHandler(this);
    /**
     * The question every view and button reads. It must be set through a constructor or
     * setQuestionData before the message from initData is handled, because bindQuestion reads it
     * at once.
     */
    private ErrBookListBean.DataEntities.DataEntity questionData;

    /**
     * Android restores fragments through the empty constructor, so data passed here is not
     * restored with the fragment; setQuestionData is the other way to supply it.
     */
    @SuppressLint("ValidFragment")
    public ErrorBookNewFragment(ErrBookListBean.DataEntities.DataEntity data) {
        questionData = data;
    }

    public ErrorBookNewFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_errorbook_new;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onFinish() {

    }

    public void showError() {

    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        // Delegates to the private overload that finds the views; bindQuestion depends on those
        // lookups having been done.
        initViews(rootView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Posting the message instead of calling bindQuestion directly makes binding run on a
        // later message-loop pass, after initData returns.
        handler.sendEmptyMessage(1);
    }

    /**
     * Only stores the reference; nothing on screen changes until bindQuestion runs again.
     */
    public void setQuestionData(ErrBookListBean.DataEntities.DataEntity data) {
        questionData = data;
    }

    /**
     * Fills the screen from questionData and sets the two button listeners; it may run again on
     * the same views, since every branch sets visibility and content anew.
     */
    public void bindQuestion() {
        presenter = new LearnNotesPresenter(this);
        // Asks for the notes of this question id; results come back through onLearnNotesList into
        // noteList.
        presenter.loadNotes(true, ApiParams.buildNotes(questionData.getQuestion_id()));

        // The parse HTML goes into parseWebView for every branch; the auto "1" branch later loads
        // the same parse through loadHtml, which replaces these clients.
        loadParseHtml(questionData.getParse());
        // Source "1" or "5" goes to the tabbed layout; any other source is split by auto. For
        // example, source "3" with auto "1" shows the small option layout labelled "日日清".
        if (!"1".equals(questionData.getSource()) && !"5".equals(questionData.getSource())) {
            if ("1".equals(questionData.getAuto())) {// 单选或判断
                smallScrollView.setVisibility(View.VISIBLE);
                bigScrollView.setVisibility(View.GONE);
                threeLayout.setVisibility(View.GONE);
                optionAdapter = new OptionCheckAdapter(getActivity(), questionData);
                ViewGroup.LayoutParams linearParams = optionGrid.getLayoutParams(); //取控件当前的布局参数
                // Four options give a grid four times the pixel width dip2px returns for 101, one
                // column per option, matching setNumColumns below.
                linearParams.width = DensityUtils.dip2px(getActivity(),
                        101.0F) * questionData.getOptioncount();// 控件的宽强制设成对应的列数
                optionGrid.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
                optionGrid.setNumColumns(questionData.getOptioncount());
                optionGrid.setAdapter(optionAdapter);

                // A null or empty stored answer shows the not-answered message instead of a blank
                // result.
                if (questionData.getAnswerbody1() != null && questionData.getAnswerbody1().length() > 0) {
                    yourAnswerText.setText("你的作答结果为：" + questionData.getAnswerbody1());
                } else {
                    yourAnswerText.setText("你的作答结果为：没有作答本题");
                }
                sourceText.setVisibility(View.VISIBLE);
                if ("2".equals(questionData.getSource())) {
                    sourceText.setText("错题来源：PK赛");
                } else if ("3".equals(questionData.getSource())) {
                    sourceText.setText("错题来源：日日清");
                } else if ("4".equals(questionData.getSource())) {
                    sourceText.setText("错题来源：智能诊断");
                } else if ("5".equals(questionData.getSource())) {
                    sourceText.setText("错题来源：错题训练");
                } else {
                    // Source values without a label here hide the text view.
                    sourceText.setVisibility(View.GONE);
                }

                loadHtml(titleWebView, questionData.getBody());
                knowledgeText.setText(questionData.getKnowledges());
                answerText.setText(questionData.getAnswer1());
                loadHtml(parseWebView, questionData.getParse());
            } else if ("2".equals(questionData.getAuto())) {// 填空或问答
                smallScrollView.setVisibility(View.GONE);
                bigScrollView.setVisibility(View.VISIBLE);
                threeLayout.setVisibility(View.GONE);

                // Only an exact empty string hides these views; otherwise they are shown with
                // whatever the getters return.
                if (!"".equals(questionData.getAnswerbody1())) {
                    myAnswerText.setVisibility(View.VISIBLE);
                    myAnswerText.setText(questionData.getAnswerbody1());
                } else {
                    myAnswerText.setVisibility(View.GONE);
                }
                if (!"".equals(questionData.getStu_answer_src())) {
                    myAnswerImage.setVisibility(View.VISIBLE);
                    // Glide first shows a thumbnail at 0.3 of the full size, then the full image.
                    Glide.with(getContext()).load(questionData.getStu_answer_src()).thumbnail(0.3f).into(myAnswerImage);// 加载网络图片
                } else {
                    myAnswerImage.setVisibility(View.GONE);
                }
                loadHtml(bigTitleWebView, questionData.getBody());
                loadHtml(trueAnswerWebView, questionData.getAnswer1());
                loadHtml(analysisWebView, questionData.getParse());
            }
        } else {
            // Hides both scroll layouts and builds the tab pager for sources "1" and "5".
            smallScrollView.setVisibility(View.GONE);
            bigScrollView.setVisibility(View.GONE);
            threeLayout.setVisibility(View.VISIBLE);
            initTabs();
        }
        // Writes the task name and a blank chapter name to the "HDPadUserSpCache" prefs before
        // launching, so the answer screen starts with that task and no chapter.
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                SharedPrefs.put("taskname", questionData.getTaskname());
                SharedPrefs.put("chaptername", "");
                Activity act = getActivity();
                Intent intent = new Intent(act, AnswerAfterclassZYActivity.class);
                intent.putExtra("wherefrom", "ctcz");
                intent.putExtra("mytype", "only");
                intent.putExtra("quesid", questionData.getQuestion_id());
                // Started through the host Activity with request code 2, so the result reaches the
                // activity's onActivityResult, not this fragment.
                act.startActivityForResult(intent, 2);
            }
        });
        // Sets the same prefs as redo, and also passes the knowledge id and the auto value under
        // the key "qtpye"; no result is requested.
        extendPracticeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity act = getActivity();
                Intent intent = new Intent(act, AnswerAfterclassZYActivity.class);
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                SharedPrefs.put("taskname", questionData.getTaskname());
                SharedPrefs.put("chaptername", "");
                intent.putExtra("wherefrom", "tzlx");
                intent.putExtra("mytype", "tzlx");
                intent.putExtra("quesid", questionData.getQuestion_id());
                intent.putExtra("knowledge", questionData.getKnowledge_id());
                intent.putExtra("qtpye", questionData.getAuto());
                act.startActivity(intent);
            }
        });
    }

    /**
     * Looks up every view and sets up the two horizontal media lists; must run before
     * bindQuestion, which uses these views without null checks.
     */
    private void initViews(View rootView) {
        loadingDialog = new AudioPlayer(getContext());
        noteList = new ArrayList<>();
        knowledgeText = rootView.findViewById(R.id.tvkaodian_onlysmall_ebfragment);
        answerText = rootView.findViewById(R.id.tvdaan_onlysmall_ebfragment);
        myAnswerText = rootView.findViewById(R.id.tvmydaan_onlybig_ebfragment);
        myAnswerImage = rootView.findViewById(R.id.imgmydaan_onlybig_ebfragment);

        titleWebView = rootView.findViewById(R.id.webView_title_simple_ebfragment);
        parseWebView = rootView.findViewById(R.id.webview_onlysmall_ebfragment);
        bigTitleWebView = rootView.findViewById(R.id.webView_title_simpleonlybig_ebfragment);
        trueAnswerWebView = rootView.findViewById(R.id.webviewtruedaan_onlybig_ebfragment);
        analysisWebView = rootView.findViewById(R.id.webviewfenxi_onlybig_ebfragment);
        optionGrid = rootView.findViewById(R.id.gradview_simple_ebfragment);
        smallScrollView = rootView.findViewById(R.id.scrollview_onlysmall_ebfragmentnew);
        bigScrollView = rootView.findViewById(R.id.scrollview_onlybig_ebfragmentnew);
        threeLayout = rootView.findViewById(R.id.scrollview_three_ebfragmentnew);
        redoButton = rootView.findViewById(R.id.tv_cuotichongzuo_errbook_fragment);
        extendPracticeButton = rootView.findViewById(R.id.tv_tuozhanlianxi_errbook_fragment);

        tabLayout = rootView.findViewById(R.id.tablayout_small_ebfragment);
        viewPager = rootView.findViewById(R.id.viewpager_small_ebfragment);
        radioRecycler = rootView.findViewById(R.id.recycler_radio_ebnew);
        videoRecycler = rootView.findViewById(R.id.recycler_video_ebnew);
        yourAnswerText = rootView.findViewById(R.id.select_tv_youranswer);
        sourceText = rootView.findViewById(R.id.wherefrom_tv_errorbook);

        // bindQuestion creates a new presenter again before loading notes, replacing this one.
        presenter = new LearnNotesPresenter(this);
        //语音文件
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        radioRecycler.setLayoutManager(mLayoutManager);
        radioAdapter = new VideoListAdapter(getActivity(), radioList, "radio", "");
        radioAdapter.setOnItemClickListener(new VideoListAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Guards against stale or out-of-range positions before reading the list.
                if (radioList == null || radioList.isEmpty()) return;
                if (position < 0 || radioList.size() <= position) return;
                // Both branches show the same dialog with the item's string; the null check only
                // decides whether a new AudioPlayer is created first.
                if (loadingDialog != null) {
                    DialogManager.getInstance().showTwoFieldDialog(getContext(),
                            radioList.get(position), null);
                } else {
                    loadingDialog = new AudioPlayer(getContext());
                    DialogManager.getInstance().showTwoFieldDialog(getContext(),
                            radioList.get(position), null);
                }
            }

            @Override
            public void onItemDelete(int position) {
            }
        });
        radioRecycler.setAdapter(radioAdapter);
        //视频文件
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        videoRecycler.setLayoutManager(mLayoutManager1);
        videoAdapter = new VideoListAdapter(getActivity(), videoList, "video", "");
        videoAdapter.setOnItemClickListener(new VideoListAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (videoList == null || videoList.isEmpty()) return;
                if (position < 0 || videoList.size() <= position) return;
                // An empty address shows a toast instead of opening VideoMainActivity with the
                // address under "uri".
                if (videoList.get(position).length() > 0) {
                    Intent intent = new Intent(getContext(), VideoMainActivity.class);
                    intent.putExtra("uri", videoList.get(position));
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(getActivity(), "视频地址为空！");
                }
            }

            @Override
            public void onItemDelete(int position) {
            }
        });
        videoRecycler.setAdapter(videoAdapter);
    }

    /**
     * Chooses tab titles and then builds the pager; titles and fragments are picked by the same
     * auto/source test as TabPagerAdapter.
     */
    private void initTabs() {
        tabTitles.clear();
        // Auto "2" with source "1" gives five tabs, auto "2" with source "5" three, and any other
        // pair three different ones.
        if ("2".equals(questionData.getAuto()) && "1".equals(questionData.getSource())) {
            tabTitles.add("题目解析");
            tabTitles.add("我的作答");
            tabTitles.add("学习笔记");
            tabTitles.add("学霸作答");
            tabTitles.add("统计分析");
        } else if ("2".equals(questionData.getAuto()) && "5".equals(questionData.getSource())) {
            tabTitles.add("题目解析");
            tabTitles.add("我的作答");
            tabTitles.add("学习笔记");
        } else {
            tabTitles.add("题目解析");
            tabTitles.add("学习笔记");
            tabTitles.add("统计分析");
        }
        // All six child fragments are created each time, even if the chosen tab set leaves some
        // unused.
        myAnswerFragment = new MyAnswerResultFragment(questionData);
        superManAnswerFragment = new SuperManAnswerResultFragment(questionData);
        difficultFragment = new AnswerKeyDifficultFragment(questionData);
        answerKeyFragment = new AnswerKeyFragment(questionData);
        statisticalFragment = new StatisticalKeyFragment(questionData);
        learnNotesFragment = new LearnNotesFragment(questionData);
        // The adapter must be built after the fragments above, because its arrays copy the field
        // values when it is constructed.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Selects the first tab once setupWithViewPager has created the tabs from the adapter's
        // titles.
        tabLayout.getTabAt(0).select();
    }

    /**
     * Enables JavaScript, keeps link clicks inside the given WebView, and renders the HTML string
     * as the page.
     */
    private void loadHtml(final WebView webView, String data) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();

        // Returning true after loadUrl opens followed links in this same WebView, not an external
        // browser.
        webView.setWebViewClient(new WebViewClient() {
            //使用WebView加载显示url
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }

            //网页加载开始时调用
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            //网页加载完成时调用
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // WebView timers are shared by every WebView in the process, so a pause left elsewhere
        // stops this page too. Resuming them here keeps this page's scripts running.
        webView.resumeTimers();
        // With a null base URL the HTML string is rendered directly as text/html in UTF-8.
        webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    /**
     * Keeps noteList in step with the presenter's result for this question.
     */
    @Override
    public void onLearnNotesList(LearnNotesListBean bean) {
        if (null == bean) return;
        if (null == bean.getData()) return;
        // Cleared only after both null checks pass, so a null response keeps the previous notes
        // while an empty one clears them.
        noteList.clear();
        if (bean.getData().getNote_src() != null && bean.getData().getNote_src().size() > 0) {
            noteList.addAll(bean.getData().getNote_src());
        }
    }

    //加载解析html
    private void loadParseHtml(String data) {
        // Returns without changing parseWebView when there is no parse text or the view was never
        // found.
        if (data == null) return;
        if (parseWebView == null) return;
        parseWebView.getSettings().setJavaScriptEnabled(true);
        parseWebView.requestFocus();
        // Both client overrides only call super; they are hooks for title and progress events.
        parseWebView.setWebChromeClient(new WebChromeClient() {
            //获取html的title
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            //获取加载进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // Same routing as loadHtml: followed links reload inside parseWebView.
        parseWebView.setWebViewClient(new WebViewClient() {
            //使用WebView加载显示url
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                parseWebView.loadUrl(url);
                return true;
            }

            //网页加载开始时调用
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            //网页加载完成时调用
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // Needed for the same reason as in loadHtml: the shared timers may have been paused
        // elsewhere in the process.
        parseWebView.resumeTimers();//恢复暂停的WebView，继续播放网页音频等。
        parseWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    /**
     * Each WebView is stopped, has its cache and history cleared, and is then set to null.
     * Only these views are paused, not every WebView in the process. The null checks let
     * this run safely when some views were never bound.
     */
    @Override
    public void onDestroyView() {
        if (analysisWebView != null) {
            analysisWebView.stopLoading();
            analysisWebView.clearCache(true);
            analysisWebView.clearHistory();
            analysisWebView.onPause();//暂停WebView中所有网页继续播放
            analysisWebView = null;
        }
        if (trueAnswerWebView != null) {
            trueAnswerWebView.stopLoading();
            trueAnswerWebView.clearCache(true);
            trueAnswerWebView.clearHistory();
            trueAnswerWebView.onPause();//暂停WebView中所有网页继续播放
            trueAnswerWebView = null;
        }
        if (bigTitleWebView != null) {
            bigTitleWebView.stopLoading();
            bigTitleWebView.clearCache(true);
            bigTitleWebView.clearHistory();
            bigTitleWebView.onPause();//暂停WebView中所有网页继续播放
            bigTitleWebView = null;
        }
        if (parseWebView != null) {
            parseWebView.stopLoading();
            parseWebView.clearCache(true);
            parseWebView.clearHistory();
            parseWebView.onPause();//暂停WebView中所有网页继续播放
            parseWebView = null;
        }
        if (titleWebView != null) {
            titleWebView.stopLoading();
            titleWebView.clearCache(true);
            titleWebView.clearHistory();
            titleWebView.onPause();//暂停WebView中所有网页继续播放
            titleWebView = null;
        }
        // The base class teardown runs after the WebViews have been released.
        super.onDestroyView();
    }

    /**
     * Static with a WeakReference, so a queued message does not keep the fragment alive after it
     * is gone.
     */
    private static class FragmentHandler extends Handler {
        private final WeakReference<ErrorBookNewFragment> fragmentRef;

        public FragmentHandler(ErrorBookNewFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ErrorBookNewFragment fragment = fragmentRef.get();
            // Drops the message if the fragment was collected or is detached, so bindQuestion
            // never runs on a detached fragment.
            if (fragment == null || fragment.isDetached()) return;
            if (msg.what == 1) {
                fragment.bindQuestion();
            }
        }
    }

    /**
     * Inner class so it can read questionData and tabTitles; its fragment arrays are fixed at
     * construction.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Indexes line up with tabTitles: with auto "2" and source "1", the tab "题目解析" maps to
         * difficultFragment and "统计分析" to statisticalFragment.
         */
        private Fragment[] fullFragments = {difficultFragment, myAnswerFragment, learnNotesFragment,
                superManAnswerFragment, statisticalFragment};
        private Fragment[] noStatFragments = {difficultFragment, myAnswerFragment, learnNotesFragment};
        private Fragment[] defaultFragments = {answerKeyFragment, learnNotesFragment, statisticalFragment};

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Uses the same tests as initTabs; i runs up to tabTitles.size() minus one, and that
            // count matches the chosen array's length.
            if ("2".equals(questionData.getAuto()) && "1".equals(questionData.getSource()))
                return fullFragments[i];
            else if ("2".equals(questionData.getAuto()) && "5".equals(questionData.getSource()))
                return noStatFragments[i];
            else return defaultFragments[i];
        }

        @Override
        public long getItemId(int position) {
            // The id comes from the fragment instance's hashCode, so each new set of fragments
            // from initTabs gets new ids, and FragmentPagerAdapter does not reuse earlier
            // fragments for the same position.
            if ("2".equals(questionData.getAuto()) && "1".equals(questionData.getSource()))
                return fullFragments[position].hashCode();
            else if ("2".equals(questionData.getAuto()) && "5".equals(questionData.getSource()))
                return noStatFragments[position].hashCode();
            else return defaultFragments[position].hashCode();
        }

        @Override
        public int getCount() {
            // The page count follows tabTitles, which initTabs filled before the adapter was set.
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }
}
