/*
 * Pages a caller-supplied list of fragments in order, with the count equal to the list size.
 */
package com.my.studenthdpad.content.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class ErrorOldViewPagerAdapter extends FragmentStatePagerAdapter
{

    /**
     * The caller's list is kept by reference, so its order decides page order.
     */
    private List<Fragment> fragments;

    public ErrorOldViewPagerAdapter(FragmentManager fragmentManager, List<Fragment> list)
    {
        super(fragmentManager);
        this.fragments = list;
    }

    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

}
