/*
 * Shows a student's report lists for one subject at a time, either history entries or paged task
 * reports, depending on the "type" argument (default "taskReport"). initViews requests the subject
 * list, and onPeriodKnowledgeList builds the horizontal subject tabs and requests the entries for
 * selectedSubjectIndex. Later requests come from subject taps, pull-to-refresh and, for task
 * reports, scrolling to the end. History answers arrive in onXueQing and fill historyAdapter; task
 * answers arrive in onTaskReport and fill taskAdapter, with page and refreshing deciding whether a
 * page replaces or extends taskReportData. The task request is built from the page number alone,
 * and the subject id is written to shared preferences just before it. Tapping an entry opens
 * ZiZhuWebActivity with its id and the report type.
 */
package com.my.studenthdpad.content.activity.fragment.LearnReport;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.ZiZhuWebActivity;
import com.my.studenthdpad.content.adapter.xueqing.HistoryRvAdapter;
import com.my.studenthdpad.content.adapter.xueqing.TaskReportAdapter;
import com.my.studenthdpad.content.adapter.xueqing.TaskSubTitleRvAdapter;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseFragment;
import com.my.studenthdpad.content.base.BaseListAdapter;
import com.my.studenthdpad.content.config.AppConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PeriodKnowledgeCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.TaskReportCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.XueQingCallback;
import com.my.studenthdpad.content.presenter.PeriodKnowledgePresenter;
import com.my.studenthdpad.content.presenter2.TaskReportPresenter;
import com.my.studenthdpad.content.presenter2.LearningSituationPresenter;
import com.my.studenthdpad.content.entry.PeriodKnowledge;
import com.my.studenthdpad.content.entry.PkRecordBean;
import com.my.studenthdpad.content.entry.learnReport.TaskReportBean;
import com.my.studenthdpad.content.entry.learnReport.XueQingBean;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class TaskReportFragment extends BaseFragment
        implements TaskReportAdapter.OnItemClickListener, TaskSubTitleRvAdapter.OnSubtitleSelectedListener,
        BaseListAdapter.OnItemClickListener, PeriodKnowledgeCallback, TaskReportCallback,
        XueQingCallback {

    @BindView(R.id.rv_subject)
    RecyclerView rv_subject;
    @BindView(R.id.trfg_rv)
    RecyclerView rv;
    @BindView(R.id.tv_setTile)
    TextView tv_setTile;
    @BindView(R.id.ll_back)
    LinearLayout llback;
    @BindView(R.id.load_error)
    RelativeLayout rl_load_error;
    @BindView(R.id.trfg_swipe)
    SwipeRefreshLayout swipeRefreshLayout;

    private PeriodKnowledgePresenter reportPresenter;
    LoadingDialog loadingDialog;
    HistoryRvAdapter historyAdapter;
    /**
     * History entries shown by historyAdapter; every onXueQing clears and refills them.
     */
    List<XueQingBean.DataBean> list = new ArrayList<>();
    /**
     * Task entries from every page loaded so far for the current subject; onItemClick2 indexes
     * into this list.
     */
    List<TaskReportBean.DataBean> taskReportData = new ArrayList<>();
    ConstraintLayout topTitleLayout;
    /**
     * Restored from the saved "isHint" flag; when true, the top title bar is hidden.
     */
    boolean hintVisible = false;
    LearningSituationPresenter knowledgePresenter;
    TaskReportPresenter taskPresenter;
    TaskReportAdapter taskAdapter;
    /**
     * The strings "zhineng", "riqing", "pk" and "taskReport" each pick a different request; any
     * other value loads nothing.
     */
    String reportType = "taskReport";
    List<PeriodKnowledge.DataEntity> subjectList = new ArrayList<>();
    PkRecordBean pkRecord;
    boolean firstLoad = true;
    /**
     * Index into subjectList of the subject being shown; it is not reset when a new subject list
     * arrives.
     */
    int selectedSubjectIndex = 0;
    /**
     * Task-list page last requested, starting at 1; it rises on each scroll to the end and steps
     * back when the server answers 403.
     */
    int page = 1;
    /**
     * True when the next task answer must replace taskReportData instead of being appended to it.
     */
    Boolean refreshing = true;
    List<String> subjectNames = new ArrayList<>();

    public static TaskReportFragment newInstance(String type) {
        TaskReportFragment taskReportFragment = new TaskReportFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        taskReportFragment.setArguments(args);
        return taskReportFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_taskreport;
    }

    @Override
    public void initViews(View mRootView, Bundle savedInstanceState) {
        list.clear();
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");

        Bundle arguments = getArguments();
        if (arguments != null) {
            reportType = arguments.getString("type");
        }

        // firstLoad keeps the subject presenter from being created again when initViews reruns on
        // the same instance. The subject list is fetched for every new view, starting at page 1.
        if (firstLoad) {
            firstLoad = false;
            reportPresenter = new PeriodKnowledgePresenter(this);
        }
        page = 1;
        refreshing = true;
        reportPresenter.loadPeriodKnowledge(true, ApiParams.buildSubjectList(AppConfig.deviceType));

        if (knowledgePresenter == null) {
            knowledgePresenter = new LearningSituationPresenter(this);
        }
        if (taskPresenter == null) {
            taskPresenter = new TaskReportPresenter(this);
        }

        topTitleLayout = (ConstraintLayout) mRootView.findViewById(R.id.trfg_top_title);
        llback.setVisibility(View.GONE);
        Log.d(TAG, "initView: isHint " + hintVisible);

        tv_setTile.setText("学情报告");

        // The history adapter is built for every type, but for task reports the next step swaps in
        // taskAdapter, so rv then shows only task entries.
        historyAdapter = new HistoryRvAdapter(getContext(), list);
        historyAdapter.setOnItemClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(manager);
        rv.setAdapter(historyAdapter);

        taskAdapter = new TaskReportAdapter();
        if(reportType.equals("taskReport")){
            rv.setAdapter(taskAdapter);
            //上拉加载监听
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // When scrolling stops, refreshing is cleared so the next answer appends. If
                    // the last item is visible, page goes up and that page is requested; for
                    // example, with 10 items and last visible index 9 (≥ 9), page 1 becomes 2.
                    if(newState == RecyclerView.SCROLL_STATE_IDLE){
                        refreshing = false;
                        if(layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() -1){
                            page++;
                            if(subjectList.size() > 0 && subjectList != null){
                                PeriodKnowledge.DataEntity subject = subjectList.get(selectedSubjectIndex);
                                SharedPrefs.init(ApplicationHelper.context,"HDPadUserSpCache");
                                SharedPrefs.put("subjected_id",subject.getSubjectcd());
                                taskPresenter.onMapResult(false, ApiParams.buildTaskList(page));
                            }
                        }
                    }
                }
            });
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over at page 1 and replaces the loaded entries. With no
                // subjects yet, the spinner is stopped at once; otherwise it stops when onXueQing
                // or onTaskReport gets the answer.
                refreshing = true;
                page = 1;
                if(subjectList.size() > 0 && subjectList != null){
                    PeriodKnowledge.DataEntity subject = subjectList.get(selectedSubjectIndex);
                    if(subject != null){
                        if(reportType.equals("zhineng")){
                            knowledgePresenter.onMapResult(true, ApiParams.buildTeaEvaHistory(subject.getSubjectcd()));
                            SharedPrefs.put("type","zhineng");
                        }else if(reportType.equals("riqing")){
                            knowledgePresenter.onMapResult(true, ApiParams.buildTeaStudyHistory(subject.getSubjectcd()));
                            SharedPrefs.put("type","riqing");
                        }else if(reportType.equals("taskReport")){
                            SharedPrefs.init(ApplicationHelper.context,"HDPadUserSpCache");
                            SharedPrefs.put("subjected_id",subject.getSubjectcd());
                            SharedPrefs.put("type","taskReport");
                            taskPresenter.onMapResult(true, ApiParams.buildTaskList(page));
                        }else if(reportType.equals("pk")){
                            SharedPrefs.put("type","pk");
                            knowledgePresenter.onMapResult(true, ApiParams.buildTeaPkHistory(subject.getSubjectcd()));
                        }
                    }
                }else{
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        updateTopTitleVisibility();       //根据 hintVisible 的值决定是否隐藏 topTitleLayout
    }

    //根据 hintVisible 的值决定是否隐藏 topTitleLayout
    public void updateTopTitleVisibility() {
        if (topTitleLayout != null && hintVisible) {
            topTitleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without saved state nothing is restored, and the first load is left to the subject list
        // request made in initViews.
        if (savedInstanceState == null) return;
        hintVisible = savedInstanceState.getBoolean("isHint");
        pkRecord = (PkRecordBean) savedInstanceState.getSerializable("pkRecord");

        Log.d(TAG, "loadData: " + hintVisible);
        // Only the two history types are reloaded here, and only if subjects are already held;
        // task and pk lists wait for the subject list answer.
        if (subjectList.size() > 0 && subjectList != null) {
            PeriodKnowledge.DataEntity subject = subjectList.get(selectedSubjectIndex);
            if (subject != null) {
                if (reportType.equals("zhineng")) {
                    knowledgePresenter.onMapResult(true, ApiParams.buildTeaEvaHistory(subject.getSubjectcd()));
                } else if (reportType.equals("riqing")) {
                    knowledgePresenter.onMapResult(true, ApiParams.buildTeaStudyHistory(subject.getSubjectcd()));
                }
            }
        }

        updateTopTitleVisibility();
    }

    @Override
    public void onTaskReport(TaskReportBean taskReportBean) {
        // 200 carries a page of entries; 403 means the requested page is past the last one.
        int ret = taskReportBean.getRet();
        if(ret == 200){
            List<TaskReportBean.DataBean> data = taskReportBean.getData();
            // A refresh or subject change drops earlier pages before adding this one; a
            // scroll-triggered page is appended.
            if(refreshing) taskReportData.clear();
            if (data != null) {
                if (rl_load_error != null) {
                    rl_load_error.setVisibility(View.GONE);
                }
                taskReportData.addAll(data);
                refreshing = false;
            }else{
                // A null data list shows the white error overlay; on a refresh, the adapter then
                // receives an empty list.
                rl_load_error.setVisibility(View.VISIBLE);
                rl_load_error.setBackgroundColor(0xFFFFFFFF);
            }
            taskAdapter.setData(taskReportData);
            taskAdapter.setOnItemClickListener(this);
            if(swipeRefreshLayout != null){
                swipeRefreshLayout.setRefreshing(false);
            }

        }else if(ret == 403){
            // Undoes the increment from the scroll listener so the same page is asked for next
            // time; for example, a 403 for page 3 sets page back to 2.
            page--;
            Toast.makeText(mActivity, "已经是最后一页了", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onXueQing(XueQingBean xueQingBean) {
        // The list is replaced, not extended. A failed or empty answer shows the error overlay
        // over an empty list, and the spinner stops in every case.
        list.clear();
        if (xueQingBean != null && xueQingBean.getRet() == 200) {
            List<XueQingBean.DataBean> data = xueQingBean.getData();
            if (data != null && data.size() > 0) {
                rl_load_error.setVisibility(View.GONE);
                list.addAll(data);
            } else {
                rl_load_error.setVisibility(View.VISIBLE);
                rl_load_error.setBackgroundColor(0xFFFFFFFF);
            }
        } else {
            rl_load_error.setVisibility(View.VISIBLE);
            rl_load_error.setBackgroundColor(0xFFFFFFFF);
        }
        Log.d(TAG, "updateXueQing: " + list.size());
        historyAdapter.setList(list);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onPeriodKnowledgeList(List<PeriodKnowledge.DataEntity> list) {
        // Here list is the subject list parameter, not the history field.
        subjectList.clear();
        subjectNames.clear();
        subjectList.addAll(list);

        for (PeriodKnowledge.DataEntity result : list) {
            subjectNames.add(result.getSubjectname());
        }

        // A new tab adapter is built for each answer, replacing the previous one.
        TaskSubTitleRvAdapter subtitlemenuRvAdapter = new TaskSubTitleRvAdapter(getContext(), subjectNames);
        subtitlemenuRvAdapter.setOnSubtitleSelectedListener(this);

        rv_subject.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv_subject.setAdapter(subtitlemenuRvAdapter);

        // Requests entries for the subject at selectedSubjectIndex, so they match the subject last
        // chosen on this instance.
        if (list.size() > 0 && list != null) {
            PeriodKnowledge.DataEntity selectedSubject = list.get(selectedSubjectIndex);
            if (selectedSubject != null) {
                if (reportType.equals("zhineng")) {
                    knowledgePresenter.onMapResult(true, ApiParams.buildTeaEvaHistory(selectedSubject.getSubjectcd()));
                } else if (reportType.equals("riqing")) {
                    knowledgePresenter.onMapResult(true, ApiParams.buildTeaStudyHistory(selectedSubject.getSubjectcd()));
                } else if (reportType.equals("taskReport")) {
                    SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
                    SharedPrefs.put("subjected_id", selectedSubject.getSubjectcd());
                    taskPresenter.onMapResult(true, ApiParams.buildTaskList(page));
                } else if (reportType.equals("pk")) {
                    knowledgePresenter.onMapResult(true, ApiParams.buildTeaPkHistory(selectedSubject.getSubjectcd()));
                }
            }
        }
    }

    public void onHideError() {

    }

    @Override
    public void showLoading() {
        // Each call creates a new dialog; hideLoading dismisses only the most recent one, so the
        // calls are meant to come in pairs.
        loadingDialog = LoadingDialog.create(getContext());
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }


    @Override
    public void onSubtitleSelected(int position, String subtitle) {
        Log.d(TAG, "onItemClick: " + reportType + "position" + position);
        refreshing = true;
        if (subjectList != null && subjectList.size() > 0) {
            // Tapping the current subject again requests nothing; a different subject restarts at
            // page 1 and replaces the list.
            if (position != selectedSubjectIndex && position >= 0) {
                page = 1;
                PeriodKnowledge.DataEntity selectedSubject = subjectList.get(position);
                if (selectedSubject != null) {
                    String subjectCd = selectedSubject.getSubjectcd();
                    loadListData(reportType, subjectCd);
                }
            }
        }
        // In either case, selectedSubjectIndex ends equal to position.
        selectedSubjectIndex = (position == selectedSubjectIndex) ? selectedSubjectIndex : position;
    }

    private void loadListData(String type, String subjectCd) {
        Log.d(TAG, "loadListData: " + subjectCd + "type" + type);
        // For task reports the current page is used, which onSubtitleSelected has just reset to 1.
        // Unknown types send no request.
        switch (type) {
            case "zhineng":
                Log.d(TAG, "loadListData: ----------zhineng");
                knowledgePresenter.onMapResult(true, ApiParams.buildTeaEvaHistory(subjectCd));
                break;
            case "riqing":
                knowledgePresenter.onMapResult(true, ApiParams.buildTeaStudyHistory(subjectCd));
                break;
            case "pk":
                knowledgePresenter.onMapResult(true, ApiParams.buildTeaPkHistory(subjectCd));
                break;
            case "taskReport":
                SharedPrefs.init(ApplicationHelper.context,"HDPadUserSpCache");
                SharedPrefs.put("subjected_id",subjectCd);
                SharedPrefs.put("type","taskReport");
                taskPresenter.onMapResult(true, ApiParams.buildTaskList(page));
                break;
        }
    }

    @Override
    public void onItemClick(int position) {

        Log.d(TAG, "onItemClick: " + position);

        // position indexes the history list, so this listener serves historyAdapter entries.
        String id = list.get(position).getId();
        Intent intent = new Intent(getContext(), ZiZhuWebActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", reportType);
        startActivity(intent);
    }

    @Override
    public void onItemClick2(int position) {
        // Task entries open by their taskmng_id, in the same activity as history entries.
        String id = taskReportData.get(position).getTaskmng_id();
        Intent intent = new Intent(getContext(), ZiZhuWebActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", reportType);
        startActivity(intent);
    }

    @Override
    public void onFinish() {

    }
}
