/*
 * Shows a paged list of after-class tasks and opens the right screen for a tapped task. Each page
 * is requested through listPresenter with the current page number. Results come back through
 * onAfterClassNowList, where page 1 replaces the rows and later pages append. Swipe refresh and
 * the LoadMoreHelper reset paging to page 1, and the adapter's load-more listener moves to the
 * next page. A tap stores the row's fields in the "HDPadUserSpCache" SharedPrefs store and in
 * static TaskConfig fields, then routes on taskstate and tasktype. For an answer task past its end
 * under the checked conditions, the fragment requests the current time, and onOverTime decides
 * whether the analysis screen may open.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.tabFg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.rentevio.control.ConnectionManager;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.ChatQuestionActivity;
import com.my.studenthdpad.content.activity.LoginActivity;
import com.my.studenthdpad.content.activity.fragment.yuxi.activity.TabViewPagerListItemActivity;
import com.my.studenthdpad.content.activity.ui.AnswerPiGaiDetailsActivity;
import com.my.studenthdpad.content.activity.ui.QuestionJieXiDetailsActivity;
import com.my.studenthdpad.content.answerTest.activity.AnswerAfterclassZYActivity;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.host.HostHelper;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AfterClassNowRsp;
import com.my.studenthdpad.content.entry.OverTimeBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.AfterClassNowCallback;
import com.my.studenthdpad.content.mvp.contract.interfaces.IAfterClassNowPresenter;
import com.my.studenthdpad.content.mvp.contract.interfaces.IOverTimePresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.OverTimeCallback;
import com.my.studenthdpad.content.presenter.AfterClassNowPresenter;
import com.my.studenthdpad.content.presenter.OverTimePresenter;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.utils.ConfirmCallback;
import com.my.studenthdpad.content.widget.dialog.DialogManager;
import com.my.studenthdpad.content.widget.dialog.LoadingDialog;
import com.my.studenthdpad.content.widget.dialog.QuestionRemindDialog;
import com.my.studenthdpad.content.widget.loadmore.LoadMoreHelper;

import java.util.ArrayList;
import java.util.List;

public class TabAfterClassNowFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, OverTimeCallback, AfterClassNowCallback {

    /**
     * Read from SharedPrefs in initData and sent with every page request, so they must be set
     * before requestList runs.
     */
    String  usetype;
    String taskmodule;
    RecyclerView rvList;

    private View rootView;// 缓存Fragment view

    private FragmentListTabZuoYeNowAdapter adapter;
    private List<AfterClassNowRsp.DataEntity> dataList = new ArrayList<>();
    /**
     * One-based page counter. onAfterClassNowList reads it when a response arrives to choose
     * between replacing and appending, so it must still hold the page that was requested.
     */
    private int page = 1;
    private LoadMoreHelper pagingHelper;
    private IAfterClassNowPresenter listPresenter;
    /**
     * Index of the last tapped row. The open helpers read dataList at this index instead of taking
     * the row, so the click handler sets it before calling any of them.
     */
    private int selectedPosition;
    /**
     * Saved by openAnswerPage so the confirm action in onOverTime, which runs after the
     * asynchronous time request, can still open the analysis for that task.
     */
    private String currentTaskId;
    private String currentTaskType;
    private IOverTimePresenter answerCheckPresenter;
    private RelativeLayout layoutError;
    Boolean itemChecked = false;
    // 存储当前时间戳
    private long currentTimeSeconds;

    private LoadingDialog loadingDialog;
    /**
     * Kept so showErrorDialog can read the message and return code of the failed response. It is
     * assigned just before the dialog is built.
     */
    private AfterClassNowRsp lastRsp;
    /**
     * Copied from the selected row's getDelayed_time2 in openAnswerPage, then compared with the
     * time returned to onOverTime.
     */
    private  long delayTime;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is inflated on every call. initViews must run before initData because
        // initData uses the views that initViews looks up.
        rootView = inflater.inflate(R.layout.fragment_viewpager_notsubmitted, container, false);

        initViews();
        initData();
        return rootView;
    }

    private void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        rvList = (RecyclerView) rootView.findViewById(R.id.rv_list);
        layoutError = (RelativeLayout) rootView.findViewById(R.id.load_error);
    }

    private void initData() {
        initRefresh();
        initRecycler();
        // The store is initialised with its name before each group of reads or writes, and this
        // pattern repeats throughout the class.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String subjectId = (String) SharedPrefs.get("subjected_id", "");
         usetype = (String) SharedPrefs.get("usetype", "");
        taskmodule = (String) SharedPrefs.get("taskmodule", "");
        // The presenter is created once per fragment instance and reused if the view is created
        // again.
        if (listPresenter == null) {
            listPresenter = new AfterClassNowPresenter(this);
        }

        // Resetting to page 1 means a recreated view refills the list from the start and clears
        // old rows.
        page = 1;
        requestList(page);
        String host = HostHelper.getHost();
        Logger.debug("LogUtils:TabAfterClassNowFragment", host + "?service=App.Task.GetAfterClass&token=***" + "&usetype=3" + "&status=1&subjected=" + subjectId);
    }

    private void initRefresh() {
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_light);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @SuppressLint("WrongConstant")
    private void initRecycler() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        rvList.setItemAnimator(new DefaultItemAnimator());
        rvList.setLayoutManager(layoutManager);

        // The adapter gets the same dataList object, so edits to dataList followed by
        // notifyDataSetChanged are what update the screen.
        adapter = new FragmentListTabZuoYeNowAdapter(getActivity(), dataList);
        rvList.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter is incremented before the request, so the response is appended
                // because page is no longer 1.
                page++;
                requestList(page);
            }
        });

        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A newState above zero is a dragging or settling scroll. The footer is shown only
                // when the last item is visible and the footer is not already showing.
                if (newState > 0) {
                    if (!adapter.isLoadMoreShowing() && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                        adapter.showLoadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Stored first because openPiGaiDetails, openAnswerPage and openViewPagerItem read
                // the row at selectedPosition.
                selectedPosition = position;
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                SharedPrefs.put("positionPage", 0);

                String id = dataList.get(position).getId();
                final String task_id = dataList.get(position).getTask_id();
                String taskState = dataList.get(position).getTaskstate();
                final String tasktype = dataList.get(position).getTasktype();
                String markingtype = dataList.get(position).getMarkingtype();

                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                SharedPrefs.put("taskid", dataList.get(position).getTask_id());
                SharedPrefs.put("taskstate", dataList.get(position).getTaskstate());
                SharedPrefs.put("starttime", dataList.get(position).getStarttime());
                SharedPrefs.put("endtime", dataList.get(position).getEndtime());
                // Concatenating with an empty string turns a null description into the text "null"
                // rather than storing null.
                SharedPrefs.put("taskdesc",""+dataList.get(position).getTaskdesc());
                SharedPrefs.put("tasktype", dataList.get(position).getTasktype());

                // Copies six row values into static TaskConfig fields, using the pairing exactly
                // as assigned below. For example, loginTime receives the row's end value, which
                // openAnswerPage later logs.
                com.my.studenthdpad.content.config.TaskConfig.token=dataList.get(position).getTaskmodule();
                com.my.studenthdpad.content.config.TaskConfig.userType=dataList.get(position).getTexttime();
                com.my.studenthdpad.content.config.TaskConfig.loginTime=dataList.get(position).getEnd();
                com.my.studenthdpad.content.config.TaskConfig.lastSyncTime=dataList.get(position).getNow();
                com.my.studenthdpad.content.config.TaskConfig.userId=dataList.get(position).getTask_id();
                com.my.studenthdpad.content.config.TaskConfig.userName=dataList.get(position).getId();



                Logger.debug("LogUtils:FragmentListTabZuoYeNowAdapter", "学科:taskid = " + dataList.get(position).getTask_id());
                Logger.debug("LogUtils:FragmentListTabZuoYeNowAdapter", "学科:taskid = ===----" + dataList.get(position).getTasktype());

                SharedPrefs.put("type", "1");


                // taskstate must be a decimal integer string, because a null or non-numeric value
                // makes parseInt throw NumberFormatException. State 1 opens the answer or preview
                // screens, states 2 to 6 open the review or preview screens, and any other state
                // does nothing. Example: state "3" with tasktype "2" opens
                // AnswerPiGaiDetailsActivity with the row's id.
                switch (Integer.parseInt(taskState)) {
                    case 1: {

                        // tasktype must be non-null, since equals is called on it. Type "1" opens
                        // the preview at tab 0 and type "4" opens the chat, while every other type
                        // opens the answer page.
                        if (tasktype.equals("1")) {
                            //跳转预习
                            openViewPagerItem(0, id);
                        } else if (tasktype.equals("2")) {
                            openAnswerPage(task_id, tasktype, markingtype);
                        } else if (tasktype.equals("4")) {
                            //提问
                            openChatQuestion(dataList.get(position).getTask_id(), dataList.get(position).getId());
                        } else {
                            openAnswerPage(task_id, tasktype, markingtype);
                        }
                        break;
                    }
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6: {
                        // 预习
                        if (tasktype.equals("1")) {
                            //跳转预习
                            openViewPagerItem(1, id);
                        } else if (tasktype.equals("2")) {
                            // The review screen receives the row's id, whereas the state 1 answer
                            // branch passes task_id.
                            openPiGaiDetails(taskState, id, markingtype);
                        } else if (tasktype.equals("4")) {
                            //提问
                            openChatQuestion(dataList.get(position).getTask_id(), dataList.get(position).getId());
                        } else {
                            openPiGaiDetails(taskState, id, markingtype);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        adapter.setOnItemIsCheckedListener(new BaseListAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position, Boolean isChecked) {
                // Records the last checked state reported by the adapter for any row.
                itemChecked = isChecked;
            }
        });

        // The helper's own refresh also restarts from page 1. It is told a load has finished from
        // both onAfterClassNowList and hideLoading.
        pagingHelper = new LoadMoreHelper(this, rootView, rvList, adapter) {
            @Override
            public void onRefresh() {
                page = 1;
                requestList(page);
            }
        };
    }

    /**
     * 评改解析详情页
     *
     * @param taskState 任务状态
     * @param taskId    任务id
     */
    private void openPiGaiDetails(String taskState, String taskId, String markingtype) {
        // Besides its parameters, this reads the start and end times from the row at
        // selectedPosition.
        Intent intent = new Intent(getActivity(), AnswerPiGaiDetailsActivity.class);
        intent.putExtra("taskstate", taskState);
        intent.putExtra("taskid", taskId);
        intent.putExtra("markingtype", markingtype);
        intent.putExtra("starttime", dataList.get(selectedPosition).getStarttime());
        intent.putExtra("endtime", dataList.get(selectedPosition).getEndtime());
        getActivity().startActivity(intent);
    }
    /**
     * 作答页
     *
     * @param taskId   任务id
     * @param taskType 任务类型
     */
    private void openAnswerPage(String taskId, String taskType, String markingtype) {
        // Logs the current epoch seconds next to TaskConfig.loginTime, which the click handler set
        // from the row's end value.
        Log.e("TabAfterClassNowFragmen","时间戳:"+System.currentTimeMillis()/1000 +"-------"+com.my.studenthdpad.content.config.TaskConfig.loginTime);

        //已终止
        if("8".equals(dataList.get(selectedPosition).getTasktype())&&dataList.get(selectedPosition).getState()==5){
            DialogManager.getInstance().showTextDialog(getContext(), "本次任务已终止！");
            return;
        }
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        SharedPrefs.put("positionPage", 0);
        // This is in epoch seconds and is compared directly with the row's end value below, so
        // that value is treated as seconds.
        currentTimeSeconds = System.currentTimeMillis()/1000 ;

        delayTime =  (dataList.get(selectedPosition).getDelayed_time2() );
        this.currentTaskId = taskId;
        this.currentTaskType = taskType;

        // 先判断当前是否已结束
        long end = dataList.get(selectedPosition).getEnd();
        // Example: now 1000 and end 900 with taskType "3" triggers the time request. Now 800 with
        // the same row, or an ended type "2" row whose state is not 5, opens the answer screen
        // instead.
        if(currentTimeSeconds>end && ("3".equals(taskType)||dataList.get(selectedPosition).getState()==5)){
            //调用接口 返回当前时间

            answerCheckPresenter = new OverTimePresenter(this);
            answerCheckPresenter.onMapResult(ApiParams.buildNowTime());

        }else{
            // Not ended, or not a case that needs the check: opens the answer screen with the
            // task's identifiers, times, limits and names taken from the selected row.
            Intent intent = new Intent(getActivity(), AnswerAfterclassZYActivity.class);
            intent.putExtra("taskid", taskId);
            intent.putExtra("position", selectedPosition);
            intent.putExtra("tasktype", taskType);
            intent.putExtra("taskmngid", dataList.get(selectedPosition).getTaskmng_id());
            intent.putExtra("isdelayed", dataList.get(selectedPosition).getIsdelayed());
            intent.putExtra("taskdesc", dataList.get(selectedPosition).getTaskdesc());
            intent.putExtra("markingtype", markingtype);
            intent.putExtra("starttime", dataList.get(selectedPosition).getStarttime());
            intent.putExtra("endtime", dataList.get(selectedPosition).getEndtime());
            intent.putExtra("limitedtime", dataList.get(selectedPosition).getLimited_time());
            intent.putExtra("taskname", dataList.get(selectedPosition).getTaskname());
            intent.putExtra("chaptername", dataList.get(selectedPosition).getChaptername());
            getActivity().startActivity(intent);

        }

    }

    /**
     * 预习
     *
     * @param taskstate 任务状态
     * @param taskid    任务ID
     */
    public void openViewPagerItem(int taskstate, String taskid) {

        Intent intent;
        // The taskstate passed here is the tab index 0 or 1 chosen by the click handler, not the
        // row's state. The activity is launched by the host with request code 101, so the result
        // goes to the host activity.
        intent = new Intent(getActivity(), TabViewPagerListItemActivity.class);
        intent.putExtra("taskstate", taskstate);
        intent.putExtra("taskid", taskid);
        intent.putExtra("taskname", dataList.get(selectedPosition).getTaskname());
        intent.putExtra("chaptername", dataList.get(selectedPosition).getChaptername());
        intent.putExtra("limitedtime", dataList.get(selectedPosition).getLimited_time());
        intent.putExtra("taskdesc", dataList.get(selectedPosition).getTaskdesc());
        (getActivity()).startActivityForResult(intent, 101);
    }
    /**
     * 提问   聊天页
     */
    public void openChatQuestion(String taskid, String sid) {
        Intent intent;
        intent = new Intent(getActivity(), ChatQuestionActivity.class);
        intent.putExtra("taskid", taskid);
        intent.putExtra("sid", sid);
        // Uses the fragment's own startActivity, while the other helpers launch through
        // getActivity().
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // A swipe refresh restarts at page 1, so the response replaces every row.
        page = 1;
        requestList(page);
    }

    public void requestList(int page) {
        // Each request sends the page, usetype, a fixed "1" and taskmodule.
        listPresenter.onMapResult(true, ApiParams.buildAfterClassTasks(page, usetype, "1",taskmodule));
    }

    @Override
    public void onFinish2() {
        // Stops the swipe spinner when the presenter reports it has finished.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onOverTime(final OverTimeBean overTime) {

        String content ="";
        // Compares delayTime with the returned time to pick the message. Example: delayTime 1200
        // and a returned 1100 gives the "cannot view analysis" text, and confirming then only
        // closes the dialog.
        if (delayTime > overTime.getData()) {
             content =  "当前任务已结束，暂不能查看解析！";
        }else{
             content =  "当前任务已结束，是否查看题目解析！";
        }

        DialogManager.getInstance().showConfirmInputDialog(getActivity(), content , new ConfirmCallback() {
            @Override
            public void onConfirm() {
                // Opens the analysis for the task saved by openAnswerPage only when delayTime is
                // below the returned time. It resets index and positionPage to 0 before opening.
                if (delayTime < overTime.getData()) {
                    Intent intent = new Intent(TabAfterClassNowFragment.this.getActivity(), QuestionJieXiDetailsActivity.class);
                    SharedPrefs.put("index",0);
                    SharedPrefs.put("positionPage",0);
                    intent.putExtra("taskid", currentTaskId);
                    intent.putExtra("taskType", currentTaskType);
                    TabAfterClassNowFragment.this.getActivity().startActivity(intent);
                }
                // Both the open and no-open paths close the dialog.
                DialogManager.getInstance().dismissConfirmInputDialog();

            }

            @Override
            public void onCancel() {
                DialogManager.getInstance().dismissConfirmInputDialog();

            }
        });

    }

    @Override
    public void onAfterClassNow(AfterClassNowRsp afterClassNowRsp) {
        Log.e("TabAfterClassNowFragmen", "update() called with: afterClassNowRsp = [" + afterClassNowRsp + "]");
        // A null response is ignored with no change to the list or dialogs.
        if (null == afterClassNowRsp) {
            return;
        }
        if (afterClassNowRsp.getRet() == 200) {
            List<AfterClassNowRsp.DataEntity> data = afterClassNowRsp.getData();
        } else if (afterClassNowRsp.getRet() == 403) {
            // A 403 hides the load-more footer and shows the server message as a toast.
            adapter.hideLoadMore();
            ToastUtil.showToast(getContext(), "" + afterClassNowRsp.getMsg());
        } else {
            // Any code other than 200 or 403 saves the response, closes the loading dialog and
            // shows the blocking error dialog.
            lastRsp = afterClassNowRsp;
            loadingDialog.dismiss();
            showErrorDialog();
        }
    }

    public void showErrorDialog(){

        // Not cancelable, so only its confirm button closes it.
        final QuestionRemindDialog questionDialog = new QuestionRemindDialog(getContext(), "任务提示", lastRsp.getMsg());
        questionDialog.setCancelable(false);
        questionDialog.show();
        questionDialog.setListener(new QuestionRemindDialog.ConfirmListener() {
            @Override
            public  void onConfirm() {
                questionDialog.dismiss();
                // A 401 opens the login screen, finishes the host activity with result 3, clears
                // token, PadpassWord, domain and cb_CheckBox, then calls ConnectionManager. Other
                // codes only close the dialog.
                if (lastRsp.getRet() == 401){

                    startActivity(new Intent(getContext(), LoginActivity.class));
                    getActivity().setResult(3, new Intent());
                    getActivity().finish();
                    AppConfig.isUpdating = true;
                    SharedPrefs.init(ApplicationHelper.context,"HDPadUserSpCache");
                    SharedPrefs.remove("token");
                    SharedPrefs.remove("PadpassWord");
                    SharedPrefs.remove("domain");
                    SharedPrefs.remove("cb_CheckBox");
                    ConnectionManager.getInstance().hasPermission();
                    Log.e("updateGoexit", "updateGoexit: goexit wswswssuccess");

                }

            }
        });
    }

    @Override
    public void onAfterClassNowList(List<AfterClassNowRsp.DataEntity> mlist) {
        // Page 1 replaces the whole list and later pages append to it. A null or empty page 1
        // clears the list and shows the error layout.
        if (mlist != null && mlist.size() > 0) {
            if (page == 1) dataList.clear();
            // Any non-empty page hides the error layout.
            layoutError.setVisibility(View.GONE);
            dataList.addAll(mlist);
            adapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
            pagingHelper.onLoadFinished();
            adapter.hideLoadMore();
        } else {
            // An empty result after page 1 leaves the existing rows and hides nothing. Example: if
            // page 3 returns an empty list, dataList stays as it was and the error layout stays
            // hidden. Both branches stop the spinner, report the finished load and hide the
            // footer.
            if (page == 1) dataList.clear();
            adapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
            pagingHelper.onLoadFinished();
            adapter.hideLoadMore();
            if (page == 1) layoutError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialogs belong to a shared DialogManager, so they are closed here so they do not
        // stay open after the fragment is gone.
        if (null != DialogManager.getInstance()) {
            DialogManager.getInstance().dismissTextDialog();
            DialogManager.getInstance().dismissConfirmInputDialog();
        }
        if (null != listPresenter) {
            // Lets the presenter release its work for this fragment.
            listPresenter.onDestroy();
        }
        currentTimeSeconds = 0;
    }

    public void onEmpty() {

    }

    @Override
    public void showLoading() {
        // Creates a new dialog on each call, and hideLoading closes only the one most recently
        // stored.
        loadingDialog = LoadingDialog.create(getActivity());
        loadingDialog.show();
    }


    @Override
    public void hideLoading() {
         loadingDialog.dismiss();
        // Also ends the paging helper's loading state, so a finished request releases the list
        // even without a list callback.
        pagingHelper.onLoadFinished();
    }
}
