/*
 * Fragment for the history tab: it shows a pull-to-refresh list of SubjectBookRsp entries fetched
 * through SubjectBookPresenter. onCreateView finds the views and wires the refresh listener and
 * the adapter, then asks the presenter for data built by ApiParams.buildKnowledgeList. The
 * presenter reports back through the SubjectBookCallback methods: showLoading and hideLoading
 * toggle a dialog, and onSubjectBookList replaces historyList and stops the spinner. Tapping any
 * row opens TabViewPagerListItemActivity without passing anything about the row.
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
import com.my.studenthdpad.content.entry.SubjectBookRsp;
import com.my.studenthdpad.content.mvp.contract.callbacks.ISubjectBookPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.SubjectBookCallback;
import com.my.studenthdpad.content.presenter2.SubjectBookPresenter;
import com.my.studenthdpad.content.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class TabHistoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, SubjectBookCallback {

    private ISubjectBookPresenter presenter;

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
        rootView = inflater.inflate(R.layout.fragment_viewpager_history, container, false);

        // initViews must run before initData, because initData and its helpers use
        // swipeRefreshLayout and rvList.
        initViews();
        initData();
        return rootView;
    }
    private void initViews() {
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        rvList = rootView.findViewById(R.id.rv_list);
    }

    private void initData() {
        /**
         * 设置swipeRefreshLayout显示刷新的区域的高度和当前刷新动画
         */
        swipeRefreshLayout.measure(0, 0);
        // Turns the spinner on for the first load; onFinish, reached through onSubjectBookList,
        // turns it off again.
        swipeRefreshLayout.setRefreshing(true);//true当前正在刷新
        initRefresh();
        initList();

        // The presenter is created after initList, so the adapter already exists when a result
        // arrives and calls notifyDataSetChanged.
        presenter = new SubjectBookPresenter(this);
        // onRefresh repeats this call with true, while the load-more listener sends the same
        // parameters with false.
        presenter.onMapResult(true, ApiParams.buildKnowledgeList());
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
        // historyList is the list handed to the adapter; onSubjectBookList refills this same
        // object rather than assigning a new one.
        historyAdapter = new FragmentHistoryListTabAdapter(getActivity(), historyList);
        rvList.setAdapter(historyAdapter);

        //设置Item点击监听
        historyAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int i) {

                // The tapped position i is not used, so every row opens the same activity with an
                // intent that carries no extras.
                Activity activity = getActivity();
                Intent intent = new Intent(activity, TabViewPagerListItemActivity.class);
                activity.startActivity(intent);
            }
        });
        historyAdapter.setOnLoadMoreListener(new BaseListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Sends the same parameters as the first load, but with false as the first
                // argument. Any list that comes back still goes through onSubjectBookList, which
                // clears historyList before adding.
                presenter.onMapResult(false, ApiParams.buildKnowledgeList());
            }
        });

        /**
         * 设置item点选监听
         */
        historyAdapter.setOnItemIsCheckedListener(new BaseListAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position, Boolean isChecked) {
                // Keeps only the latest checked value; the position is not stored.
                checkedFlag = isChecked;
            }
        });
    }
    private FragmentHistoryListTabAdapter historyAdapter;
    private List<SubjectBookRsp.DataEntity> historyList = new ArrayList<>();
    Boolean checkedFlag = false;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        presenter.onMapResult(true, ApiParams.buildKnowledgeList());
    }

    @Override
    public void onFinish() {
        swipeRefreshLayout.setRefreshing(false);//停止刷新
    }

    private LoadingDialog loadingDialog;
    @Override
    public void showLoading() {
        // Stops the pull-to-refresh spinner so it is not shown together with the loading dialog.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // A new dialog is created on every call, and loadingDialog holds only the newest one,
        // which is the one hideLoading dismisses.
        loadingDialog = LoadingDialog.create(getActivity());
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Requires showLoading to have run first, since that is the only place loadingDialog is
        // assigned.
        loadingDialog.dismiss();
    }

    public void onEmpty() {
    }

    @Override
    public void onSubjectBookList(List<SubjectBookRsp.DataEntity> listBeans) {
        // Clear followed by addAll replaces the whole list with the response before the adapter is
        // told to redraw.
        historyList.clear();
        historyList.addAll(listBeans);
        historyAdapter.notifyDataSetChanged();
        onFinish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the fragment's destruction on to the presenter after the framework's own
        // teardown.
        presenter.onDestroy();
    }



}
