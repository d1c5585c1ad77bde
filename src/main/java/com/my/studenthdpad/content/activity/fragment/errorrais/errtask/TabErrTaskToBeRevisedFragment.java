/*
 * Shows a pull-to-refresh list of tasks waiting to be marked, loaded by
 * HomeworkAssessmentPresenter and drawn by FragmentListTabZuoYeBeRevisedAdapter over the shared
 * dataList. initData reads usetype from shared prefs before the first loadData. Every later
 * reload, from swipe, load-more or LoadMoreHelper, sends that same usetype together with the fixed
 * value "4". onHomeworkAssessment replaces the list contents, shows or hides the refresh layout
 * and ends the paging and refresh state. Tapping an item checks the item's remark and marknone
 * values, then either saves the task's fields and opens the student list or shows a toast.
 */
package com.my.studenthdpad.content.activity.fragment.errorrais.errtask;

import android.annotation.SuppressLint;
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
import com.my.studenthdpad.content.activity.fragment.zuoye.activity.ShowStudentListActivity;
import com.my.studenthdpad.content.activity.fragment.zuoye.tabFg.FragmentListTabZuoYeBeRevisedAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.HomeworkAssessmentRsp;
import com.my.studenthdpad.content.presenter.HomeworkAssessmentPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.HomeworkAssessmentCallback;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.widget.dialog.LoadingDialog;
import com.my.studenthdpad.content.widget.loadmore.LoadMoreHelper;

import java.util.ArrayList;
import java.util.List;

public class TabErrTaskToBeRevisedFragment extends Fragment
        implements
        SwipeRefreshLayout.OnRefreshListener,
        HomeworkAssessmentCallback {

    private View rootView;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvList;

    /**
     * Passed by reference to the adapter, so it is cleared and refilled in place and never
     * reassigned.
     */
    private List<HomeworkAssessmentRsp.DataEntity> dataList = new ArrayList<>();
    private FragmentListTabZuoYeBeRevisedAdapter adapter;
    private LoadMoreHelper pageHelper;

    private HomeworkAssessmentPresenter presenter;
    private LoadingDialog loadingDialog;
    /**
     * Read once in initData, so a value changed in prefs later is picked up only when the view is
     * created again.
     */
    private String usetype;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_viewpager_toberevised, container, false);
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
        initRecyclerView();

        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        // Has to be read before loadData at the end of this method, because that request uses it;
        // an unset key gives an empty string.
        usetype = (String)SharedPrefs.get("usetype", "");

        // The constructor receives adapter, so initRecyclerView above must already have created
        // it.
        pageHelper = new LoadMoreHelper(this, rootView, rvList, adapter) {
            @Override
            public void onReload() {
                loadData();
            }
        };

        loadData();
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
        adapter = new FragmentListTabZuoYeBeRevisedAdapter(getActivity(), dataList);
        rvList.setAdapter(adapter);

        //子项点事件
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                SharedPrefs.init(ApplicationHelper.context,"HDPadUserSpCache");
                SharedPrefs.put("positionPage",0);
                // remark must be a numeric string or parseInt throws. Example: remark "1" saves
                // the fields, remark "2" shows the no-permission toast, and any other value only
                // leaves positionPage reset to 0.
                if (Integer.parseInt(dataList.get(position).getRemark()) == 1){
                    // Uses the activity as context instead of the application context, but the
                    // same prefs file name as the line above.
                    SharedPrefs.init(getActivity(),"HDPadUserSpCache");
                    SharedPrefs.put("taskname", dataList.get(position).getTaskname());
                    SharedPrefs.put("id", dataList.get(position).getId());
                    SharedPrefs.put("tid", dataList.get(position).getTid());
                    SharedPrefs.put("chaptername", dataList.get(position).getChaptername());
                    SharedPrefs.put("starttime", dataList.get(position).getStarttime());
                    SharedPrefs.put("endtime", dataList.get(position).getEndtime());
                    // The task fields are saved even when marknone is 0; that case only shows a
                    // toast and does not open the student list.
                    if (Integer.parseInt(dataList.get(position).getMarknone()) == 0){
                        ToastUtil.showToast(getActivity(), "无批阅任务!");
                    } else {
                        Intent intent = new Intent(getActivity(), ShowStudentListActivity.class);
                        getActivity().startActivity(intent);
                    }

                } else if (Integer.parseInt(dataList.get(position).getRemark()) == 2){
                    ToastUtil.showToast(getActivity(),"您无权批阅,请重新选择吧!");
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
                // Writes the isChecked field declared at the bottom of the class.
                TabErrTaskToBeRevisedFragment.this.isChecked = isChecked;
            }
        });

    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onFinish() {
        swipeRefreshLayout.setRefreshing(false);
    }

    public void onRequestError() {
    }

    @Override
    public void onHomeworkAssessment(HomeworkAssessmentRsp homeworkAssessmentRsp) {
        Log.e("TabErrTaskToBeRevisedFr", "update() called with: homeworkAssessmentRsp = [" + homeworkAssessmentRsp + "]");

        // A null response hides the list and ends loading without clearing dataList, so the
        // earlier rows stay in it.
        if (homeworkAssessmentRsp == null) {
            swipeRefreshLayout.setVisibility(View.GONE);

            pageHelper.onLoadComplete();
            onFinish();
            return;
        }

        // The list is cleared before ret is checked, so each non-null response replaces the
        // earlier rows.
        dataList.clear();
        if(homeworkAssessmentRsp.getRet()==200){
            if (homeworkAssessmentRsp.getData() != null && !homeworkAssessmentRsp.getData().isEmpty()) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                dataList.addAll(homeworkAssessmentRsp.getData());
                adapter.notifyDataSetChanged();
            } else {
                swipeRefreshLayout.setVisibility(View.GONE);
            }

        } else {
            swipeRefreshLayout.setVisibility(View.GONE);
        }
        // Runs for every non-null response, so the paging helper and the spinner stop whatever ret
        // was.
        pageHelper.onLoadComplete();
        onFinish();
    }

    @Override
    public void onHomeworkAssessmentList(List<HomeworkAssessmentRsp.DataEntity> data) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void showLoading() {
        // A fresh dialog is created per call, and hideLoading dismisses only the latest one.
        loadingDialog = LoadingDialog.create(getActivity());
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Assumes showLoading ran first; before that, loadingDialog is null.
        loadingDialog.dismiss();
    }

    public void loadData() {
        if (presenter == null) {
            presenter = new HomeworkAssessmentPresenter(this);
        }

        // Every trigger sends the same parameters: the stored usetype and the fixed value "4".
        presenter.onMapResult(true, ApiParams.buildAssessTasks(usetype, "4"));
    }

    /**
     * Starts as false and is then overwritten by each item-checked callback from the adapter.
     */
    Boolean isChecked = false;
}
