/*
 * Shows the analysis view of one wrong-book question: a title, the question's HTML body in a
 * WebView, and a tabbed set of child fragment pages. onCreateView inflates the layout once,
 * initViews looks up the views and builds both page lists, and bindData then picks a layout from
 * the question's new_type and auto fields. Single-choice, multiple-choice and true/false questions
 * use the simple scroll area with three pages plus answer text and an option grid or right/wrong
 * boxes; questions whose auto is "2" use the difficult area with six pages. The root view is kept
 * across view destruction, so a later onCreateView only re-finds and resumes the WebViews instead
 * of binding again.
 */
package com.my.studenthdpad.content.activity.brushanswer;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.fragment.errorrais.errbookchild.AnswerKeyFragment;
import com.my.studenthdpad.content.activity.fragment.errorrais.errbookchild.LearnNotesFragment;
import com.my.studenthdpad.content.activity.fragment.errorrais.errbookchild.MyAnswerResultFragment;
import com.my.studenthdpad.content.activity.fragment.errorrais.errbookchild.MyRevisionFragment;
import com.my.studenthdpad.content.activity.fragment.errorrais.errbookchild.StatisticalKeyFragment;
import com.my.studenthdpad.content.activity.fragment.errorrais.errbookchild.SuperManAnswerResultFragment;
import com.my.studenthdpad.content.adapter.OptionCheckAdapter;
import com.my.studenthdpad.content.entry.ErrBookListBean;
import com.my.studenthdpad.content.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class BrushAnalyFragment extends Fragment {
    /**
     * Cached inflated layout; it stays non-null after the first onCreateView, which is how later
     * calls know to skip inflation and binding.
     */
    private View rootView = null;
    /**
     * The question being analysed, supplied only by the one-argument constructor; bindData and
     * every child page built in initViews read it.
     */
    private ErrBookListBean.DataEntities.DataEntity dataEntity;

    LinearLayout judgeLayout;
    CheckBox checkBoxRight, checkBoxWrong;
    LinearLayout checkTitleLayout;
    TextView titleText, timeText, errorNowNumText, errorAllNumText, oldTitleNumText, myScoreText, allScoreText, msgSecondText, msgFourText, msgSixText, randomText2, randomText3;
    WebView simpleWebView, difficultWebView;
    TabLayout simpleTabLayout, difficultTabLayout;
    ViewPager simpleViewPager, difficultViewPager;
    ScrollView simpleScrollView, difficultScrollView;

    //单选多选GridView
    GridView gridView;
    /**
     * Rebuilt by each choice or true/false branch of bindData from the same question; nothing else
     * replaces it.
     */
    OptionCheckAdapter optionAdapter;
    /**
     * Pages for the simple pager; their order must match the titles in setupSimplePager's
     * getPageTitle.
     */
    List<Fragment> simpleFragments = new ArrayList<>();
    /**
     * Pages for the difficult pager; their order must match the six titles in
     * setupDifficultPager's getPageTitle.
     */
    List<Fragment> difficultFragments = new ArrayList<>();

    public BrushAnalyFragment() {
    }

    /**
     * Lint's ValidFragment check is silenced because fragments are otherwise expected to expose
     * only a no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public BrushAnalyFragment(ErrBookListBean.DataEntities.DataEntity dataEntity) {
        this.dataEntity = dataEntity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // First call: inflate, look up views and fill the page lists, then bind. initViews must
        // run before bindData, because bindData uses the fields and lists it fills.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_brush_analy, container, false);
            initViews(rootView);
            bindData();
        } else {
            // On a later call the cached layout is returned as is; onDestroyView cleared the
            // WebView fields, so they are looked up again from the kept root and resumed to undo
            // the pause it applied.
            simpleWebView = (WebView) rootView.findViewById(R.id.webView_title_simple_errorbook_fragment);
            difficultWebView = (WebView) rootView.findViewById(R.id.webView_title_difficult_errorbook_fragment);
            simpleWebView.onResume();
            difficultWebView.onResume();
        }

        return rootView;
    }

    /**
     * Chooses a layout from new_type and auto, tested in order: single choice ("单选题", or "选择题"
     * with auto "1"), then "多选题" and "判断题" each with auto "1", then any type with auto "2". A
     * question matching none of these gets only its title set, and every other view keeps its
     * layout defaults.
     */
    private void bindData() {

        titleText.setText(dataEntity.getHead());

        if (dataEntity.getNew_type().equals("单选题") || ((dataEntity.getNew_type().equals("选择题") && "1".equals(dataEntity.getAuto())))) { //单选题

            gridView.setVisibility(View.VISIBLE);
            judgeLayout.setVisibility(View.GONE);

            setupSimplePager();
            simpleScrollView.setVisibility(View.VISIBLE);
            difficultScrollView.setVisibility(View.GONE);

            // answer1 goes to the second message line and answerbody1 to the fourth; an empty
            // answerbody1 shows "未作答" instead of a blank.
            msgSecondText.setText(dataEntity.getAnswer1());
            if (dataEntity.getAnswerbody1().length() > 0){

                msgFourText.setText(dataEntity.getAnswerbody1());
            }else{

                msgFourText.setText("未作答");
            }
            // judge "1" marks the answer "正确" in green and "2" marks it "错误" in red; any other
            // value leaves the sixth line and the colour untouched.
            if ("1".equals(dataEntity.getJudge())) {

                msgSixText.setText("正确");
                msgFourText.setTextColor(getResources().getColor(R.color.green_217541));
            } else if ("2".equals(dataEntity.getJudge())) {

                msgSixText.setText("错误");
                msgFourText.setTextColor(getResources().getColor(R.color.red));
            }
            optionAdapter = new OptionCheckAdapter(getActivity(),dataEntity);

            // The grid is sized to hold every option in a single row: its width is dip2px(101)
            // times optioncount and it gets one column per option. If dip2px returned 202, four
            // options would give a width of 808 and four columns.
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.width = DensityUtils.dip2px(getActivity(),101) * dataEntity.getOptioncount();
            gridView.setLayoutParams(params);
            gridView.setNumColumns(dataEntity.getOptioncount());
            gridView.setAdapter(optionAdapter);
            // The body is an HTML string, not an address; loadSimpleHtml renders it inline.
            loadSimpleHtml(dataEntity.getBody());
        } else if (dataEntity.getNew_type().equals("多选题") && "1".equals(dataEntity.getAuto())) { //多选题

            // Multiple choice uses the same grid, pager and answer lines as single choice, but
            // shows answerbody1 as given even when it is empty.
            gridView.setVisibility(View.VISIBLE);
            judgeLayout.setVisibility(View.GONE);

            setupSimplePager();
            simpleScrollView.setVisibility(View.VISIBLE);
            difficultScrollView.setVisibility(View.GONE);

            msgSecondText.setText(dataEntity.getAnswer1());
            msgFourText.setText(dataEntity.getAnswerbody1());
            if ("1".equals(dataEntity.getJudge())) {

                msgSixText.setText("正确");
                msgFourText.setTextColor(getResources().getColor(R.color.green_217541));
            } else if ("2".equals(dataEntity.getJudge())) {

                msgSixText.setText("错误");
                msgFourText.setTextColor(getResources().getColor(R.color.red));
            }
            optionAdapter = new OptionCheckAdapter(getActivity(), dataEntity);

            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.width = DensityUtils.dip2px(getActivity(), 101) * dataEntity.getOptioncount();
            gridView.setLayoutParams(params);
            gridView.setNumColumns(dataEntity.getOptioncount());
            gridView.setAdapter(optionAdapter);
            loadSimpleHtml(dataEntity.getBody());

        } else if (dataEntity.getNew_type().equals("判断题") && "1".equals(dataEntity.getAuto())) { //判断题

            // True/false hides the option grid and shows the right/wrong pair instead.
            gridView.setVisibility(View.GONE);
            judgeLayout.setVisibility(View.VISIBLE);

            // The student's answer is shown by giving the matching box the highlighted background:
            // "对" marks the right box and "错" the wrong box, and any other value leaves both boxes
            // plain.
            if (dataEntity.getAnswerbody1().equals("对")) {

                checkBoxRight.setBackgroundResource(R.drawable.stroke_round_panduan_checkgreen);
            } else if (dataEntity.getAnswerbody1().equals("错")) {

                checkBoxWrong.setBackgroundResource(R.drawable.stroke_round_panduan_checkgreen);
            }

            setupSimplePager();
            simpleScrollView.setVisibility(View.VISIBLE);
            difficultScrollView.setVisibility(View.GONE);

            msgSecondText.setText(dataEntity.getAnswer1());
            msgFourText.setText(dataEntity.getAnswerbody1());
            if ("1".equals(dataEntity.getJudge())) {

                msgSixText.setText("正确");
                msgFourText.setTextColor(getResources().getColor(R.color.green_217541));
            } else if ("2".equals(dataEntity.getJudge())) {

                msgSixText.setText("错误");
                msgFourText.setTextColor(getResources().getColor(R.color.red));
            }
            optionAdapter = new OptionCheckAdapter(getActivity(), dataEntity);

            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.width = DensityUtils.dip2px(getActivity(), 101) * dataEntity.getOptioncount();
            gridView.setLayoutParams(params);
            gridView.setNumColumns(dataEntity.getOptioncount());
            gridView.setAdapter(optionAdapter);
            loadSimpleHtml(dataEntity.getBody());

        } else if ("2".equals(dataEntity.getAuto())) {//难题

            // Difficult questions show neither options nor answer lines; their details live in the
            // six pages of the difficult pager.
            gridView.setVisibility(View.GONE);
            judgeLayout.setVisibility(View.GONE);

            setupDifficultPager();
            simpleScrollView.setVisibility(View.GONE);
            difficultScrollView.setVisibility(View.VISIBLE);

            loadDifficultHtml(dataEntity.getBody());
        }
    }


    /**
     * Besides finding views, this builds both page lists for the same question, so either pager
     * can be set up afterwards; each list holds its own fragment instances.
     */
    private void initViews(View rootView) {

        titleText = (TextView) rootView.findViewById(R.id.tv_title_errorbook_fragment);
        timeText = (TextView) rootView.findViewById(R.id.tv_time_errorbook_fragment);
        errorNowNumText = (TextView) rootView.findViewById(R.id.tv_errornownum_errorbook_fragment);
        errorAllNumText = (TextView) rootView.findViewById(R.id.tv_errorallnum_errorbook_fragment);
        oldTitleNumText = (TextView) rootView.findViewById(R.id.tv_oldtitlenum_errorbook_fragment);
        myScoreText = (TextView) rootView.findViewById(R.id.tv_myscore_errorbook_fragment);
        allScoreText = (TextView) rootView.findViewById(R.id.tv_allscore_errorbook_fragment);
        msgSecondText = (TextView) rootView.findViewById(R.id.tv_msgsecond_errorbook_fragment);
        msgFourText = (TextView) rootView.findViewById(R.id.tv_msgfour_errorbook_fragment);
        msgSixText = (TextView) rootView.findViewById(R.id.tv_msgsix_errorbook_fragment);
        checkTitleLayout = (LinearLayout) rootView.findViewById(R.id.ll_checktitle_errorbook_fragment);
        simpleWebView = (WebView) rootView.findViewById(R.id.webView_title_simple_errorbook_fragment);
        difficultWebView = (WebView) rootView.findViewById(R.id.webView_title_difficult_errorbook_fragment);
        simpleTabLayout = (TabLayout) rootView.findViewById(R.id.tablayout_simple_errorbook_fragment);
        simpleViewPager = (ViewPager) rootView.findViewById(R.id.viewpager_simple_errorbook_fragment);
        difficultTabLayout = (TabLayout) rootView.findViewById(R.id.tablayout_difficult_errorbook_fragment);
        difficultViewPager = (ViewPager) rootView.findViewById(R.id.viewpager_difficult_errorbook_fragment);
        simpleScrollView = (ScrollView) rootView.findViewById(R.id.scrollview_simple_errorbook_fragment);
        difficultScrollView = (ScrollView) rootView.findViewById(R.id.scrollview_difficult_errorbook_fragment);

        //单选多选GridView
        gridView = (GridView) rootView.findViewById(R.id.gradview_simple_errorbook_fragment);

        //判断题
        judgeLayout = (LinearLayout) rootView.findViewById(R.id.rl_duiCuo);
        checkBoxRight = (CheckBox) rootView.findViewById(R.id.cb_CheckBox_Dui);
        checkBoxWrong = (CheckBox) rootView.findViewById(R.id.cb_CheckBox_Cuo);

        randomText2 = (TextView) rootView.findViewById(R.id.tv_random2);
        randomText3 = (TextView) rootView.findViewById(R.id.tv_random3);

        // Simple pages in tab order: answer key, statistics, learning notes.
        simpleFragments.add(new AnswerKeyFragment(dataEntity));
        simpleFragments.add(new StatisticalKeyFragment(dataEntity));
        simpleFragments.add(new LearnNotesFragment(dataEntity));

        // Difficult pages in tab order: my answer result, my revision, answer key, statistics,
        // learning notes, and the top student's answer result.
        difficultFragments.add(new MyAnswerResultFragment(dataEntity));
        difficultFragments.add(new MyRevisionFragment(dataEntity));
        difficultFragments.add(new AnswerKeyFragment(dataEntity));
        difficultFragments.add(new StatisticalKeyFragment(dataEntity));
        difficultFragments.add(new LearnNotesFragment(dataEntity));
        difficultFragments.add(new SuperManAnswerResultFragment(dataEntity));
    }

    private void setupDifficultPager() {
        // Here the pager uses a FragmentPagerAdapter over the child fragment manager, so its pages
        // are nested inside this fragment.
        difficultViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            private FragmentManager fragmentManager = getChildFragmentManager();

            @Override
            public Fragment getItem(int position) {

                return difficultFragments.get(position);
            }

            @Override
            public int getCount() {
                return difficultFragments.size();
            }

            // Pages are never destroyed, so their fragments stay alive
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            // Titles are matched to difficultFragments by index; any position past 5 gets an empty
            // title.
            @Override
            public CharSequence getPageTitle(int position) {

                switch (position) {

                    case 0:
                        return "我的作答结果";
                    case 1:
                        return "我的订正";
                    case 2:
                        return "答案解析";
                    case 3:
                        return "统计分析";
                    case 4:
                        return "学习笔记";
                    case 5:
                        return "学霸作答结果";
                }
                return "";
            }
        });

        // Linking the tabs to the pager creates one tab per page with the titles above; the first
        // tab is then selected explicitly.
        difficultTabLayout.setupWithViewPager(difficultViewPager);
        difficultTabLayout.getTabAt(0).select();
    }

    /**
     * Same wiring as setupDifficultPager, but with a FragmentStatePagerAdapter over the three
     * simple pages.
     */
    private void setupSimplePager() {
        simpleViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {

                return simpleFragments.get(position);
            }

            @Override
            public int getCount() {
                return simpleFragments.size();
            }

            // Pages are never destroyed, so their fragments stay alive
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            // Titles are matched to simpleFragments by index; any position past 2 gets an empty
            // title.
            @Override
            public CharSequence getPageTitle(int position) {

                switch (position) {

                    case 0:
                        return "答案解析";
                    case 1:
                        return "统计分析";
                    case 2:
                        return "学习笔记";
                }

                return "";
            }
        });

        simpleTabLayout.setupWithViewPager(simpleViewPager);
        simpleTabLayout.getTabAt(0).select();
    }

    /**
     * The parameter holds HTML markup rather than an address. JavaScript is enabled so that
     * scripts in the body can run.
     */
    private void loadSimpleHtml(String url) {
        WebSettings wset = simpleWebView.getSettings();
        wset.setJavaScriptEnabled(true);
        simpleWebView.requestFocus();
        // Both callbacks only pass on to the default behaviour; they give a place to react to the
        // title and to load progress.
        simpleWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        simpleWebView.setWebViewClient(new WebViewClient() {
            // 重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {

                simpleWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        // WebView timers are shared by every WebView in the process. Resuming them here keeps
        // scripts running if anything else paused them.
        simpleWebView.resumeTimers();
        // With a null base URL the string is rendered as a UTF-8 text/html document, not fetched
        // over the network.
        simpleWebView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
    }

    /**
     * Mirrors loadSimpleHtml for the WebView in the difficult area.
     */
    private void loadDifficultHtml(String url) {
        WebSettings wset = difficultWebView.getSettings();
        wset.setJavaScriptEnabled(true);
        difficultWebView.requestFocus();
        difficultWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        difficultWebView.setWebViewClient(new WebViewClient() {
            // 重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {

                difficultWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        difficultWebView.resumeTimers();
        // Renders the question body inline as UTF-8 HTML with no base URL.
        difficultWebView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs whenever the view is torn down while the fragment instance survives. The WebViews are
     * released first and the cached root is then detached, so a later onCreateView can reuse it.
     */
    @Override
    public void onDestroyView() {

        // Each WebView is stopped, its cache cleared (true also removes disk files) and its
        // history dropped before the field is cleared; the view itself stays inside rootView.
        if (difficultWebView != null) {
            difficultWebView.stopLoading();
            difficultWebView.clearCache(true);
            difficultWebView.clearHistory();
            // This pauses only this WebView; onCreateView resumes it when the cached view returns.
            difficultWebView.onPause();
            difficultWebView = null;
        }
        if (simpleWebView != null) {
            simpleWebView.stopLoading();
            simpleWebView.clearCache(true);
            simpleWebView.clearHistory();
            simpleWebView.onPause();
            simpleWebView = null;
        }
        super.onDestroyView();
        // The kept root must leave its old parent, because Android refuses to add a view that
        // still has a parent to a new container when onCreateView returns it again.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

}
