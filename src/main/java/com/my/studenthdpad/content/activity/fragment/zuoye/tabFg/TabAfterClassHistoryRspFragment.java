/*
 * Shows the student's after-class homework history as a paged list and opens a matching screen
 * when a row is tapped. Lists are requested through AfterClassHistoryPresenter with the page
 * number, status "2", and usetype and taskmodule read from shared preferences. The presenter
 * answers through the callback methods at the end of the class. page and loadingMore are shared
 * between the request sites and those callbacks: refreshes reset page to 1 and clear loadingMore
 * so replies replace dataList, load-more sets loadingMore so replies append, and a ret-200 reply
 * advances page. A tap records selectedPosition and writes the row's fields to preferences before
 * routing by taskstate and tasktype.
 */
package com.my.studenthdpad.content.activity.fragment.zuoye.tabFg;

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
import android.widget.RelativeLayout;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.ChatQuestionActivity;
import com.my.studenthdpad.content.activity.JingjiReportActivity;
import com.my.studenthdpad.content.activity.evaluationreport.BrushAnswerPiGaiOverNewActivity;
import com.my.studenthdpad.content.activity.fragment.yuxi.activity.TabViewPagerListItemActivity;
import com.my.studenthdpad.content.activity.ui.AnswerPiGaiDetailsActivity;
import com.my.studenthdpad.content.answerTest.activity.AnswerAfterclassZYActivity;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.host.HostHelper;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.AfterClassHistoryRsp;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.presenter.AfterClassHistoryPresenter;
import com.my.studenthdpad.content.utils.Logger;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.ToastUtil;
import com.my.studenthdpad.content.widget.dialog.LoadingDialog;
import com.my.studenthdpad.content.widget.loadmore.LoadMoreHelper;

import java.util.ArrayList;
import java.util.List;

//课后作业历史
public class TabAfterClassHistoryRspFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, ViewCallbacks.AfterClassHistoryCallback {
    View rootView;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView rvList;
    ArrayList<String> pendingIds = new ArrayList();
    int start = 0;
    int limit = 20;
    private LoadingDialog loadingDialog;
    /**
     * Next page number to request. It starts at 1, both refresh paths reset it to 1, and only a
     * ret-200 reply in onAfterClassHistory increments it.
     */
    private int page;
    /**
     * True while the latest request is a load-more, so its rows are appended to dataList.
     */
    private boolean loadingMore;
    /**
     * Row index of the last tap. The open helpers read their row from dataList by this index, so
     * it must be set before any of them runs.
     */
    private int selectedPosition;
    private ViewCallbacks.IAfterClassHistoryPresenter presenter;
    private FragmentListTabZuoYeHistoryAdapter adapter;
    /**
     * Rows given to the adapter when it is built. The list is cleared and refilled in place rather
     * than replaced, and each change is followed by notifyDataSetChanged.
     */
    private List<AfterClassHistoryRsp.DataEntity> dataList = new ArrayList<AfterClassHistoryRsp.DataEntity>();
    private LoadMoreHelper refreshHelper;
    private RelativeLayout layoutError;
    /**
     * Last checked state reported by the adapter's checked listener.
     */
    Boolean itemChecked = false;
    String usetype;
    String taskmodule;
    String cacheKey = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_viewpager_offstocks, container, false);
        // Views must be looked up before initData, because the refresh and list setup use
        // swipeRefreshLayout, rvList and rootView.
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
        initRecyclerView();
        // The same named preference store is reopened before each block of reads or writes in this
        // class.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        usetype = (String) SharedPrefs.get("usetype", "");
        taskmodule = (String) SharedPrefs.get("taskmodule", "");
        // The first load asks for page 1 in replace mode.
        page = 1;
        loadingMore = false;
        presenter = new AfterClassHistoryPresenter(this);
        // The initial load passes true as the first argument, as the swipe refresh does. Load-more
        // and the helper's refresh pass false.
        presenter.requestAfterClassHistory(true,
                ApiParams.buildAfterClassTasksPaged(page, usetype, "2", taskmodule));

    }

    private void initRefresh() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_light);
        swipeRefreshLayout.setOnRefreshListener(this);
    }


    @SuppressLint("WrongConstant")
    private void initRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        adapter = new FragmentListTabZuoYeHistoryAdapter(getActivity(),
                dataList);
        rvList.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Append mode. page already points past the last loaded page, so after page 1
                // succeeds this requests page 2.
                loadingMore = true;
                presenter.requestAfterClassHistory(false,
                        ApiParams.buildAfterClassTasksPaged(page, usetype, "2", taskmodule));
            }
        });

        rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A non-zero state means dragging or settling. When the last adapter item is
                // visible and no load-more footer is shown, the footer is shown.
                if (newState > 0 && !adapter.isLoadMoreShowing()) {
                    if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                        adapter.showLoadMore();
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Must be stored first, because the open helpers read the row through it.
                selectedPosition = position;
                Log.e("sjx", position + "");
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                // positionPage is reset to 0 on every tap, before any screen opens.
                SharedPrefs.put("positionPage", 0);
                String taskid = null;
                String tasktype = null;
                String taskmngid = null;
                String markingType = null;
                String taskstate = null;
                String chatTaskId = null;
                // Copies the tapped row's fields into locals. The names cross over: taskmngid gets
                // getId(), taskid gets getTaskmng_id(), and chatTaskId gets getTask_id().
                for (int i = 0; i < dataList.size(); i++) {
                    taskmngid = dataList.get(position).getId();
                    chatTaskId = dataList.get(position).getTask_id();
                    taskid = dataList.get(position).getTaskmng_id();
                    taskstate = dataList.get(position).getTaskstate();
                    tasktype = dataList.get(position).getTasktype();
                    markingType = dataList.get(position).getMarkingtype();
                }
                SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                // Stores the tapped row's task id, times, state and type in preferences, along
                // with type "2".
                SharedPrefs.put("taskid", dataList.get(position).getTask_id());
                SharedPrefs.put("starttime", dataList.get(position).getStarttime());
                SharedPrefs.put("endtime", dataList.get(position).getEndtime());
                SharedPrefs.put("taskstate", dataList.get(position).getTaskstate());
                SharedPrefs.put("tasktype", dataList.get(position).getTasktype());
                Logger.debug("LogUtils:TabAfterClassNowFragment", "学科:taskid = " + dataList.get(position).getTask_id());
                SharedPrefs.put("type", "2");

                // taskstate must be an integer string, or parseInt throws NumberFormatException.
                // In state 1, type "1" opens the list-item screen in mode 0, type "4" opens the
                // chat room, and any other type opens the answer screen.
                if (Integer.parseInt(taskstate) == 1) {
                    if (tasktype.equals("1")) {
                        openTabViewPagerListItem(0,taskmngid);
                    } else if (tasktype.equals("2")){
                        openAnswerAfterclassZY(taskmngid,tasktype);
                    }else if (tasktype.equals("4")) {
                          openChatQuestion(chatTaskId);//聊天室

                      } else {
                        openAnswerAfterclassZY(taskmngid,tasktype);
                    }

                } else if (Integer.parseInt(taskstate) == 2 || Integer.parseInt(taskstate) == 3
                        || Integer.parseInt(taskstate) == 4 || Integer.parseInt(taskstate) == 6
                        || Integer.parseInt(taskstate) == 5) {
                    // In states 2 to 6, type "1" opens the list-item screen in mode 1 and type "4"
                    // opens the chat room. Type "8" opens the report with the row's
                    // getTaskmng_id(), type "9" opens the brush screen with getId(), and anything
                    // else opens the details. For example, state "3" with type "8" opens the
                    // report. Any other state, such as 0 or 7, opens nothing.
                    if ("1".equals(tasktype)) {
                        openTabViewPagerListItem(1,taskmngid);

                    } else if ("2".equals(tasktype)) {
                        openAnswerPiGaiDetails(taskstate, markingType);

                    }else if ("4".equals(tasktype)) {
                        openChatQuestion(chatTaskId);//聊天室

                    }else if ("8".equals(tasktype)) {
                        openJingjiReport(taskid);//竞技报告

                    }else if ("9".equals(tasktype)) {
                        openBrushAnswerPiGai(taskmngid);
                    } else {
                        openAnswerPiGaiDetails(taskstate, markingType);
                    }
                }
            }
        });
        adapter.setOnItemIsCheckedListener(new BaseListAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position, Boolean isChecked) {
                // Only records the flag. The tap and load logic in this class do not read it.
                itemChecked = isChecked;
            }
        });
        // The helper's own refresh resets paging like the swipe refresh, but passes false as the
        // presenter's first argument.
        refreshHelper = new LoadMoreHelper(this, rootView, rvList, adapter) {
            @Override
            public void onRefresh() {
                page = 1;
                loadingMore = false;
                presenter.requestAfterClassHistory(false,
                        ApiParams.buildAfterClassTasksPaged(page, usetype, "2", taskmodule));
            }
        };
    }

    /**
     * Opens the chat room. The tap handler passes the row's getTask_id() here.
     */
    public void openChatQuestion(String taskid) {
        Activity activity = getActivity();
        Intent intent = new Intent(activity, ChatQuestionActivity.class);
        intent.putExtra("taskid", taskid);
        startActivity(intent);
    }

    /**
     * The tap handler passes the row's getTaskmng_id(), sent under the key taskmngid.
     */
    public void openJingjiReport(String taskmngid) {
        Activity activity = getActivity();
        Intent intent = new Intent(activity, JingjiReportActivity.class);
        intent.putExtra("taskmngid", taskmngid);
        startActivity(intent);
    }

    /**
     * The row's getId() arrives here and is sent under the key staskid, with type "2".
     */
    public void  openBrushAnswerPiGai(String staskid){
        Intent intent = new Intent(getActivity(), BrushAnswerPiGaiOverNewActivity.class);
        intent.putExtra("type", "2");
        intent.putExtra("staskid", staskid);
        startActivity(intent);

    }

    /**
     * taskstate here is a mode flag, 0 or 1, chosen by the tap handler, not the row's state
     * string. The task name, chapter, time limit and description come from the row at
     * selectedPosition.
     */
    public void openTabViewPagerListItem(int taskstate,String taskid) {

        Activity activity = getActivity();
        Intent intent = new Intent(activity, TabViewPagerListItemActivity.class);
        intent.putExtra("taskstate", taskstate);
        intent.putExtra("taskid", taskid);
        intent.putExtra("taskname", dataList.get(selectedPosition).getTaskname());
        intent.putExtra("chaptername", dataList.get(selectedPosition).getChaptername());
        intent.putExtra("limitedtime",dataList.get(selectedPosition).getLimited_time());
        intent.putExtra("taskdesc",dataList.get(selectedPosition).getTaskdesc());
        activity.startActivity(intent);
    }

    /**
     * taskid and taskmngid are read again from the selected row, not taken from the tap handler's
     * locals. type is sent as the int 2, unlike the string "2" stored in preferences.
     */
    private void openAnswerPiGaiDetails(String taskstate, String markingType) {
        Intent intent = new Intent(getActivity(), AnswerPiGaiDetailsActivity.class);
        intent.putExtra("taskstate", taskstate);
        intent.putExtra("taskid", dataList.get(selectedPosition).getTask_id());
        intent.putExtra("type", 2);
        intent.putExtra("markingtype", markingType);
        intent.putExtra("taskname", dataList.get(selectedPosition).getTaskname());
        intent.putExtra("taskmngid", dataList.get(selectedPosition).getTaskmng_id());
        intent.putExtra("chaptername", dataList.get(selectedPosition).getChaptername());
        intent.putExtra("starttime", dataList.get(selectedPosition).getStarttime());
        intent.putExtra("endtime", dataList.get(selectedPosition).getEndtime());
        getActivity().startActivity(intent);
    }

    /**
     * Resets positionPage to 0 again before the answer screen opens. The screen also gets the row
     * index, the row's getTaskmng_id() and the task name as title.
     */
    private void openAnswerAfterclassZY(String taskid,String tasktype) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        SharedPrefs.put("positionPage", 0);

        Intent intent = new Intent(getActivity(), AnswerAfterclassZYActivity.class);
        intent.putExtra("taskid", taskid);
        intent.putExtra("taskmngid", dataList.get(selectedPosition).getTaskmng_id());
        intent.putExtra("position", selectedPosition);
        intent.putExtra("tasktype", tasktype);
        intent.putExtra("title", dataList.get(selectedPosition).getTaskname());
        intent.putExtra("taskdesc",dataList.get(selectedPosition).getTaskdesc());
        getActivity().startActivity(intent);
    }

    /**
     * Swipe refresh goes back to page 1 in replace mode, so the reply replaces the rows instead of
     * adding to them.
     */
    @Override
    public void onRefresh() {
        page = 1;
        loadingMore = false;
        presenter.requestAfterClassHistory(true,
                ApiParams.buildAfterClassTasksPaged(page, usetype, "2", taskmodule));
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String subjectedId = (String) SharedPrefs.get("subjected_id", "");

        Logger.debug("LogUtils:TabAfterClassHistoryRspFragment", HostHelper.getHost() +
                "?" + "service=App.Task.GetAfterClass" + "&token=***" + "&status=2&subjected=0");
    }

    @Override
    public void onFinish() {
        // Stops the swipe spinner. It is called from both branches of the list callback.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Handles the reply status. 200 advances page so the next load-more asks for the following
     * page. 403 hides the load-more footer and shows the server message. Other codes change
     * nothing.
     */
    @Override
    public void onAfterClassHistory(AfterClassHistoryRsp entry) {
        if (entry.getRet() == 200) {
            page++;
        } else if (entry.getRet() == 403) {
            adapter.hideLoadMore();
            ToastUtil.showToast(getContext(), "" + entry.getMsg());
        }

    }

    @Override
    public void onAfterClassHistoryList(List<AfterClassHistoryRsp.DataEntity> entry) {
        // A non-empty reply replaces the whole list after a refresh, and is appended after a
        // load-more request.
        if (entry != null && entry.size() > 0) {
            if (!loadingMore) {
                dataList.clear();
            }
            layoutError.setVisibility(View.GONE);
            // For example, with 20 rows shown, a load-more reply of 20 leaves 40 rows, while a
            // refresh reply of 20 leaves 20.
            dataList.addAll(entry);
            adapter.notifyDataSetChanged();
            onFinish();
        } else {
            // An empty or null reply stops the spinner. After a refresh it also clears the rows
            // and shows the error layout.
            if (!loadingMore) {
                dataList.clear();
            }
            adapter.notifyDataSetChanged();
            onFinish();

            if (!loadingMore) {
                layoutError.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter's teardown runs after the fragment's own.
        presenter.onDestroy();
    }

    public void onLoadComplete() {

    }

    @Override
    public void showLoading() {
        // Each call creates a new dialog and keeps only the latest in loadingDialog.
        loadingDialog = LoadingDialog.create(getActivity());
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Dismisses the dialog from showLoading, so that method must have run first.
        // LoadMoreHelper is then told the load is finished.
        loadingDialog.dismiss();
        refreshHelper.onLoadFinished();
    }

    @Override
    public void onClick(View v) {

    }
}
