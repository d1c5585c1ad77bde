/*
 * Pager adapter that returns the given fragments by position and labels the pages from a fixed
 * array of three titles. The page count follows the size of the fragment list, but getPageTitle
 * only has titles for positions 0 to 2.
 */
package com.my.studenthdpad.content.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class BookVpAdapter extends FragmentStatePagerAdapter {
    String[] tabTitles = {"我的教材", "我的教辅", "课外阅读"};
    List<Fragment> fragments;

    public BookVpAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
