/*
 * Shows a vertical list of five report categories and swaps a fragment container to match the
 * tapped row. initData fills the list adapter and registers this activity as both the row-click
 * listener and the back-button handler, then initFragments registers five fragment classes with
 * the switcher. The fragment classes are added in the same order as the list labels, so a row
 * position doubles as a fragment index. onReportClick stops the fragment at the adapter's selected
 * position and passes the tapped index to hideFragmentAt. For two of the rows it also writes a
 * "type" value into the "XueQing" preference store.
 */
package com.my.studenthdpad.content.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.fragment.LearnReport.CYFenxiFragment;
import com.my.studenthdpad.content.activity.fragment.LearnReport.CuoTiFragment;
import com.my.studenthdpad.content.activity.fragment.LearnReport.MoreItemFragment;
import com.my.studenthdpad.content.activity.fragment.LearnReport.TaskReportFragment;
import com.my.studenthdpad.content.activity.fragment.LearnReport.ZiZhuFragment;
import com.my.studenthdpad.content.adapter.LearnRvAdapter;
import com.my.studenthdpad.content.base.BaseActivity;
import com.my.studenthdpad.content.utils.FragmentSwitcher;
import com.my.studenthdpad.content.utils.SharedPrefs;

import java.util.ArrayList;

public class LearnReportActivity extends BaseActivity implements View.OnClickListener, LearnRvAdapter.OnReportClickListener {

    @BindView(R.id.rv_XueKelist)
    RecyclerView rv_XueKelist;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.iv_back)
    ImageView iv_back;


    /**
     * Copied once from the adapter's selected position when the list is built.
     */
    int selectedTab;

    FragmentSwitcher fragmentSwitcher;

    @Override
    protected void initData() {
        // Disables the pull gesture on the refresh layout, so a swipe on the list starts no
        // refresh.
        swipeRefreshLayout.setEnabled(false);
        // The label order must match the order of the getOrAddFragment calls in initFragments,
        // because a tapped row index is used directly as a fragment index.
        ArrayList<String> reportList = new ArrayList<String>();
        reportList.add("学情报告");
        reportList.add("测验分析");
        reportList.add("任务报告");
        reportList.add("自主学习");
        reportList.add("错题集");
        // The adapter must be set before a tap can arrive, because onReportClick reads its
        // selected position.
        adapter = new LearnRvAdapter(mContext, reportList);
        rv_XueKelist.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rv_XueKelist.setAdapter(adapter);
        adapter.setOnReportClickListener(this);
        selectedTab = adapter.getSelectedPosition();
        iv_back.setOnClickListener(this);
        initFragments();
    }

    private void initFragments(){
        // The switcher is built on the support fragment manager and places its fragments in the
        // learn_fg container.
        fragmentSwitcher = new com.my.studenthdpad.content.utils.TabFragmentAdapter(getSupportFragmentManager(),0,R.id.learn_fg);
        fragmentSwitcher.getOrAddFragment(MoreItemFragment.class);//学情
        fragmentSwitcher.getOrAddFragment(CYFenxiFragment.class);//测验
        fragmentSwitcher.getOrAddFragment(TaskReportFragment.class);
        fragmentSwitcher.getOrAddFragment(ZiZhuFragment.class);
        fragmentSwitcher.getOrAddFragment(CuoTiFragment.class);
        // Index 0 is the first label, the same index onReportClick passes when the first row is
        // tapped.
        fragmentSwitcher.hideFragmentAt(0);
    }
    LearnRvAdapter adapter;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_learn_report;
    }


    @Override
    public void onReportClick(int index) {
        Log.v("RGX", "点击了" + index);

        // The fragment at the adapter's selected position is stopped before the tapped index is
        // handed to hideFragmentAt.
        fragmentSwitcher.stop(adapter.getSelectedPosition());
        fragmentSwitcher.hideFragmentAt(index);
        // Only rows 2 and 3 write "type". Any other row leaves the last stored value in place:
        // tapping row 3 and then row 0 keeps "zhineng". The store is selected with init before
        // each put.
        if (index==2){//任务报告的下标是2
            SharedPrefs.init(mContext, "XueQing");
            SharedPrefs.put("type", "taskReport");
        }else if (index==3){  //自主学习的下标是3
            SharedPrefs.init(mContext, "XueQing");
            SharedPrefs.put("type", "zhineng");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back){
            finish();
        }

    }
}
