/*
 * Shows the worked analysis of a list of questions one at a time, each in tabs for analysis, the
 * student's own answer, notes, a top student's answer and statistics. initData picks one of four
 * request builders from the intent's mytype, sid, roomnum and uniqid, and hands it to a presenter
 * that gets this activity as its callback. onErrBookListEntities then fills dataList, restores the
 * saved position and builds the tabs. Previous and next move currentIndex, and each move calls
 * setupTabs, which makes fresh fragments for that question and a new FragmentAdapter. Going past
 * the last question opens a confirm dialog, and leaving through it or the back icon sets result
 * code 3 with mytype.
 */
package com.my.studenthdpad.content.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.fragment.zuoye.brushanswerfg.BrushCountDifficultFragment;
import com.my.studenthdpad.content.activity.fragment.zuoye.brushanswerfg.BrushJieXiDifficultFragment;
import com.my.studenthdpad.content.activity.fragment.zuoye.brushanswerfg.BrushJieXiSimpleFragment;
import com.my.studenthdpad.content.activity.fragment.zuoye.brushanswerfg.BrushNotesDifficultFragment;
import com.my.studenthdpad.content.activity.fragment.zuoye.brushanswerfg.BrushResultDifficultFragment;
import com.my.studenthdpad.content.activity.fragment.zuoye.brushanswerfg.BrushSuperScholarDifficultFragment;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.ErrBookListBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.ErrBookListResultCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.MapResultCallback;
import com.my.studenthdpad.content.presenter.ErrBookListResultPresenter;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.widget.dialog.LoadingDialog;
import com.my.studenthdpad.content.widget.dialog.TitledRecordDialog;
import com.my.studenthdpad.content.widget.loadmore.PageLoadingController;

import java.util.ArrayList;
import java.util.List;

public class AnalysisActivity extends BaseActivity implements ErrBookListResultCallback {
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_lookTijiao)
    ImageView iv_lookTijiao;
    @BindView(R.id.tv_setTile)
    TextView tv_setTile;
    @BindView(R.id.ll_time)
    LinearLayout ll_time;
    @BindView(R.id.tv_time)
    CheckedTextView tv_time;
    @BindView(R.id.vp_answer)
    ViewPager vp_answer;
    @BindView(R.id.btn_previous)
    Button btn_previous;
    @BindView(R.id.tv_numfirst)
    TextView tv_numfirst;
    @BindView(R.id.btn_nums)
    TextView btn_nums;
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.zizhu_jiexi_id)
    TextView zizhu_jiexi_id;
    private PageLoadingController loadingIndicator;
    private MapResultCallback presenter;
    private LoadingDialog loadingDialog2;
    /**
     * Page titles, which also give the adapter its page count; their order must match the fragment
     * array that getItem picks for the same question.
     */
    private List<String> tabTitles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private TabLayout tabLayout;
    FragmentAdapter pagerAdapter;
    /****
     * fragment
     ***/
    private BrushResultDifficultFragment resultFragment;// 我的作答
    private BrushJieXiDifficultFragment jieXiDifficultFragment;// 复杂题目解析
    private BrushJieXiSimpleFragment jieXiSimpleFragment;// 简单题目解析
    private BrushCountDifficultFragment countFragment;
    private BrushNotesDifficultFragment notesFragment;
    private BrushSuperScholarDifficultFragment superScholarFragment;// 学霸作答

    private List<ErrBookListBean.DataEntities.DataEntity> dataList = new ArrayList<>();
    private boolean showIdFlag = false;
    private String sid, roomnum, uniqid, myType;
    /**
     * Static, so the 300 ms gate in isFastClick is shared by every instance of this activity.
     */
    private static long lastClickTime;
    /**
     * The question whose tabs are shown; FragmentAdapter reads it on each getItem call, so it must
     * be the entity setupTabs last built fragments for.
     */
    private ErrBookListBean.DataEntities.DataEntity currentEntity;
    /**
     * 1-based number of the shown question: the dataList index is currentIndex - 1, and the number
     * is the text of tv_numfirst.
     */
    private int currentIndex = 1;
    private int pageOffset;
    /**
     * Feeds the unviewed count in showExitDialog and is first read from the saved positionPage
     * preference.
     */
    private int mPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_analysis;
    }

    @Override
    protected void initData() {
        tv_setTile.setText("试题解析");
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalysisActivity.this.finish();
            }
        });
        iv_lookTijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalysisActivity.this.finish();
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tablayout_difficult);
        // The activity starts on the first question, so there is nothing before it.
        btn_previous.setVisibility(View.INVISIBLE);
        // The dialog stays up until onErrBookListEntities dismisses it.
        showLoading2();
        presenter = new ErrBookListResultPresenter(this);
        Intent intent = getIntent();
        sid = intent.getStringExtra("sid");
        uniqid = intent.getStringExtra("uniqid");
        myType = intent.getStringExtra("mytype");
        roomnum = intent.getStringExtra("roomnum");
        // mytype chooses the request: xqcp1 uses sid, pk uses roomnum, and anything else uses sid
        // when present, otherwise uniqid.
        if ("xqcp1".equals(myType)) {
            presenter.onMapResult(true, ApiParams.buildEvaParse(sid));
        } else if ("pk".equals(myType)) {
            // When roomnum is not all digits, no request is made.
            if (StrUtils.isDigits(roomnum)) {
                presenter.onMapResult(true, ApiParams.buildPkParse(roomnum));
            }
        } else {
            Log.e("AnalysisActivity", "initView: sid" + sid + "=====mUniqid" + uniqid);
            if (sid != null) {
                presenter.onMapResult(true, ApiParams.buildStudyParse(sid));
            } else {
                presenter.onMapResult(true, ApiParams.buildWrongParse(uniqid));
            }
        }
    }

    private void showLoading2() {
        loadingDialog2 = LoadingDialog.create(getActivity());
        loadingDialog2.show();
    }

    @OnClick({R.id.iv_back, R.id.ll_time, R.id.btn_previous, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            // The back icon returns result code 3 with the mytype extra, which the two close
            // listeners set in initData do not set.
            case R.id.iv_back:
                Intent intent = new Intent();
                intent.putExtra("mytype", myType);
                setResult(3, intent);
                finish();
                break;
            case R.id.btn_previous:
                // On the first question this only hides the button and refreshes the first
                // question's label; currentIndex stays 1.
                if (currentIndex == 1) {
                    btn_previous.setVisibility(View.INVISIBLE);
                    if (showIdFlag) {
                        zizhu_jiexi_id.setText("题号：" + dataList.get(0).getId() + "    难度：" + dataList.get(0).getDiff());
                    }
                } else {
                    if (currentIndex < 0) {
                        if (currentIndex == 0) return;
                    }
                    btn_next.setText("下一题");
                    // Steps back one question, e.g. from 3 to 2, which shows dataList[1] and
                    // rebuilds its tabs.
                    currentIndex -= 1;
                    mPosition = currentIndex;
                    vp_answer.setCurrentItem(pageOffset -= 1);
                    tv_numfirst.setText("" + currentIndex);
                    currentEntity = dataList.get(currentIndex - 1);
                    setupTabs(currentEntity);
                    btn_nums.setText("/" + dataList.size());
                    if (currentIndex == 1) {
                        btn_previous.setVisibility(View.INVISIBLE);
                    } else {
                        btn_previous.setVisibility(View.VISIBLE);
                    }
                    if (showIdFlag) {
                        zizhu_jiexi_id.setText("题号：" + currentEntity.getId() + "    难度：" + currentEntity.getDiff());
                    }
                }
                break;
            case R.id.btn_next:
                // A click less than 300 ms after the previous one gets a toast instead of moving.
                if (isFastClick()) {
                    // The move runs 50 ms later on a Handler of the thread handling the click.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // At the last question (currentIndex equals the list size) the finish
                            // dialog opens instead of a move; setting mPosition to the last index
                            // makes the dialog report 0 left.
                            if (currentIndex == dataList.size()) {
                                btn_previous.setVisibility(View.VISIBLE);
                                mPosition = currentIndex - 1;
                                Logger.debug("key", "before submit " + AppConfig.answerCache.size());
                                showExitDialog();
                                return;
                            }
                            /*set submit button is next or done*/
                            if (currentIndex == dataList.size() - 1) {
                                btn_next.setText("完成");
                            } else {
                                btn_next.setText("下一题");
                            }
                            currentIndex++;
                            vp_answer.setCurrentItem(currentIndex);
                            tv_numfirst.setText("" + currentIndex);
                            currentEntity = dataList.get(currentIndex - 1);
                            setupTabs(currentEntity);
                            btn_nums.setText("/" + dataList.size());
                            btn_previous.setVisibility(View.VISIBLE);
                            mPosition = currentIndex;
                            if (showIdFlag) {
                                zizhu_jiexi_id.setText("题号：" + currentEntity.getId() + "    难度：" + currentEntity.getDiff());
                            }
                        }
                    }, 50);
                } else {
                    ToastUtil.showToast(this, "切莫着急，再看看这题吧！");
                }
                break;
        }
    }


    /**
     * Checks whether at least 300 ms have passed since the previous click.
     *
     * @return true if the click may be handled, false if it came too quickly
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean isFastClickFlag = (time - lastClickTime) >= 300;
        // The timestamp is updated on every call, refused ones included. For example, clicks at 0,
        // 200 and 450 ms are refused at both 200 and 450, because each comes under 300 ms after
        // the one before it.
        lastClickTime = time;
        return isFastClickFlag;
    }

    /***
     * dialog
     ***/
    private void showExitDialog() {
        // Counts the questions after mPosition: with 5 questions and mPosition 4 it is 5 - 1 - 4 =
        // 0.
        final int cc = dataList.size() - 1 - mPosition;
        final TitledRecordDialog exitDialog = new TitledRecordDialog("试题解析", getActivity(),
                "共" + dataList.size() + "道题，还剩" + cc + "道题未查看");
        /*点空白处不关闭，只能点取消/确定*/
        exitDialog.setCancelable(false);
        exitDialog.show();
        exitDialog.setListener(new TitledRecordDialog.RecordListener() {
            @Override
            public void onConfirm() {
                // Confirm leaves the same way as the back icon, with result code 3 and mytype.
                exitDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("mytype", myType);
                setResult(3, intent);
                finish();
            }

            @Override
            public void onCancel() {
                exitDialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onErrBookList(ErrBookListBean bean) {
    }

    @Override
    public void onFinish() {
        // Refreshes only when a loading indicator has been set.
        if (loadingIndicator != null) {
            loadingIndicator.refreshVisibility();
        }
    }

    @Override
    public void onErrBookListEntities(ErrBookListBean.DataEntities entities) {
        // Both lists are cleared first, so a repeated delivery replaces the questions instead of
        // appending to them.
        dataList.clear();
        fragments.clear();
        dataList.addAll(entities.getList());
        // An empty list has no question to show, so only the loading dialog is closed.
        if (dataList.isEmpty()) {
            loadingDialog2.dismiss();
            onFinish();
            return;
        }
        currentEntity = dataList.get(0);
        if (showIdFlag) {
            zizhu_jiexi_id.setText("题号：" + currentEntity.getId() + "    难度：" + currentEntity.getDiff());
        }
        setupTabs(currentEntity);
        int sizeE = dataList.size();
        for (int i = 0; i < sizeE; i++) {
            currentEntity = dataList.get(i);

        }
        vp_answer.addOnPageChangeListener(new PageChangeListener());
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager());
        vp_answer.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(vp_answer);
        // The preference store must be initialised under this name before positionPage is read; a
        // missing value gives 0, the first question.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        mPosition = (int) SharedPrefs.get("positionPage", 0);
        if (mPosition != 0 && mPosition < dataList.size()) {
            btn_previous.setVisibility(View.VISIBLE);
        }
        Log.e("AnalysisActivity", "updateErrBook: " + mPosition);
        // The saved position is clamped: with 5 questions a saved 7 shows the last question
        // (currentIndex 5), while a saved 2 shows question 3.
        if (mPosition >= dataList.size()) {
            vp_answer.setCurrentItem(dataList.size() - 1);
            currentIndex = dataList.size();
        } else {
            vp_answer.setCurrentItem(mPosition);
            currentIndex = mPosition + 1;
        }

        // The button reads 完成 only when the saved position is exactly the last index.
        if (mPosition == dataList.size() - 1) {
            btn_next.setText("完成");
        } else {
            btn_next.setText("下一题");
        }
        tv_numfirst.setText("" + currentIndex);
        // Tabs are rebuilt for the restored question, replacing the adapter set up above.
        currentEntity = dataList.get(currentIndex - 1);
        setupTabs(currentEntity);
        btn_nums.setText("/" + dataList.size());
        // The loading dialog from initData closes only after the restored question is on screen.
        loadingDialog2.dismiss();
        onFinish();
    }

    private void setupTabs(ErrBookListBean.DataEntities.DataEntity dataEntity) {
        tabTitles.clear();
        // Questions with auto "2" get five tabs, or four when markingtype is "1" (学霸作答 is left
        // out), matching mFragments1. Other questions get two tabs for mytype xbbs1 or xbbs2,
        // matching mFragments3, and three otherwise, matching mFragments2.
        if ("2".equals(dataEntity.getAuto())) {
            tabTitles.add("题目解析");
            tabTitles.add("我的作答");
            tabTitles.add("学习笔记");
            if (!("1".equals(getIntent().getStringExtra("markingtype")))) {
                tabTitles.add("学霸作答");
            }
            tabTitles.add("统计分析");
        } else {
            if ("xbbs1".equals(myType) || "xbbs2".equals(myType)) {
                tabTitles.add("题目解析");
                tabTitles.add("学习笔记");
            } else {
                tabTitles.add("题目解析");
                tabTitles.add("学习笔记");
                tabTitles.add("统计分析");
            }

        }
        // All six fragments are rebuilt for this entity before the adapter is made, because the
        // adapter copies these fields into its arrays when it is constructed; building the adapter
        // first would give it the previous question's fragments.
        jieXiDifficultFragment = new BrushJieXiDifficultFragment(dataEntity);
        jieXiSimpleFragment = new BrushJieXiSimpleFragment(dataEntity);
        resultFragment = new BrushResultDifficultFragment(dataEntity);
        notesFragment = new BrushNotesDifficultFragment(dataEntity);
        superScholarFragment = new BrushSuperScholarDifficultFragment(dataEntity);
        countFragment = new BrushCountDifficultFragment(dataEntity);
        // A new adapter and tab binding make the pager and tabs show this question's pages and
        // titles.
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager());
        vp_answer.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(vp_answer);

    }

    /**
     * Only logs the selected page; it changes no state.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            Log.e("AnalysisActivity", "onPageSelected: " + position);
        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int position) {
        }
    }

    class FragmentAdapter extends FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * These initialisers run during construction, so each adapter holds the fragments present
         * at that moment; with markingtype "1" the top-student fragment is dropped, keeping four
         * entries in step with four titles.
         */
        private Fragment[] mFragments1 = "1".equals(getIntent().getStringExtra("markingtype"))
                ? new Fragment[]{jieXiDifficultFragment, resultFragment, notesFragment, countFragment}
                : new Fragment[]{jieXiDifficultFragment, resultFragment, notesFragment, superScholarFragment, countFragment};
        private Fragment[] mFragments2 = {jieXiSimpleFragment, notesFragment, countFragment};
        private Fragment[] mFragments3 = {jieXiSimpleFragment, notesFragment};


        @Override
        public Fragment getItem(int position) {
            // Chooses the array by the current question's auto value and mytype, the same rule
            // setupTabs uses for titles; getAuto() must not be null here.
            if (currentEntity.getAuto().equals("2"))
                return mFragments1[position];

            if ("xbbs1".equals(myType) || "xbbs2".equals(myType)) {
                return mFragments3[position];
            } else {
                return mFragments2[position];
            }
        }

        @Override
        public long getItemId(int position) {
            if (currentEntity.getAuto().equals("2")) {
                // Item ids come from the fragment's hash code rather than the position.
                // FragmentPagerAdapter tags and looks up fragments by item id, so it treats a
                // rebuilt fragment as new instead of reusing the one stored for that position.
                return mFragments1[position].hashCode();
            } else {
                if ("xbbs1".equals(myType) || "xbbs2".equals(myType)) {
                    return mFragments3[position].hashCode();
                } else {
                    return mFragments2[position].hashCode();
                }
            }

        }

        @Override
        public int getCount() {
            // The page count equals the title count, so positions stay inside the chosen array as
            // long as titles and arrays stay in step.
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }

}
