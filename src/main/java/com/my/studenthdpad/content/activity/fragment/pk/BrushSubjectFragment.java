/*
 * Hosts the practice screen's title bar and tabs, each tab holding a BrushSubjectChapterFragment.
 * setupTabs reads the subject id and stage from SharedPrefs to choose one page (xbbs1) or two
 * (xbbs1 and xbbs2). It then builds a pager adapter over list and links the TabLayout to the
 * ViewPager. currentType follows the selected page, and the record button passes it to
 * AnalysisRecordActivity. reload rebuilds the tabs and then asks the chapter fragments to load
 * their lists.
 */
package com.my.studenthdpad.content.activity.fragment.pk;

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
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.DebouncedClickListener;
import com.my.studenthdpad.content.utils.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class BrushSubjectFragment extends BaseFragment {

    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.tv_setTile)
    TextView tvTitle;
    @BindView(R.id.tv_record)
    TextView tv_record;
    @BindView(R.id.table)
    TabLayout table;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.ll_record)
    LinearLayout llRecord;
    @BindView(R.id.space)
    Space space;

    private List<Fragment> list;
    private FragmentPagerAdapter pagerAdapter;
    private BrushSubjectChapterFragment syncFragment;
    private BrushSubjectChapterFragment examFragment;

    /**
     * Page 0 maps to "xbbs1" and any other page maps to "xbbs2".
     */
    private String currentType = "xbbs1";//顶部默认显示同步练

    /**
     * getPageTitle indexes this array by page position, so it needs at least as many entries as
     * list.
     */
    private String tabTitles[] = new String[2];

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pk;
    }

    public static BrushSubjectFragment newInstance() {
        BrushSubjectFragment fragment = new BrushSubjectFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

    }


    @Override
    public void initData(Bundle savedInstanceState) {
        llBack.setVisibility(View.INVISIBLE);
        llRight.setVisibility(View.INVISIBLE);
        llRecord.setVisibility(View.VISIBLE);
        space.setVisibility(View.VISIBLE);
        // The record screen opens only when the network is up, and it receives the type of the
        // selected tab.
        llRecord.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!AppConfig.isNetworkOk) {
                    return;
                }
                Intent intent = new Intent(mActivity, AnalysisRecordActivity.class);
                intent.putExtra("mytype", currentType);
                startActivity(intent);
            }
        });
        tvTitle.setText("日日清");
        tv_record.setText("刷题记录");
        setupTabs();

    }

    private void setupTabs() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        // A missing stage defaults to "2".
        String stagecd = (String) SharedPrefs.get("stagecd", "2");
        String subjectid = (String) SharedPrefs.get("subjected_id", "");
        // For these three subject ids only the synchronous tab exists, so the pager has a single
        // page.
        if ("302".equals(subjectid)
                || "303".equals(subjectid)
                || "307".equals(subjectid)) {
            tabTitles = new String[1];
            tabTitles[0] = "同步练";

            list = new ArrayList<>();
            syncFragment = BrushSubjectChapterFragment.newInstance("xbbs1");
            list.add(syncFragment);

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
        } else {
            tabTitles = new String[2];
            tabTitles[0] = "同步练";

            list = new ArrayList<>();
            syncFragment = BrushSubjectChapterFragment.newInstance("xbbs1");
            // This branch always creates examFragment but adds it to the pager only for stages "3"
            // and "4".
            examFragment = BrushSubjectChapterFragment.newInstance("xbbs2");
            list.add(syncFragment);

            if (stagecd != null)
                switch (stagecd) {
                    // Stage "2" sets a second title but adds no page, so getCount stays 1 and that
                    // title is never asked for; an unknown stage also leaves one page.
                    case "2":
                        tabTitles[1] = "小升初";
                        break;
                    case "3":
                        tabTitles[1] = "中考练";
                        list.add(examFragment);
                        break;
                    case "4":
                        tabTitles[1] = "高考练";
                        list.add(examFragment);
                        break;
                    default:
                        break;
                }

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
        }
        // Keeps currentType in step with the selected page: page 0 gives "xbbs1" and page 1 gives
        // "xbbs2".
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    currentType = "xbbs1";
                } else {
                    currentType = "xbbs2";
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        table.setupWithViewPager(vp);

        // Restores the previous tab, then reads currentType back from the real position. With a
        // one-page adapter, ViewPager clamps setCurrentItem(1) to 0, so "xbbs2" turns back into
        // "xbbs1".
        if ("xbbs1".equals(currentType)) {
            vp.setCurrentItem(0);
        } else if ("xbbs2".equals(currentType)) {
            vp.setCurrentItem(1);
        }
        currentType = vp.getCurrentItem() == 0 ? "xbbs1" : "xbbs2";
    }

    public void reload() {
        // Tabs are rebuilt first so that syncFragment and examFragment point to the new instances
        // before loadChapters is called on them; examFragment is non-null once the two-tab branch
        // has run at least once.
        setupTabs();
        if (examFragment != null) {
            syncFragment.loadChapters();
            examFragment.loadChapters();
        } else {
            syncFragment.loadChapters();
        }
    }
}
