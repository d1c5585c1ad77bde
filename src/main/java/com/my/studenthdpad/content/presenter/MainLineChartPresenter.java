/*
 * Loads the main line chart data through RemoteRequests when the view calls loadMainLineChart. On
 * success, the view gets onFinish and then the whole MainLineChartBean, with no check on its
 * content. A refresh sets the stored page back to 0 before the request.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.MainLineChartBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.MainLineChartCallback;
import com.my.studenthdpad.content.mvp.contract.callbacks.MainLineChartLoader;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.Map;

public class MainLineChartPresenter extends BasePresenter implements MainLineChartLoader {
    private int page=0;
    private RemoteRequests repository;
    private boolean isRefresh;

    public MainLineChartPresenter(MainLineChartCallback viewCallback) {
        super(viewCallback);
        repository = new RemoteRequests();
    }

    @Override
    public void onSuccess(Object data) {
        // The cast expects a MainLineChartBean; any other type throws ClassCastException.
        showMainLineChart((MainLineChartBean) data);
    }

    public void showMainLineChart(MainLineChartBean rsp) {
        super.onSuccess(rsp);
        ((MainLineChartCallback) view).onFinish();

        ((MainLineChartCallback) view).onMainLineChart(rsp);
    }

    @Override
    public void loadMainLineChart(boolean isRefresh, Map<String, String> params) {
        this.isRefresh= isRefresh;
        if (this.isRefresh) {
            // Only a refresh sets the page to 0; nothing here advances it.
            page = 0;
        }
        this.disposable= repository.fetchMainLineChart(this,params);
    }
}
