/*
 * Requests overtime data for the given parameters and reports the response to an OverTimeCallback
 * view. onMapResult starts the fetch through RemoteRequests with this presenter as the receiver.
 * onSuccess casts the result to OverTimeBean, and handleOverTime runs the base handling before
 * calling onFinish and onOverTime.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.OverTimeBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.OverTimeCallback;
import com.my.studenthdpad.content.mvp.contract.common.OverTimeMapResultCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.Map;

public class OverTimePresenter extends BasePresenter implements OverTimeMapResultCallback {
    private int page = 0;
    private RemoteRequests model = new RemoteRequests();

    public OverTimePresenter(OverTimeCallback view) {
        super(view);
    }

    @Override
    public void onMapResult(Map<String, String> params) {
        // The returned subscription overwrites the inherited field, so only the latest request is
        // kept.
        subscription = model.fetchOverTime(this,params);
    }

    public void handleOverTime(OverTimeBean overTimeBean) {
        super.onSuccess(overTimeBean);
        ((OverTimeCallback)view).onFinish();
        ((OverTimeCallback)view).onOverTime(overTimeBean);

    }

    @Override
    public void onSuccess(Object t) {
        // A result of another type throws ClassCastException here.
        OverTimeBean data = (OverTimeBean) t;
        handleOverTime(data);
    }
}
