/*
 * Hosts the diagnosis screen: a title bar with a record button above a tab pager of
 * EvaluationChapterFragment pages. initData sets up the header, then calls initTabs and refresh,
 * which calls initTabs again and asks each page to load. Subject and device decide whether the
 * pager holds one page or two. currentType follows the selected page and is passed to
 * AnalysisRecordActivity when the record button is tapped.
 */
package com.my.studenthdpad.content.activity.fragment.evaluation;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.AnalysisRecordActivity;
import com.my.studenthdpad.content.base.BaseFragment;
import com.my.studenthdpad.content.config.AppConstants;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.DebouncedClickListener;
import com.my.studenthdpad.content.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class EvaluationFragment extends BaseFragment {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.table)
    TabLayout table;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.tv_setTile)
    TextView tvTitle;
    @BindView(R.id.tv_record)
    TextView tv_record;
    @BindView(R.id.ll_record)
    LinearLayout llRecord;
    @BindView(R.id.space)
    Space space;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;

    /**
     * Both pages are the same class and differ only by type: "xqcp2" here and "xqcp1" for
     * chapterFragment.
     */
    private EvaluationChapterFragment pointFragment;
    private EvaluationChapterFragment chapterFragment;

    private String subjectId;
    private String[] tabTitles;
    private FragmentPagerAdapter pagerAdapter;
    private List<Fragment> list;
    /**
     * "xqcp1" means page 0 and "xqcp2" any other page. It starts on the first page.
     */
    private String currentType = "xqcp1";

    public static EvaluationFragment newInstance() {

        EvaluationFragment fragment = new EvaluationFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pk;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
    }


    @Override
    public void initData(Bundle bundle) {
        llBack.setVisibility(View.INVISIBLE);
        llRight.setVisibility(View.INVISIBLE);
        llRecord.setVisibility(View.VISIBLE);
        space.setVisibility(View.VISIBLE);

        llRecord.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The record screen opens only while online, with the type of the selected page.
                if (AppConfig.isOnline) {
                    Intent intent = new Intent(mActivity, AnalysisRecordActivity.class);
                    intent.putExtra("mytype", currentType);
                    startActivity(intent);
                }
            }
        });

        tvTitle.setText("智能诊断");
        tv_record.setText("诊断记录");

        initTabs();

        // refresh calls initTabs itself, so the tabs are built twice during this first setup.
        refresh();

    }

    /**
     * Each call makes new page fragments and a new adapter, replacing the earlier ones.
     */
    private void initTabs() {
        chapterFragment = EvaluationChapterFragment.newInstance("xqcp1");
        pointFragment = EvaluationChapterFragment.newInstance("xqcp2");

        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        subjectId = (String) SharedPrefs.get("subjected_id", "");
        list = new ArrayList<>();
        // One tab for a "primary" device or for subjects "302", "303" and "307"; otherwise two.
        // pointFragment is created in every case, even when it is not added.
        if ("primary".equals(AppConstants.deviceCode)) {
            tabTitles = new String[]{"按章节诊断"};
            list.add(chapterFragment);
        } else if ("302".equals(subjectId) || "303".equals(subjectId) || "307".equals(subjectId)) {
            tabTitles = new String[]{"按章节诊断"};
            list.add(chapterFragment);
        } else {
            tabTitles = new String[]{"按章节诊断", "按考点诊断"};
            list.add(chapterFragment);
            list.add(pointFragment);
        }

        // tabTitles and list are filled together with equal lengths, so getPageTitle never indexes
        // past the titles.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return list.get(position);
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        };
        vp.setAdapter(pagerAdapter);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 maps to "xqcp2".
                if (position == 0) {
                    currentType = "xqcp1";
                } else {
                    currentType = "xqcp2";
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        table.setupWithViewPager(vp);
        // Restores the page matching currentType, so rebuilding the tabs keeps the user's
        // selection.
        if ("xqcp1".equals(currentType)) {
            vp.setCurrentItem(0);
        } else if ("xqcp2".equals(currentType)) {
            vp.setCurrentItem(1);
        }
    }

    public void refresh() {
        initTabs();
        // initTabs always assigns pointFragment, so both pages are asked to load, even when only
        // one tab is shown.
        if (pointFragment == null) {
            chapterFragment.loadData();
        } else {
            chapterFragment.loadData();
            pointFragment.loadData();
        }
    }

}
