/*
 * Shows a bookshelf screen with a white-styled title bar and three tabs. Each tab is a
 * MyBookFragment created with argument 1, 2 or 3 and paged by a ViewPager that is linked to a
 * TabLayout. getLayoutId supplies the layout, initData styles the title and builds the tabs, and
 * the back icon closes the screen.
 */
package com.my.studenthdpad.content.activity;

import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.adapter.BookVpAdapter;
import com.my.studenthdpad.content.activity.fragment.BookStore.MyBookFragment;
import com.my.studenthdpad.content.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

// 书架
public class BookStoreActivity extends BaseActivity
{
    /**
     * Filled by BookStoreActivity_ViewBinding, which fails if any of these ids is missing from the
     * layout.
     */
    @BindView(R.id.clutitle_book)
    ConstraintLayout clutitle_book;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_setTile)
    TextView tv_setTile;
    @BindView(R.id.tl_book)
    TabLayout tl_book;
    @BindView(R.id.vp_book)
    ViewPager vp_book;

    List<Fragment> fragments;
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_bookstore;
    }

    @Override
    protected void initData()
    {
        ivBack.setImageResource(R.drawable.back_white2);
        tv_setTile.setTextColor(Color.WHITE);
        tv_setTile.setText("书架");
        initTabs();
    }

    private void initTabs()
    {
        fragments = new ArrayList<>();
        // Tabs follow list order, so the argument given to newInstance decides which fragment each
        // tab position shows.
        fragments.add(MyBookFragment.newInstance(1));
        fragments.add(MyBookFragment.newInstance(2));
        fragments.add(MyBookFragment.newInstance(3));

        BookVpAdapter vpAdapter = new BookVpAdapter(getSupportFragmentManager(), fragments);
        vp_book.setAdapter(vpAdapter);
        // Linking after setAdapter lets the tab strip build one tab per adapter page.
        tl_book.setupWithViewPager(vp_book);
    }

    @OnClick({R.id.iv_back})
    public void OnClick(View v)
    {
        // Only the back icon is wired to this handler, and it finishes the activity.
        switch (v.getId())
        {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
