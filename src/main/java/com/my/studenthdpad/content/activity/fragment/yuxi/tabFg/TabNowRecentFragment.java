/*
 * Fragment for the current-tasks tab: a pull-to-refresh list of PreClassNowRsp entries loaded
 * through PreClassNowPresenter. onCreateView wires the views and the adapter, then requests data
 * built by ApiParams.buildAfterClassMain. Results arrive through PreClassNowCallback:
 * onPreClassNowList refills recentList and stops the spinner, while showLoading and hideLoading
 * manage a loading dialog. A row tap opens TabViewPagerListItemActivity.
 */
package com.my.studenthdpad.content.activity.fragment.yuxi.tabFg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.fragment.yuxi.activity.TabViewPagerListItemActivity;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.entry.PreClassNowRsp;
import com.my.studenthdpad.content.mvp.contract.callbacks.IPreClassNowPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PreClassNowCallback;
import com.my.studenthdpad.content.presenter.PreClassNowPresenter;
import com.my.studenthdpad.content.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class TabNowRecentFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, PreClassNowCallback {

    private IPreClassNowPresenter presenter;

    View rootView;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView rvList;

    ArrayList<String> tabNames = new ArrayList<>();
    int start = 0;
    int limit = 20;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_viewpager_recent, container, false);

        // initViews has to come first, because initRefresh and initList read the fields it sets.
        initViews();
        initData();
        return rootView;
    }
    private void initViews() {
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        rvList = rootView.findViewById(R.id.rv_list);
    }

    private void initData() {
        // Unlike the history tab, the spinner is not switched on here before the first request.
        initRefresh();
        initList();
        presenter = new PreClassNowPresenter(this);
        // onRefresh repeats this same call with true.
        presenter.onMapResult(true, ApiParams.buildAfterClassMain());
    }

    private void initRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_light);
        swipeRefreshLayout.setOnRefreshListener(this);
    }


    @SuppressLint("WrongConstant")
    private void initList() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        // recentList is the list given to the adapter; onPreClassNowList refills this same object
        // in place.
        recentAdapter = new FragmentNowRecentListTabAdapter(getActivity(), recentList);
        rvList.setAdapter(recentAdapter);

        //设置Item点击监听
        recentAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int i) {

                // Position i is ignored, so any row opens the same activity with no extras.
                Activity activity = getActivity();
                Intent intent = new Intent(activity, TabViewPagerListItemActivity.class);
                activity.startActivity(intent);
            }
        });
        recentAdapter.setOnLoadMoreListener(new BaseListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Sends buildKnowledgeList parameters with false, not the buildAfterClassMain
                // parameters of the first load. A list returned through onPreClassNowList replaces
                // recentList entirely.
                presenter.onMapResult(false, ApiParams.buildKnowledgeList());
            }
        });

        /**
         * 设置item点选监听
         */
        recentAdapter.setOnItemIsCheckedListener(new BaseListAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position, Boolean isChecked) {
                // Stores only the newest checked value; the position is not kept.
                checkedFlag = isChecked;
            }
        });
    }
    private FragmentNowRecentListTabAdapter recentAdapter;
    private List<PreClassNowRsp.DataEntity> recentList = new ArrayList<>();
    Boolean checkedFlag = false;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        presenter.onMapResult(true, ApiParams.buildAfterClassMain());
    }

    @Override
    public void onFinish() {
        swipeRefreshLayout.setRefreshing(false);//停止刷新
    }

    private LoadingDialog loadingDialog;
    @Override
    public void showLoading() {
        // Turns off the pull spinner before the dialog appears, so only one loading indicator is
        // visible.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        loadingDialog = LoadingDialog.create(getActivity());
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Depends on showLoading having assigned loadingDialog earlier.
        loadingDialog.dismiss();
    }

    public void onEmpty() {
    }

    @Override
    public void onPreClassNow(PreClassNowRsp rsp) {

    }

    @Override
    public void onPreClassNowList(List<PreClassNowRsp.DataEntity> listBeans) {
        // Clear followed by addAll swaps in the response list whole before the adapter redraws.
        recentList.clear();
        recentList.addAll(listBeans);
        recentAdapter.notifyDataSetChanged();
        // Ends the pull-to-refresh animation once the new rows are in.
        onFinish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }



}
