/*
 * Hosts a three-tab report screen whose pages are TaskReportFragment instances created up front
 * for "zhineng", "riqing" and "pk". initViews wires the tabs to the pager, sends a PK record
 * request through PkRecordPresenter and fills the page list. Selecting a page calls that page's
 * initData with an "isHint" flag. The PK page also receives the latest stored PK record, if one
 * has arrived. onPkRecord stores a record only when its ret code is 200, so page 3 gets whatever
 * is stored at the moment it is selected.
 */
package com.my.studenthdpad.content.activity.fragment.LearnReport;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseFragment;
import com.my.studenthdpad.content.entry.PkRecordBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PkRecordCallback;
import com.my.studenthdpad.content.presenter.PkRecordPresenter;
import com.my.studenthdpad.content.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ZiZhuFragment extends BaseFragment implements PkRecordCallback {

    @BindView(R.id.zizhufg_tab)
    TabLayout tab;
    @BindView(R.id.zizhufg_vp)
    ViewPager vp;
    @BindView(R.id.tv_setTile)
    TextView tv_setTile;

    /**
     * Last PK record answered with ret 200. It stays null, or keeps an older value, when a request
     * fails or has not returned.
     */
    PkRecordBean pkRecord;
    @BindView(R.id.ll_back)
    LinearLayout llback;

    List<Fragment> fragments = new ArrayList<>();
    /**
     * getPageTitle indexes this array by page position, so its order must match the order the
     * pages are added to fragments.
     */
    String[] pageTitles = new String[]{"智能诊断", "日日清","pk赛"};

    /**
     * These pages are created once with the fragment, so repeated initViews calls reuse the same
     * three instances.
     */
    TaskReportFragment zhinengFragment =TaskReportFragment.newInstance("zhineng");
    TaskReportFragment riqingFragment = TaskReportFragment.newInstance("riqing");
    TaskReportFragment pkFragment = TaskReportFragment.newInstance("pk");

    /**
     * Non-null after the first initViews, which stops the first page from being initialized again
     * when the views are created anew.
     */
    Bundle hintArgs;
    TabPagerAdapter pagerAdapter;
    LoadingDialog loadingDialog;
    private PkRecordPresenter presenter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zizhu;
    }

    @Override
    public void initData(Bundle mBundle) {

    }



    public void refreshFragments() {
        // Casts each page to TaskReportFragment, so any other fragment type in the list would
        // throw ClassCastException.
        for(Fragment fm : fragments) {
            ((TaskReportFragment) fm).updateTopTitleVisibility();
        }
    }

    @Override
    public void initViews(View rootView, Bundle mbundle) {
        tab.setupWithViewPager(vp);

        if(presenter==null){
            presenter = new PkRecordPresenter(this);
        }

        // The result arrives later in onPkRecord, so the PK page may be selected before pkRecord
        // is set.
        presenter.onMapResult(true, ApiParams.buildPkRecord());
        tv_setTile.setText("学情报告");
        llback.setVisibility(View.GONE);

        // Clears before appending, so exactly three pages remain however often initViews runs.
        fragments.clear();
        fragments.add(zhinengFragment);
        fragments.add(riqingFragment);
        fragments.add(pkFragment);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        vp.setAdapter(pagerAdapter);
        if(hintArgs==null){
            hintArgs = new Bundle();
            hintArgs.putBoolean("isHint", true);
            // The first page shows without an onPageSelected call, so it is initialized here
            // directly.
            zhinengFragment.initData(hintArgs);
        }

        // A limit of 3 with three pages keeps every page alive once it has been created.
        vp.setOffscreenPageLimit(3);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                Log.d(TAG, "onPageScrolled: " + i);
            }

            @Override
            public void onPageSelected(int i) {
                Bundle bundle = new Bundle();
                // Maps to 1-based cases: position 0 goes to case 1 (zhineng), 1 to case 2
                // (riqing), 2 to case 3 (pk). Each selection builds a fresh Bundle and runs that
                // page's initData again.
                switch (i + 1) {
                    case 1:
                        bundle.putBoolean("isHint", true);
                        zhinengFragment.initData(bundle);
                        break;
                    case 2:
                        bundle.putBoolean("isHint", true);
                        riqingFragment.initData(bundle);
                        break;
                    case 3:
                        bundle.putBoolean("isHint", true);
                        // The "pkRecord" key is added only when a record has been stored;
                        // otherwise the PK page gets just the hint flag.
                        if (pkRecord!=null){
                            bundle.putSerializable("pkRecord", pkRecord);
                        }
                        pkFragment.initData(bundle);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        refreshFragments();


    }


    /**
     * Serves pages from the shared fragments list, with tab titles from pageTitles by position.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return pageTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }


    }


    @Override
    public void onPkRecord(PkRecordBean pkRecord) {
        // Any other ret keeps the previous pkRecord and only logs the code.
        if (pkRecord.getRet()==200){
            this.pkRecord = pkRecord;
        }else {
            Log.d(TAG, "updateBrushQuestionRsp: 获取失败"+pkRecord.getRet());
        }
    }

    @Override
    public void showLoading() {
        loadingDialog = LoadingDialog.create(getContext());
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void error(Throwable throwable) {

    }
}
