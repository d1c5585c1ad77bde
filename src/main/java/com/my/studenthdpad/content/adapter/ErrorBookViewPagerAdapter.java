/*
 * Pages a fixed list of fragments and hands each one its data entry when the page is instantiated.
 * Every fragment must be an ErrorRecycleBinFragment. Because getItemPosition returns
 * POSITION_NONE, notifyDataSetChanged rebuilds all pages and passes their entries again.
 */
package com.my.studenthdpad.content.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.my.studenthdpad.content.activity.fragment.errorrais.ErrorRecycleBinFragment;
import com.my.studenthdpad.content.entry.ErrBookListBean;

import java.util.ArrayList;
import java.util.List;

public class ErrorBookViewPagerAdapter extends FragmentStatePagerAdapter
{
    private FragmentManager fragmentManager;
    private List<ErrBookListBean.DataEntities.DataEntity> dataList;
    private List<String> tags = new ArrayList<>();
    private List<Fragment> list;

    public ErrorBookViewPagerAdapter(FragmentManager fm, List<ErrBookListBean.DataEntities.DataEntity> dataList,
            List<Fragment> list)
    {
        super(fm);
        this.fragmentManager = fm;
        this.dataList = dataList;
        this.list = list;
    }

    @Override
    public int getCount()
    {
        // The page count follows the fragment list, not the data list.
        return list.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // The cast requires every fragment in the list to be an ErrorRecycleBinFragment, or it
        // throws ClassCastException.
        ErrorRecycleBinFragment fragment = (ErrorRecycleBinFragment) super.instantiateItem(container, position);
        // The data list may be shorter than the fragment list; pages past its end get no entry.
        if (fragment != null && position < dataList.size())
        {
            fragment.setDataEntity(dataList.get(position));
        }
        return fragment;
    }


    @Override
    public CharSequence getPageTitle(int position)
    {
        // Every page has an empty title.
        return "";
    }

    @Override
    public int getItemPosition(Object object)
    {
        // pages are recreated on every data change
        return POSITION_NONE;
    }

}
