/*
 * Shows a pull-to-refresh list of the current after-class tasks, filled by AfterClassNowPresenter
 * and drawn by FragmentListTabZuoYeNowAdapter over the shared dataList. loadData runs on creation,
 * swipe refresh, load-more and LoadMoreHelper reload, and each time it sends the same request from
 * ApiParams.buildUnfinishedAfterClass. The presenter reports back through onAfterClassNow, which
 * replaces the list, shows or hides the refresh layout and then stops both the paging helper and
 * the refresh spinner. Tapping an item saves that task's fields to the "HDPadUserSpCache" shared
 * prefs. It then opens one of three screens, chosen by the task's taskstate and tasktype.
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
import com.my.studenthdpad.content.activity.fragment.zuoye.tabFg.FragmentListTabZuoYeNowAdapter;
import com.my.studenthdpad.content.activity.ui.AnswerPiGaiDetailsActivity;
import com.my.studenthdpad.content.answerTest.activity.AnswerAfterclassZYActivity;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.host.HostHelper;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AfterClassNowRsp;
import com.my.studenthdpad.content.presenter.AfterClassNowPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.AfterClassNowCallback;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.widget.dialog.LoadingDialog;
import com.my.studenthdpad.content.widget.loadmore.LoadMoreHelper;

import java.util.ArrayList;
import java.util.List;

public class TabErrTaskNowFragment extends Fragment
        implements
        SwipeRefreshLayout.OnRefreshListener,
        AfterClassNowCallback {

    private View rootView;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvList;

    /**
     * The adapter receives this same list instance, so it is only cleared and refilled in place
     * and never reassigned; the adapter sees the new rows after notifyDataSetChanged.
     */
    private List<AfterClassNowRsp.DataEntity> dataList = new ArrayList<>();
    private FragmentListTabZuoYeNowAdapter adapter;

    private LoadMoreHelper pageHelper;

    private AfterClassNowPresenter presenter;
    private LoadingDialog loadingDialog;
    /**
     * Holds the latest checked state reported by the adapter's item-checked listener.
     */
    private Boolean isChecked;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_viewpager_notsubmitted, container, false);
        // initViews has to run after inflation because it looks its views up in rootView.
        initViews();
        initData();
        return rootView;
    }

    private void initViews() {
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        rvList = rootView.findViewById(R.id.rv_list);
    }

    private void initData() {
        initRefreshLayout();
        // Must run before the LoadMoreHelper is built below, because that constructor receives
        // adapter, which is only created here.
        initRecyclerView();

        pageHelper = new LoadMoreHelper(this, rootView, rvList, adapter) {
            @Override
            public void onReload() {
                loadData();
            }
        };

        SharedPrefs.init(ApplicationHelper.context,"HDPadUserSpCache");
        // Falls back to an empty string when no subject is stored; the value goes only into the
        // debug log below and not into the request.
        String subjectId = (String) SharedPrefs.get("subjected_id", "");
        loadData();

        // the token is masked so it never ends up in the log
        Logger.debug("LogUtils:TabAfterClassNowFragment",
                HostHelper.getHost() + "?service=App.Task.GetAfterClass&token=***"
                        + "&usetype=3&status=1&subjected=" + subjectId);
    }

    private void initRefreshLayout() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light, android.R.color.holo_blue_light);
        // 设置下拉刷新监听器
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @SuppressLint("WrongConstant")
    private void initRecyclerView() {
        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);

        // 设置adapter
        adapter = new FragmentListTabZuoYeNowAdapter(getActivity(), dataList);
        rvList.setAdapter(adapter);

        //子项点事件
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                SharedPrefs.init(ApplicationHelper.context,"HDPadUserSpCache");
                SharedPrefs.put("positionPage",0);
                // The adapter position is used directly as an index into dataList, so it relies on
                // the adapter showing the rows of dataList in the same order.
                String id = dataList.get(position).getId();
                String taskstate = dataList.get(position).getTaskstate();
                String tasktype = dataList.get(position).getTasktype();

                SharedPrefs.init(ApplicationHelper.context,"HDPadUserSpCache");
                SharedPrefs.put("taskid",dataList.get(position).getTask_id());
                SharedPrefs.put("taskname",dataList.get(position).getTaskname());
                SharedPrefs.put("chaptername",dataList.get(position).getChaptername());
                SharedPrefs.put("starttime",dataList.get(position).getStarttime());
                SharedPrefs.put("endtime",dataList.get(position).getEndtime());
                Logger.debug("LogUtils:FragmentListTabZuoYeNowAdapter", "学科:taskid = "+dataList.get(position).getTask_id());
                // The task fields above are written before navigating, so they are already stored
                // when the next screen starts.
                SharedPrefs.put("type", "1");
                //根据任务状态判断点击事件
                switch (Integer.parseInt(taskstate)){
                    case 1:
                        if(tasktype.equals("1")){
                            openListItemForResult();
                        }else if(tasktype.equals("2")){
                            openAnswerPage();
                        } else {
                            openAnswerPage();
                        }
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        if(tasktype.equals("1")){
                            openListItemForResult();
                        } else if(tasktype.equals("2")){
                            openDetailsPage();
                        } else {
                            openDetailsPage();
                        }
                        break;
                }
            }
        });

        // 上拉加载监听器
        adapter.setOnLoadMoreListener(new BaseListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData();
            }
        });
        adapter.setOnItemIsCheckedListener(new BaseListAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position, Boolean isChecked) {
                TabErrTaskNowFragment.this.isChecked = isChecked;
            }
        });
    }

    private void openDetailsPage(){
        // The intent has no extras; the task's fields were written to shared prefs by the click
        // handler just before this.
        Intent intent = new Intent(getActivity(), AnswerPiGaiDetailsActivity.class);
        getActivity().startActivity(intent);
    }

    private void openAnswerPage(){
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        // Resets positionPage to 0 again, as the click handler already did, before the answer
        // screen starts.
        SharedPrefs.put("positionPage",0);
        Intent intent = new Intent(getActivity(), AnswerAfterclassZYActivity.class);
        intent.putExtra("mytype","ctrw");
        getActivity().startActivity(intent);
    }

    public void openListItemForResult() {
        Activity activity = getActivity();
        Intent intent = new Intent(activity, TabViewPagerListItemActivity.class);
        // The screen is started from the host activity with request code 101, so the result goes
        // to the activity's onActivityResult and not to this fragment's.
        activity.startActivityForResult(intent, 101);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onFinish2() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onAfterClassNow(AfterClassNowRsp afterClassNowRsp) {
        Log.e("TabErrTaskNowFragment", "update() called with: afterClassNowRsp = [" + afterClassNowRsp + "]");

        // On a null response the list is hidden and loading is ended. dataList is not cleared in
        // this branch, so the earlier rows stay in it.
        if (afterClassNowRsp == null) {
            swipeRefreshLayout.setVisibility(View.GONE);

            pageHelper.onLoadComplete();
            onFinish2();
            return;
        }

        // Each response replaces the whole list instead of adding to it. A load-more request
        // therefore reloads the same rows rather than adding a page.
        dataList.clear();
        if (afterClassNowRsp.getRet()==200){
            if (afterClassNowRsp.getData() != null && !afterClassNowRsp.getData().isEmpty()) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                dataList.addAll(afterClassNowRsp.getData());
                adapter.notifyDataSetChanged();
            } else {
                swipeRefreshLayout.setVisibility(View.GONE);
            }

        } else {
            swipeRefreshLayout.setVisibility(View.GONE);

        }

        // Runs for every non-null response, success or not, so the paging helper and the spinner
        // are always released.
        pageHelper.onLoadComplete();
        onFinish2();
    }

    @Override
    public void onAfterClassNowList(List<AfterClassNowRsp.DataEntity> data) {
        // Replaces the rows in place but does not change the refresh layout's visibility or notify
        // pageHelper.
        dataList.clear();
        dataList.addAll(data);
        adapter.notifyDataSetChanged();

        onFinish2();
    }

    @Override
    public void showLoading() {
        // A new dialog is created on each call, and hideLoading dismisses only the most recent
        // one.
        loadingDialog = LoadingDialog.create(getActivity());
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Depends on showLoading having run first; before that, loadingDialog is null.
        loadingDialog.dismiss();
    }

    public void loadData() {
        // The presenter is created on the first load and reused for all later refreshes.
        if (presenter == null) {
            presenter = new AfterClassNowPresenter(this);
        }
        presenter.onMapResult(true, ApiParams.buildUnfinishedAfterClass());
    }

    public void onRequestError() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null if no load ever ran, so it is released only when it exists.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
