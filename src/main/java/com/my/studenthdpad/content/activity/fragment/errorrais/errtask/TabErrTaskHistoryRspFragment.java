/*
 * Lists finished tasks fetched through AfterClassHistoryPresenter and opens a screen for the task
 * the user taps. loadData sends buildFinishedAfterClass parameters to the presenter, which answers
 * through onAfterClassHistory. That callback refills dataList in place, the same list the adapter
 * holds, and then ends the refresh and load-more states. The swipe gesture, LoadMoreHelper's
 * refresh and the adapter's load-more all call loadData with the same parameters, so each response
 * replaces the list instead of adding to it. A tap writes the task's fields to the
 * HDPadUserSpCache prefs, then picks an activity from the task's state and type.
 */
package com.my.studenthdpad.content.activity.fragment.errorrais.errtask;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.fragment.yuxi.activity.TabViewPagerListItemActivity;
import com.my.studenthdpad.content.activity.fragment.zuoye.tabFg.FragmentListTabZuoYeHistoryAdapter;
import com.my.studenthdpad.content.activity.ui.AnswerPiGaiDetailsActivity;
import com.my.studenthdpad.content.answerTest.activity.AnswerAfterclassZYActivity;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.host.HostHelper;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AfterClassHistoryRsp;
import com.my.studenthdpad.content.presenter.AfterClassHistoryPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.AfterClassHistoryCallback;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.widget.dialog.LoadingDialog;
import com.my.studenthdpad.content.widget.loadmore.LoadMoreHelper;

import java.util.ArrayList;
import java.util.List;

public class TabErrTaskHistoryRspFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, AfterClassHistoryCallback {

    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvList;
    /**
     * The adapter receives this same list object, so it is cleared and refilled in place and never
     * reassigned.
     */
    private List<AfterClassHistoryRsp.DataEntity> dataList = new ArrayList<>();
    private FragmentListTabZuoYeHistoryAdapter adapter;
    private LoadMoreHelper listHelper;
    private AfterClassHistoryPresenter presenter;
    private LoadingDialog loadingDialog;
    /**
     * Holds the last value reported by the adapter's checked listener.
     */
    private Boolean checked;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_viewpager_offstocks, container, false);
        findViews();
        initViews();
        return rootView;
    }

    private void findViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        rvList = (RecyclerView) rootView.findViewById(R.id.rv_list);
    }

    private void initViews() {

        initRefresh();
        initAdapter();
        // LoadMoreHelper's own refresh is routed to loadData, like the swipe gesture.
        listHelper = new LoadMoreHelper(this, rootView, rvList, adapter) {
            @Override
            public void onRefresh() {
                loadData();
            }
        };
        // The first load runs after listHelper exists, because onAfterClassHistory calls
        // listHelper.finishLoad.
        loadData();
    }

    private void initRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light,                android.R.color.holo_green_light, android.R.color.holo_blue_light);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 创建 adapter
     */
    @SuppressLint("WrongConstant")
    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//RecyclerView竖向排列

        //将LayoutManager设置给RecyclerView
        rvList.setLayoutManager(layoutManager);

        adapter = new FragmentListTabZuoYeHistoryAdapter(getActivity(), dataList);
        rvList.setAdapter(adapter);

        //条目点击事件
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // positionPage is reset to 0 before any task screen opens.
                SharedPrefs.init(  ApplicationHelper.context, "HDPadUserSpCache");
                SharedPrefs.put("positionPage", 0);
                String taskstate = null;
                String tasktype = null;
                // Each pass reads the tapped row, so taskstate and tasktype end up as that row's
                // values.
                for (int i = 0; i < dataList.size(); i++) {
                    taskstate = dataList.get(position).getTaskstate();
                    tasktype = dataList.get(position).getTasktype();
                }
                //课后   我的任务
                SharedPrefs.init(  ApplicationHelper.context, "HDPadUserSpCache");
                // The started activities get no intent extras, so these prefs entries are the only
                // task data handed over here.
                SharedPrefs.put("taskid", dataList.get(position).getTask_id());
                SharedPrefs.put("taskname", dataList.get(position).getTaskname());
                SharedPrefs.put("chaptername", dataList.get(position).getChaptername());
                SharedPrefs.put("starttime", dataList.get(position).getStarttime());
                SharedPrefs.put("endtime", dataList.get(position).getEndtime());

                Logger.debug("LogUtils:TabAfterClassNowFragment", "学科:taskid = " +dataList.get(position).getTask_id());

                SharedPrefs.put("type","2");
                // Routing needs a numeric taskstate and a non-null tasktype, or parseInt or equals
                // throws. In state 1, type "1" opens the tab pager and any other type opens the
                // after-class answer screen. In states 2–6, type "1" opens the tab pager and
                // others open the marking details. For example, state "3" with type "2" opens
                // AnswerPiGaiDetailsActivity. In any other state nothing opens, although the prefs
                // were already written.
                switch (Integer.parseInt(taskstate)) {
                    case 1:
                        if (tasktype.equals("1")) {
                            openTabViewPager();
                        }
                        else if (tasktype.equals("2")) {
                            openAfterClassAnswer();
                        } else {
                            openAfterClassAnswer();
                        }
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        if (tasktype.equals("1")) {
                            openTabViewPager();
                        }
                        else if (tasktype.equals("2")) {
                            openAnswerDetails();
                        } else {
                            openAnswerDetails();
                        }
                        break;
                }
            }
        });
        //设置加载更多监听
        adapter.setOnLoadMoreListener(new BaseListAdapter.OnLoadMoreListener() {
            // Load-more sends the same request as a refresh, so it reloads the whole list and does
            // not fetch a next page.
            @Override
            public void onLoadMore() {
                loadData();
            }
        });

        // Stores the latest checked value reported by the adapter.
        adapter.setOnItemIsCheckedListener(new BaseListAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int st, Boolean checkedValue) {
                checked = checkedValue.booleanValue();
            }
        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Reloads the list. The logged URL masks the token.
        loadData();
        SharedPrefs.init(  ApplicationHelper.context, "HDPadUserSpCache");
        Logger.debug("LogUtils:TabAfterClassHistoryRspFragment",  HostHelper.getHost() + "?service=App.Task.GetAfterClass&token=***&status=2&subjected=0");
    }

    @Override
    public void onFinish() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 历史任务接口回调
     */
    @Override
    public void onAfterClassHistory(AfterClassHistoryRsp rsp) {
        // A null response hides the list but still ends both loading states, and dataList keeps
        // its old contents.
        if (rsp == null) {
            swipeRefreshLayout.setVisibility(View.GONE);
            listHelper.finishLoad();
            onFinish();
            return;
        }
        // The list is emptied for every non-null response, and only a ret of 200 with data refills
        // it. For example, a ret of 500 leaves dataList empty and the list hidden.
        dataList.clear();
        if (rsp.getRet() == 200) {//请求成功
            if (rsp.getData() == null || rsp.getData().isEmpty()) {
                swipeRefreshLayout.setVisibility(View.GONE);
            } else {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                dataList.addAll(rsp.getData());
                adapter.notifyDataSetChanged();
            }
        } else {
            swipeRefreshLayout.setVisibility(View.GONE);
        }
        Log.e("TabErrTaskHistoryRspFra", "update: " + dataList.size());

        // finishLoad and onFinish run on every path, so the spinner and load-more state always
        // stop.
        listHelper.finishLoad();
        onFinish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    //对话框的方式加载数据
    @Override
    public void showLoading() {
        // Each call creates a new dialog. hideLoading dismisses the most recent one and needs
        // showLoading to have run first, because loadingDialog starts null.
        loadingDialog = LoadingDialog.create(getActivity());
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * Uses getActivity, so the fragment must be attached when an item is tapped.
     */
    public void openTabViewPager() {
        Activity activity = getActivity();
        Intent intent = new Intent(activity, TabViewPagerListItemActivity.class);
        activity.startActivity(intent);
    }

    private void openAnswerDetails() {
        Intent intent = new Intent(getActivity(), AnswerPiGaiDetailsActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * positionPage is set to 0 again here, so this screen starts from page 0 no matter who calls
     * it.
     */
    private void openAfterClassAnswer() {
        SharedPrefs.init(  ApplicationHelper.context, "HDPadUserSpCache");
        SharedPrefs.put("positionPage", 0);
        Intent intent = new Intent(getActivity(), AnswerAfterclassZYActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * The presenter is created on the first request and released in onDestroy. Every call sends
     * identical finished-task parameters.
     */
    public void loadData() {
        //请求数据
        if (presenter == null) {
            presenter = new AfterClassHistoryPresenter(TabErrTaskHistoryRspFragment.this);
        }
        presenter.onMapResult(true, ApiParams.buildFinishedAfterClass());
    }

    public void onLoadComplete() {

    }

    /**
     * 历史任务接口回调
     */
    @Override
    public void onAfterClassHistoryList(List<AfterClassHistoryRsp.DataEntity> data) {

    }

}
