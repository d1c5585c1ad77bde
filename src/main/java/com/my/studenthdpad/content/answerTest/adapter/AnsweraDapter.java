/*
 * Pages through a caller-supplied list of fragments, one page for each list entry, in list order.
 */
package com.my.studenthdpad.content.answerTest.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class AnsweraDapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments;
    public AnsweraDapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments=fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so getItem is then never asked for a fragment.
        return fragments==null?0:fragments.size();
    }

    /**
     * This override and destroyItem below only delegate to FragmentStatePagerAdapter and add
     * nothing of their own.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

}
