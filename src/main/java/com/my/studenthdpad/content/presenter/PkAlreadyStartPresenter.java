/*
 * Requests the already-started PK data for the given parameters and forwards the response to a
 * PkAlreadyStartCallback view. onMapResult records the refresh flag, resets page on a refresh, and
 * starts the fetch through RemoteRequests with this presenter as the receiver. onSuccess casts the
 * result to PkAlreadyStartBean. handleAlreadyStart then runs the base handling, calls onFinish and
 * passes the bean on unchanged.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.CdTaskBean;
import com.my.studenthdpad.content.entry.PkAlreadyStartBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PkAlreadyStartCallback;
import com.my.studenthdpad.content.mvp.contract.common.PkAlreadyStartMapResultCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PkAlreadyStartPresenter extends BasePresenter implements PkAlreadyStartMapResultCallback {
    private List<CdTaskBean.DataEntity> dataList = new ArrayList<>();
    private RemoteRequests model = new RemoteRequests();
    private int page = 0;
    private boolean refreshing;

    public PkAlreadyStartPresenter(PkAlreadyStartCallback view) {
        super(view);
    }

    @Override
    public void onMapResult(boolean refreshing, Map<String, String> params) {
        this.refreshing = refreshing;
        if (refreshing)
            page = 0;
        // The returned subscription replaces whatever the inherited field held before.
        subscription = model.fetchPkAlreadyStart(this,  params);
    }

    public void handleAlreadyStart(PkAlreadyStartBean pkRecordBean) {
        // The base class sees the bean before the view is notified.
        super.onSuccess(pkRecordBean);
        ((PkAlreadyStartCallback) view).onFinish();
        ((PkAlreadyStartCallback) view).onPkAlreadyStart(pkRecordBean);

    }

    @Override
    public void onSuccess(Object t) {
        // A result of another type throws ClassCastException here.
        PkAlreadyStartBean data = (PkAlreadyStartBean) t;
        handleAlreadyStart(data);
    }
}
