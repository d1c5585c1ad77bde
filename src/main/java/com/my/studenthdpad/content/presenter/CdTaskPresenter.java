/*
 * Loads CD tasks through RemoteRequests and builds them into one list that is kept across loads.
 * loadTasks records whether this load is a refresh and starts the request. showTasks later reads
 * that flag to decide whether to clear the list before adding the new items. The view always
 * receives the full list.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.CdTaskCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;
import com.my.studenthdpad.content.entry.CdTaskBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CdTaskPresenter extends BasePresenter {

    private int page = 0;
    private boolean refresh;
    private List<CdTaskBean.DataEntity> dataList = new ArrayList<>();

    private RemoteRequests model = new RemoteRequests();
    public CdTaskPresenter(CdTaskCallback view) {
        super(view);
    }

    @Override
    public void onSuccess(Object result) {
        showTasks((CdTaskBean) result);
    }

    public void loadTasks(boolean refresh, Map<String, String> params) {
        this.refresh = refresh;
        if (refresh)
            page = 0;
        subscription = model.fetchCdTask(this, params);
    }

    public void showTasks(CdTaskBean value) {
        super.onSuccess(value);
        ((CdTaskCallback) view).onFinish();
        // A null or empty reply returns after onFinish and keeps the earlier items, even on a
        // refresh.
        if (value.getData() == null || value.getData().size() == 0) {
            return;
        }
        if (refresh)
            dataList.clear();
        // For example, three items and then a non-refresh load of two give five. A refresh load of
        // two gives two.
        dataList.addAll(value.getData());
        ((CdTaskCallback) view).onCdTaskList(dataList);
    }
}
