/*
 * Switches between a loading image and a no-data panel with a retry button, all looked up in the
 * activity's layout, depending on how many pages a ViewPager's adapter holds. The constructor
 * finds the views and shows the loading state at once. Callers invoke refreshVisibility once the
 * adapter's data changes. A tap on retry shows loading again and calls the subclass's onRetry.
 */
package com.my.studenthdpad.content.widget.loadmore;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.studenthdpad.content.R;

/**
 * 分页页面加载中/无数据、加载重试的显示控制
 */
public abstract class PageLoadingController{

    private Activity activity;
    private LinearLayout ll_no_data_again;
    private ViewPager viewPager;
    private ImageView iv_page_loading;

    public PageLoadingController(Activity activity, ViewPager viewPager){
        this.activity = activity;
        this.viewPager = viewPager;
        // The activity's content view must already be set, or the lookups in initViews return null
        // and setting the listener throws.
        initViews();
    }

    private void initViews(){
        TextView tv_no_data_again = activity.findViewById(R.id.tv_no_data_again);//再次刷新页面
        iv_page_loading = activity.findViewById(R.id.iv_page_loading);//加载中页面
        ll_no_data_again = activity.findViewById(R.id.ll_no_data_again);//无数据页面
        tv_no_data_again.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v){
                // Loading is shown before onRetry so that a refreshVisibility call made during
                // onRetry is not overwritten afterwards.
                showLoading();
                onRetry();
            }
        });

        showLoading();
    }

    /**
     * 重试行为
     */
    public abstract void onRetry();

    /**
     * 显示加载状态
     */
    private void showLoading(){
        ll_no_data_again.setVisibility(View.GONE);
        iv_page_loading.setVisibility(View.VISIBLE);
    }

    /**
     * 显示没有数据状态
     */
    private void showNoData(){
        ll_no_data_again.setVisibility(View.VISIBLE);
        iv_page_loading.setVisibility(View.GONE);
    }

    /**
     * 根据适配器的页数切换显示状态：有页面时全部隐藏，否则显示无数据
     */
    public void refreshVisibility(){
        // A missing pager or adapter counts as zero pages, so the no-data panel shows.
        int count = 0;
        if(viewPager != null && viewPager.getAdapter() != null)
        {
            count = viewPager.getAdapter().getCount();
        }
        if(count > 0){
            // With at least one page, neither overlay is shown.
            ll_no_data_again.setVisibility(View.GONE);
            iv_page_loading.setVisibility(View.GONE);
        } else {
            showNoData();
        }
    }


}
