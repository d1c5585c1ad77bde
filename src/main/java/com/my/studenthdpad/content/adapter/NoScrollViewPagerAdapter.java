/*
 * Shows a caller-built list of fragments in a ViewPager through FragmentPagerAdapter. Each time a
 * page is instantiated, its ErrorBookNewFragment gets the dataList entry at the same index. Tags
 * of instantiated fragments are collected so that clearFragments can remove them all from the
 * FragmentManager in one transaction and empty the page list. getItemPosition reports
 * POSITION_NONE, so notifyDataSetChanged makes the pager rebuild every page.
 */
package com.my.studenthdpad.content.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.my.studenthdpad.content.activity.fragment.errorrais.ErrorBookNewFragment;
import com.my.studenthdpad.content.entry.ErrBookListBean;

import java.util.ArrayList;
import java.util.List;

public class NoScrollViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> list ;

    private FragmentManager fragmentManager;

    /**
     * Tags gathered in instantiateItem, with no duplicates; clearFragments looks fragments up by
     * these tags to remove them.
     */
    private List<String> tags = new ArrayList<>();


    private List<ErrBookListBean.DataEntities.DataEntity>  dataList;


    public NoScrollViewPagerAdapter(FragmentManager fm, List<ErrBookListBean.DataEntities.DataEntity>  dataList,List<Fragment> list) {
        super(fm);
        fragmentManager = fm;
        this.dataList = dataList;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
    @Override
    public Fragment getItem(int arg0) {
        return list.get(arg0);
    }


    @Override
    public CharSequence getPageTitle(int position) {

            return "";

    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cast requires every fragment in list to be an ErrorBookNewFragment. super returns
        // the fragment already attached under this position's tag, or one obtained from getItem.
        ErrorBookNewFragment f = (ErrorBookNewFragment) super.instantiateItem(container, position);
        if (f != null && f.getTag() != null && !tags.contains(f.getTag())) {
            tags.add(f.getTag());
        }

        // Data is pushed on every instantiation, not only on creation, so a reattached fragment
        // also gets the current entry. Positions past the end of dataList leave the fragment's
        // data unchanged.
        if(f != null && position < dataList.size())
        {
            f.setQuestionData(dataList.get(position));
        }
        return f;
    }
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as changed, so after notifyDataSetChanged the pager
        // destroys and re-instantiates all items.
        return POSITION_NONE;
    }
    /**
     * 清空所有的Fragment
     */
    public void clearFragments(){
        try {
            if (tags != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                for (int i = 0; i < tags.size(); i++) {
                    Fragment f = fragmentManager.findFragmentByTag(tags.get(i));
                    ft.remove(f);
                }
                ft.commit();
                // Runs the removal at once, so the manager no longer holds these fragments before
                // tags and list are emptied and the pager sees a count of zero.
                fragmentManager.executePendingTransactions();
                tags.clear();
                list.clear();
            }
            notifyDataSetChanged();
        } catch (Exception e) {

        }
    }



}
