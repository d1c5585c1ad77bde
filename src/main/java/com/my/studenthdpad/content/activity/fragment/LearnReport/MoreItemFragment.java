/*
 * Shows a composite learning report as three tabbed web pages, one per reporting period, and
 * fetches the report for whichever page the user selects. initViews creates the presenter,
 * requests period 1 and links the tabs to the pager. initData fills the pager with the three
 * WebViewFragment pages and, on each page selection, requests period position + 1. The presenter
 * answers through onZonghe, which keeps the data and hands it to the page that is current when the
 * answer arrives. The page fields and the fragments list are shared with PageAdapter, which
 * re-points them at the instances the child FragmentManager really holds.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseFragment;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.ZongheCallback;
import com.my.studenthdpad.content.presenter2.OverallReportPresenter;
import com.my.studenthdpad.content.entry.learnReport.ZongheBean;

import java.util.ArrayList;
import java.util.List;

public class MoreItemFragment extends BaseFragment implements ZongheCallback {

    @BindView(R.id.tv_setTile)
    TextView tv_userTitle;
    @BindView(R.id.ll_back)
    LinearLayout llback;

    @BindView(R.id.lfg_zh_vp)
    ViewPager vp;
    @BindView(R.id.lfg_zh_tab)
    TabLayout tabLayout;

    private OverallReportPresenter presenter;
    /**
     * Latest report payload from onZonghe; each successful response overwrites it, and only the
     * current page receives it.
     */
    private String data;

    String[] tabTitles = {"上周", "上月", "本学期"};
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * The pages are created once with this fragment, and the adapter replaces them with any
     * restored instances, so loadFragment reaches the same instances the adapter shows.
     */
    private WebViewFragment firstPageFragment = new WebViewFragment();
    private WebViewFragment secondPageFragment = new WebViewFragment();
    private WebViewFragment thirdPageFragment = new WebViewFragment();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_learn_zonghe;
    }

    @Override
    public void initViews(View mRootView, Bundle savedInstanceState) {
        presenter = new OverallReportPresenter(this);
        if (presenter != null){
            presenter.onMapResult(true, ApiParams.buildZongheReport(1));
        }

        tabLayout.setupWithViewPager(vp);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        llback.setVisibility(View.INVISIBLE);
        tv_userTitle.setText("学情报告");
        // This order fixes pages at positions 0, 1 and 2, which loadFragment, getPageTitle and the
        // period number (position + 1) all rely on.
        fragments.add(firstPageFragment);
        fragments.add(secondPageFragment);
        fragments.add(thirdPageFragment);
        PageAdapter pageAdapter = new PageAdapter(getChildFragmentManager(), fragments);
        vp.setAdapter(pageAdapter);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected: "+position);
                // Selecting the second tab (position 1) requests period 2; its answer goes to
                // whatever page is current when it arrives.
                presenter.onMapResult(true, ApiParams.buildZongheReport(position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // With three pages, a limit of 3 keeps every page attached, so data already given to a
        // page survives swiping away from it.
        vp.setOffscreenPageLimit(3);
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

    public void onHideError() {

    }

    @Override
    public void onZonghe(ZongheBean bean) {
        if (bean != null && bean.getRet() == 200) {
            data = bean.getData();
            // vp can be null once the bindings are cleared, so a late answer then only stores the
            // data.
            if (vp != null) {
                loadFragment(vp.getCurrentItem());
            }
        }
    }

    private void loadFragment(int currentPosition) {
        Log.d(TAG, "loadFragment: " + currentPosition);
        switch (currentPosition) {
            case 0:
                firstPageFragment.setData(data);
                break;
            case 1:
                secondPageFragment.setData(data);
                break;
            case 2:
                thirdPageFragment.setData(data);
                break;
        }
    }

    /**
     * Serves pages from the list it is given; since that is the fragment's own list, the set in
     * instantiateItem also updates the outer fragments list.
     */
    class PageAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments = new ArrayList<>();

        public PageAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base adapter returns the fragment the FragmentManager already holds for this
            // position if there is one, otherwise the one from getItem; writing it back keeps the
            // list and page fields on the shown instance.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            switch (position) {
                case 0:
                    firstPageFragment = (WebViewFragment) fragment;
                    break;
                case 1:
                    secondPageFragment = (WebViewFragment) fragment;
                    break;
                case 2:
                    thirdPageFragment = (WebViewFragment) fragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
