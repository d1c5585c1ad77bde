/*
 * Fetches the comprehensive report for the given parameters and passes it to a
 * ZongheResultCallback view. onMapResult starts the request through RemoteRequests'
 * fetchComprehensiveReport with this presenter as the receiver. onSuccess casts the result to
 * ZongheBean, and handleZonghe runs the base handling, then onFinish, then onZonghe.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.learnReport.ZongheBean;
import com.my.studenthdpad.content.mvp.contract.common.ZongheMapResultCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.ZongheResultCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.Map;

public class ZongheReportPresenter extends BasePresenter implements ZongheMapResultCallback {
    private RemoteRequests model = new RemoteRequests();

    public ZongheReportPresenter(ZongheResultCallback view) {
        super(view);
    }

    @Override
    public void onMapResult(boolean refreshing, Map<String, String> params) {
        // The returned subscription replaces whatever the inherited field held before.
        subscription = model.fetchComprehensiveReport(this, params);
    }

    public void handleZonghe(ZongheBean zongheBean) {
        super.onSuccess(zongheBean);
        ((ZongheResultCallback) view).onFinish();
        ((ZongheResultCallback) view).onZonghe(zongheBean);

    }

    @Override
    public void onSuccess(Object t) {
        // Any other result type fails this cast with ClassCastException.
        ZongheBean data = (ZongheBean) t;
        handleZonghe(data);
    }
}
