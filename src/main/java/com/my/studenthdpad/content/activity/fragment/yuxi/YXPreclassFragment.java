/*
 * Shows three task tabs (recent tasks, history tasks and homework peer review) in a ViewPager
 * linked to a TabLayout. The class type comes from setClassType or, after recreation, from the
 * saved state, and is parsed as an integer. Values 0 to 8 build the pager a second time. The pages
 * are children of this fragment's child fragment manager.
 */
package com.my.studenthdpad.content.activity.fragment.yuxi;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.fragment.yuxi.tabFg.TabHistoryFragment;
import com.my.studenthdpad.content.activity.fragment.yuxi.tabFg.TabNowRecentFragment;
import com.my.studenthdpad.content.activity.fragment.yuxi.tabFg.TabToBeRevisedFragment;

import java.util.ArrayList;
import java.util.List;

public class YXPreclassFragment extends Fragment{

    View rootView;
    //滑动卡
    private TabLayout tablayout;
    private ViewPager viewPager;
    private List<String> tabTitles = new ArrayList<>();

    /**
     * Set through setClassType before the view is made, or restored in onCreateView; it must hold
     * an integer.
     */
    private String classType;
    int tabIndex;

    public void setClassType(String classType) {
        this.classType = classType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_preclass_yx,container,false);

        tablayout = (TabLayout) rootView.findViewById(R.id.tablayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

        // Clearing first stops titles from piling up when the view is made again, since the list
        // outlives the view.
        tabTitles.clear();
        tabTitles.add("近期任务");
        tabTitles.add("历史任务");
        tabTitles.add("作业互评");

        setupViewPager();

        if (classType == null && savedInstanceState != null) {
            classType = savedInstanceState.getString("classType");
        }
        // A null or non-numeric classType makes parseInt throw NumberFormatException.
        tabIndex = Integer.parseInt(classType);
        switch (tabIndex){
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                setupViewPager();
                break;

        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps classType, so a recreated fragment that gets no setClassType call can restore it.
        outState.putString("classType", classType);
    }

    /**
     * 初始化 ViewPager 滑动卡 三个Fragment
     */
    private void setupViewPager() {
        //配置ViewPager
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);

        //配置TabLayout
        tablayout.setupWithViewPager(viewPager);
    }

    /**
     * The tab count comes from tabTitles, which must stay the same length as the page array.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private Fragment[] pageFragments;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            // A new array is built per call, and one page is returned from it.
            // FragmentPagerAdapter calls getItem only for a position whose fragment is not already
            // in the manager.
            pageFragments = new Fragment[]{new TabNowRecentFragment(),new TabHistoryFragment(),new TabToBeRevisedFragment()};
            getFragmentManager().beginTransaction();
            return pageFragments[position];
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return  tabTitles.get(position);
        }
    }
}
