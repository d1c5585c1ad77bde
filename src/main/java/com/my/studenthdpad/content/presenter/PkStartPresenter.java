/*
 * Requests PK start data for the given parameters and forwards the response to a PkStartCallback
 * view. onMapResult records the refresh flag, resets page on a refresh, and starts the fetch
 * through RemoteRequests with this presenter as the receiver. onSuccess casts the result to
 * PkStartBean, and handleStart runs the base handling, then onFinish, then onPkStart.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.CdTaskBean;
import com.my.studenthdpad.content.entry.PkStartBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PkStartCallback;
import com.my.studenthdpad.content.mvp.contract.common.PkStartMapResultCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PkStartPresenter extends BasePresenter implements PkStartMapResultCallback {
    private List<CdTaskBean.DataEntity> dataList = new ArrayList<>();
    private RemoteRequests model = new RemoteRequests();
    private int page = 0;
    private boolean refreshing;

    public PkStartPresenter(PkStartCallback view) {
        super(view);
    }

    @Override
    public void onMapResult(boolean refreshing, Map<String, String> params) {
        this.refreshing = refreshing;
        if (refreshing)
            page = 0;
        // The returned subscription replaces whatever the inherited field held before.
        subscription = model.fetchPkStart(this,  params);
    }

    public void handleStart(PkStartBean pkStartBean) {
        super.onSuccess(pkStartBean);
        ((PkStartCallback) view).onFinish();
        ((PkStartCallback) view).onPkStart(pkStartBean);

    }

    @Override
    public void onSuccess(Object t) {
        // A result of another type throws ClassCastException here.
        PkStartBean data = (PkStartBean) t;
        handleStart(data);
    }
}
