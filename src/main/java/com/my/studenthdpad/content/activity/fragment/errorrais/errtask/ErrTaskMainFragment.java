/*
 * Hosts three task tabs, for recent tasks, task history and homework peer review, in a ViewPager
 * linked to a TabLayout. Tab i shows the fragment at index i of list. The labels come from titles
 * through getPageTitle, so titles and list must stay in the same order and have the same length.
 */
package com.my.studenthdpad.content.activity.fragment.errorrais.errtask;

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

import java.util.ArrayList;
import java.util.List;

public class ErrTaskMainFragment extends Fragment {
    View rootView;
    private TabLayout tablayout;
    private ViewPager viewPager;
    private List<String> titles;
    private List<Fragment> list;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_errtaskmain, container, false);
        //初始化控件
        tablayout = (TabLayout) rootView.findViewById(R.id.tablayout);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        //初始化tab的title
        titles = new ArrayList<>();
        titles.add("近期任务");
        titles.add("历史任务");
        titles.add("作业互评");
        setupTabs();
        return rootView;
    }
    //Tab配置
    private void setupTabs() {
        //初始化每个tab加载的内容
        list = new ArrayList<>();
        TabErrTaskNowFragment afterClassNowFragment = new TabErrTaskNowFragment();
        TabErrTaskHistoryRspFragment afterClassHistoryRspFragment = new TabErrTaskHistoryRspFragment();
        TabErrTaskToBeRevisedFragment tabZuoYeToBeRevisedFragment = new TabErrTaskToBeRevisedFragment();
        list.add(afterClassNowFragment);
        list.add(afterClassHistoryRspFragment);
        list.add(tabZuoYeToBeRevisedFragment);

        // The child fragment manager is used because these pages live inside this fragment and not
        // directly in the activity.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), list);
        viewPager.setAdapter(adapter);
        // Tab labels are read from the adapter's getPageTitle, so this call has to come after
        // setAdapter.
        tablayout.setupWithViewPager(viewPager);
        //设置缓存数
        viewPager.setOffscreenPageLimit(titles.size() + 1);
    }
    //内部类实现TabPagerAdapter
    class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Kept as an inner class so getCount and getPageTitle can read the outer titles list.
         */
        private List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);

            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from titles while getItem indexes fragments. A tab without a
            // matching fragment would throw IndexOutOfBoundsException.
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
