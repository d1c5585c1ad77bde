/*
 * Requests the Zonghe summary through RemoteRequests for a parameter map and shows the resulting
 * ZongheBean. createPageNum and onMapResult both lead to the same request.
 */
package com.my.studenthdpad.content.presenter2;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.learnReport.ZongheBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.MapResultCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.ZongheCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.Map;

public class OverallReportPresenter extends BasePresenter implements MapResultCallback {

    RemoteRequests overallModel = new RemoteRequests();

    public OverallReportPresenter(ZongheCallback callback) {
        super(callback);
    }

    /**
     * The same request, as the book reader asks for it.
     */
    public void createPageNum(boolean refresh, Map<String, String> params) {
        // Delegates straight to onMapResult, so refresh and params are handled exactly as they are
        // there.
        onMapResult(refresh, params);
    }

    @Override
    public void onMapResult(boolean refresh, Map<String, String> map) {
        // refresh is unused; the returned handle replaces the base class's subscription.
        subscription = overallModel.fetchZongheSummary(this, map);
    }

    @Override
    public void onSuccess(Object object) {
        showOverall((ZongheBean) object);
    }

    /**
     * 展示数据
     */
    public void showOverall(ZongheBean bean){
        // Unlike the other report presenters here, the view gets onFinish before onZonghe delivers
        // the data.
        super.onSuccess(bean);
        ((ZongheCallback) baseView).onFinish();
        ((ZongheCallback) baseView).onZonghe(bean);
    }

}
