/*
 * Shows a pull-to-refresh list of assessment tasks and sends the user on to a marking screen when
 * a task is tapped. onCreateView finds the views, then initData sets up the list, reads the user
 * type and tab type from shared prefs, creates the presenter and makes the first request. loadData
 * turns the tab type into a request type for HomeworkAssessmentPresenter. The presenter answers
 * through the callback methods: onHomeworkAssessmentList swaps in the new rows, and showLoading
 * and hideLoading wrap each request. The adapter and this fragment share one list instance,
 * dataList, so every update changes that list in place.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.tabFg;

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
import com.my.studenthdpad.content.activity.ui.QuestionHuPingStudentPiYueActivity;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.HomeworkAssessmentRsp;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.HomeworkAssessmentCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.MapResultDestroyCallback;
import com.my.studenthdpad.content.presenter.HomeworkAssessmentPresenter;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.widget.dialog.LoadingDialog;
import com.my.studenthdpad.content.widget.loadmore.LoadMoreHelper;

import java.util.ArrayList;
import java.util.List;

public class TabToBeRevisedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, HomeworkAssessmentCallback {
    String type;
    View rootView;
    RecyclerView rvList;
    String usetype;
    String tabType;
    SwipeRefreshLayout swipeRefreshLayout;
    private FragmentListTabZuoYeBeRevisedAdapter adapter;
    private MapResultDestroyCallback presenter;
    ArrayList<String> selectedIds = new ArrayList<>();
    int start = 0;
    int limit = 20;
    private LoadingDialog loadingDialog;
    private LoadMoreHelper loadMoreHelper;
    /**
     * The adapter gets this same list instance, so it must be changed in place with clear and
     * addAll. If it were reassigned, the adapter would keep drawing the old list.
     */
    private List<HomeworkAssessmentRsp.DataEntity> dataList = new ArrayList<>();
    /**
     * Set by the adapter's checked listener. It holds only the state reported for the most
     * recently toggled item, not one state per item.
     */
    Boolean isChecked = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_viewpager_toberevised, container, false);
        // Must run before initData, because initData uses swipeRefreshLayout and rvList right
        // away.
        initViews();
        initData();
        return rootView;


    }

    @Override
    public void onClick(View view) {
    }

    private void initViews() {
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        rvList = rootView.findViewById(R.id.rv_list);
    }

    private void initData() {
        initSwipeRefresh();
        initRecyclerView();
        // The prefs file is initialised before the reads. If a key is missing, the value falls
        // back to the empty string rather than null, so the equals calls in loadData cannot throw.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        usetype = (String) SharedPrefs.get("usetype", "");
        tabType = (String) SharedPrefs.get("mytabtype","");
        // Created before loadData, which calls it at once.
        presenter = new HomeworkAssessmentPresenter(this);
        loadData();


    }

    private void initSwipeRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light, android.R.color.holo_blue_light);
        swipeRefreshLayout.setOnRefreshListener(this);
    }


    @SuppressLint("WrongConstant")
    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(
                getActivity(), LinearLayoutManager.VERTICAL, false);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        adapter = new FragmentListTabZuoYeBeRevisedAdapter(getActivity(), dataList);
        rvList.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            /**
             *
             * @param position Position of the recyclerview item
             */
            @Override
            public void onItemClick(int position) {
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                // Every tap resets positionPage to 0, whichever branch follows.
                SharedPrefs.put("positionPage", 0);
                Log.e("TabToBeRevisedFragment", "onItemClick: " + dataList.get(position).getMarkingtype());
                // Remark decides access: 1 allows marking and 2 shows a no-permission toast. Any
                // other number does nothing. A non-numeric remark makes parseInt throw
                // NumberFormatException.
                if (Integer.parseInt(dataList.get(position).getRemark()) == 1) {
                    SharedPrefs.init(getActivity(), "HDPadUserSpCache");
                    // These task fields are saved under fixed keys before the marknone check, so
                    // they are written even when only a toast follows.
                    SharedPrefs.put("taskname", dataList.get(position).getTaskname());
                    SharedPrefs.put("id", dataList.get(position).getId());
                    SharedPrefs.put("tid", dataList.get(position).getTid());
                    SharedPrefs.put("chaptername", dataList.get(position).getChaptername());
                    SharedPrefs.put("starttime", dataList.get(position).getStarttime());
                    SharedPrefs.put("endtime", dataList.get(position).getEndtime());
                    SharedPrefs.put("markingtype", dataList.get(position).getMarkingtype());
                    SharedPrefs.put("tasktype", dataList.get(position).getTasktype());
                    // A marknone of 0 means there is nothing to mark. A toast is shown and no
                    // screen opens.
                    if (Integer.parseInt(dataList.get(position).getMarknone()) == 0) {
                        ToastUtil.showToast(getActivity(), "无批阅任务!");
                    } else if (dataList.get(position).getMarkingtype().equals("3")) {
                        String remark = null;
                        String id = null;
                        String tid = null;
                        for (int i = 0; i < dataList.size(); i++) {
                            id = dataList.get(position).getId();
                            tid = dataList.get(position).getTid();
                            remark = dataList.get(position).getRemark();
                        }
                        if (remark.equals("1")) {
                            SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                            // The task id is stored again under "sid", and "tid" is written over
                            // with the same value saved above.
                            SharedPrefs.put("sid", id);
                            SharedPrefs.put("tid", tid);
                            Intent intent = new Intent(getContext(), QuestionHuPingStudentPiYueActivity.class);
                            // The activity also gets markingtype "3" and the task id as the
                            // "taskid" extra.
                            intent.putExtra("markingtype", "3");
                            intent.putExtra("taskid", tid);
                            startActivity(intent);
                        } else if (remark.equals("2")) {
                            ToastUtil.showToast(getContext(), "已批阅完毕，请重新选择吧！");
                        }

                    } else {
                        // No extras are set here. Only the values saved to prefs above travel with
                        // this choice.
                        Intent intent = new Intent(getActivity(), ShowStudentListActivity.class);
                        getActivity().startActivity(intent);
                    }


                } else if (Integer.parseInt(dataList.get(position).getRemark()) == 2) {
                    ToastUtil.showToast(getActivity(), "您无权批阅,请重新选择吧!");
                }


            }
        });
        // 设置加载更多的监听器
        adapter.setOnLoadMoreListener(new BaseListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Sends the same request as a pull-to-refresh. onHomeworkAssessmentList replaces
                // the list instead of adding to it.
                loadData();
            }
        });

        // 设置回调函数，监听item的选中状态
        adapter.setOnItemIsCheckedListener(new BaseListAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position, Boolean isChecked) {
                TabToBeRevisedFragment.this.isChecked = isChecked;
            }
        });
        // An anonymous subclass whose requestData also calls loadData. hideLoading calls
        // onLoadFinished on it after each load.
        loadMoreHelper = new LoadMoreHelper(this, rootView, rvList, adapter) {
            @Override
            public void requestData() {
                loadData();
            }
        };
    }


    /**
     * Maps the stored tab type to a request type. Tabs "1", "2" and "3" send type "1", "4" sends
     * "2", and "5" sends "3". For example, mytabtype "4" calls buildAssessTasks(usetype, "2"). Any
     * other value, including the empty default, sends no request. The method sets the type field
     * as a side effect.
     */
    private void loadData() {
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

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onFinish() {
        // Stops the swipe spinner. It is called at the end of each successful list update.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onHomeworkAssessmentList(List<HomeworkAssessmentRsp.DataEntity> dataList) {
        // Clearing first and then adding means the rows shown are only those of the latest
        // response, with no duplicates from earlier loads.
        this.dataList.clear();
        this.dataList.addAll(dataList);
        adapter.notifyDataSetChanged();
        onFinish();
    }

    @Override
    public void onHomeworkAssessment(HomeworkAssessmentRsp studentRsp) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked for null before the presenter's onDestroy is called, since that call is skipped
        // when the presenter was never created.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void showLoading() {
        // A new dialog is made on each call, and hideLoading dismisses only the one created last.
        loadingDialog = LoadingDialog.create(getActivity());
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
        // Tells LoadMoreHelper that the request ended, so another load-more can start.
        loadMoreHelper.onLoadFinished();
    }

    @Override
    public void showKickedOutDialog() {

    }

}
