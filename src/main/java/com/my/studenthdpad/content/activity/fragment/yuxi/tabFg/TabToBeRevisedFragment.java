/*
 * Fragment for the to-be-revised tab: it lists homework assessment tasks from
 * HomeworkAssessmentPresenter. initData reads usetype and mytabtype from the HDPadUserSpCache
 * shared preferences. requestData maps the tab type to a request type for
 * ApiParams.buildAssessTasks, and the first load, pull-to-refresh and load-more all go through it.
 * Results replace toBeRevisedList in onHomeworkAssessmentList. On a row tap, remark 1 saves the
 * task's details to preferences and opens ShowStudentListActivity, and remark 2 shows a toast.
 */
package com.my.studenthdpad.content.activity.fragment.yuxi.tabFg;

import android.annotation.SuppressLint;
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
import com.my.studenthdpad.content.activity.fragment.zuoye.activity.ShowStudentListActivity;
import com.my.studenthdpad.content.activity.fragment.zuoye.tabFg.FragmentListTabZuoYeBeRevisedAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.HomeworkAssessmentRsp;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.HomeworkAssessmentCallback;
import com.my.studenthdpad.content.mvp.contract.callbacks.IHomeworkAssessmentPresenter;
import com.my.studenthdpad.content.presenter.HomeworkAssessmentPresenter;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class TabToBeRevisedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, HomeworkAssessmentCallback {

    private IHomeworkAssessmentPresenter presenter;
    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_viewpager_toberevised, container, false);

        // initViews runs first, since the helpers in initData use the views it finds.
        initViews();
        initData();
        return rootView;
    }

    private void initViews() {
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        rvList = rootView.findViewById(R.id.rv_list);
    }

    private void initData() {
        initRefresh();
        initList();

        // Preferences must be initialised and usetype and tabType read before requestData, which
        // calls equals on tabType.
        SharedPrefs.init(ApplicationHelper.context,"HDPadUserSpCache");
        usetype=(String)SharedPrefs.get("usetype", "");
        tabType=(String)SharedPrefs.get("mytabtype", "");
        // Created before requestData, so the request has a presenter to go through.
        presenter = new HomeworkAssessmentPresenter(this);
        //请求数据
        requestData();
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
        // The adapter comes from the zuoye package and is given toBeRevisedList, which
        // onHomeworkAssessmentList refills in place.
        toBeRevisedAdapter = new FragmentListTabZuoYeBeRevisedAdapter(getActivity(), toBeRevisedList);
        rvList.setAdapter(toBeRevisedAdapter);
        //设置Item点击监听
        toBeRevisedAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int i) {
                // positionPage is reset to 0 on every tap, whatever the remark turns out to be.
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                SharedPrefs.put("positionPage", 0);

                // remark must be an integer string, because Integer.parseInt throws
                // NumberFormatException otherwise. Values other than 1 and 2 do nothing beyond the
                // positionPage reset.
                if (Integer.parseInt(toBeRevisedList.get(i).getRemark()) == 1) {
                    SharedPrefs.init(getActivity(), "HDPadUserSpCache");
                    // The chosen task's name, id, chapter and times go into shared preferences
                    // rather than into the intent, which carries no extras.
                    SharedPrefs.put("taskname", toBeRevisedList.get(i).getTaskname());
                    SharedPrefs.put("id",  toBeRevisedList.get(i).getId());
                    SharedPrefs.put("chaptername", toBeRevisedList.get(i).getChaptername());
                    SharedPrefs.put("starttime", toBeRevisedList.get(i).getStarttime());
                    SharedPrefs.put("endtime", toBeRevisedList.get(i).getEndtime());
                    Intent intent = new Intent(getActivity(), ShowStudentListActivity.class);
                    getActivity().startActivity(intent);
                } else if (Integer.parseInt(toBeRevisedList.get(i).getRemark()) == 2) {
                    ToastUtil.showToast(getActivity(), "您无权批阅,请重新选择吧!");
                }
            }
        });
        toBeRevisedAdapter.setOnLoadMoreListener(new BaseListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more repeats the same request as refresh; the response still goes through
                // onHomeworkAssessmentList, which replaces the list.
                requestData();
            }
        });

        /**
         * 设置item点选监听
         */
        toBeRevisedAdapter.setOnItemIsCheckedListener(new BaseListAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position, Boolean isChecked) {
                // Keeps only the latest checked value.
                checkedFlag = isChecked;
            }
        });
    }

    /**
     * usetype and tabType are read from preferences in initData; type is the request type that
     * requestData derives from tabType.
     */
    String usetype;
    String tabType;
    String type;

    /**
     * Maps tabType to a request type and passes true in each branch: "1", "2" and "3" give type
     * "1", "4" gives "2", and "5" gives "3". For example, mytabtype "4" sends
     * buildAssessTasks(usetype, "2"). Any other value, including the "" default, sends no request.
     */
    private void requestData() {
        if (tabType.equals("1")) {
            type = "1";
            presenter.onMapResult(true, ApiParams.buildAssessTasks(usetype, type));
        } else if (tabType.equals("2")) {
            type = "1";
            presenter.onMapResult(true, ApiParams.buildAssessTasks(usetype, type));
        } else if (tabType.equals("3")) {
            type = "1";
            presenter.onMapResult(true, ApiParams.buildAssessTasks(usetype, type));
        } else if (tabType.equals("4")) {
            type = "2";
            presenter.onMapResult(true, ApiParams.buildAssessTasks(usetype, type));
        } else if (tabType.equals("5")) {
            type = "3";
            presenter.onMapResult(true, ApiParams.buildAssessTasks(usetype, type));
        }
    }
    private FragmentListTabZuoYeBeRevisedAdapter toBeRevisedAdapter;
    private List<HomeworkAssessmentRsp.DataEntity> toBeRevisedList = new ArrayList<>();
    Boolean checkedFlag = false;

    @Override
    public void onRefresh() {
        // Pull-to-refresh goes through the same tab-type mapping as the first load.
        requestData();
    }

    /*******************************数据的回调以及加载****************************************/

    @Override
    public void onFinish() {
        swipeRefreshLayout.setRefreshing(false);//停止刷新
    }

    private LoadingDialog loadingDialog;
    @Override
    public void showLoading() {
        // Unlike the other tabs, this does not stop the pull-to-refresh spinner. Each call creates
        // a new dialog and replaces the reference.
        loadingDialog = LoadingDialog.create(getActivity());
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Requires an earlier showLoading, which is where loadingDialog is set.
        loadingDialog.dismiss();
    }

    public void onEmpty() {
    }

    @Override
    public void onHomeworkAssessment(HomeworkAssessmentRsp rsp) {

    }

    @Override
    public void onHomeworkAssessmentList(List<HomeworkAssessmentRsp.DataEntity> listBeans) {
        // The response replaces the list as a whole, then the adapter redraws and onFinish stops
        // the spinner.
        toBeRevisedList.clear();
        toBeRevisedList.addAll(listBeans);
        toBeRevisedAdapter.notifyDataSetChanged();
        onFinish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwards the fragment's destruction to the presenter.
        presenter.onDestroy();
    }


}
