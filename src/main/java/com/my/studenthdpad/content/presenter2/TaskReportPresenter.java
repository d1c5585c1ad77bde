/*
 * Fetches a TaskReportBean through RemoteRequests.fetchTaskReport for the given map and hands it
 * to the view, calling onFinish first and onTaskReport after.
 */
package com.my.studenthdpad.content.presenter2;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.learnReport.TaskReportBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.MapResultCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.TaskReportCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TaskReportPresenter extends BasePresenter implements MapResultCallback {

    private int page = 0;
    private List<TaskReportBean.DataBean> items = new ArrayList<>();

    private RemoteRequests taskModel = new RemoteRequests();

    private boolean refresh;

    public TaskReportPresenter(TaskReportCallback callback) {
        super(callback);
    }

    @Override
    public void onMapResult(boolean refresh, Map<String, String> map) {
        this.refresh = refresh;
        // The returned handle replaces the base class's subscription, and the map is passed on
        // unchanged.
        subscription = taskModel.fetchTaskReport(this, map);
    }

    @Override
    public void onSuccess(Object object) {
        // The reply is cast to TaskReportBean, so any other type throws ClassCastException.
        showTasks((TaskReportBean) object);
    }

    /**
     * 展示任务
     */
    public void showTasks(TaskReportBean bean){
        // The base success handling runs before either view callback.
        super.onSuccess(bean);
        ((TaskReportCallback) baseView).onFinish();
        ((TaskReportCallback) baseView).onTaskReport(bean);
    }

}
