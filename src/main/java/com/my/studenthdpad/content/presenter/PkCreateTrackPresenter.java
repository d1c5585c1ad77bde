/*
 * Requests PK track creation data for the given parameters and passes the response to a
 * PkCreateTrackCallback view. onMapResult records the refresh flag, resets page on a refresh, and
 * starts the fetch through RemoteRequests with this presenter as the receiver. onSuccess casts the
 * result to PkCreateTrackBean. handleCreateTrack then runs the base handling, calls onFinish and
 * forwards the bean unchanged.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.CdTaskBean;
import com.my.studenthdpad.content.entry.PkCreateTrackBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PkCreateTrackCallback;
import com.my.studenthdpad.content.mvp.contract.common.PkCreateTrackMapResultCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PkCreateTrackPresenter extends BasePresenter implements PkCreateTrackMapResultCallback {
    private List<CdTaskBean.DataEntity> dataList = new ArrayList<>();
    private RemoteRequests model = new RemoteRequests();
    private int page = 0;
    private boolean refreshing;

    public PkCreateTrackPresenter(PkCreateTrackCallback view) {
        super(view);
    }

    @Override
    public void onMapResult(boolean refreshing, Map<String, String> params) {

        this.refreshing = refreshing;
        if (refreshing)
            page = 0;
        // The returned subscription replaces whatever the inherited field held before this call.
        subscription = model.fetchPkCreateTrack(this,  params);
    }

    public void handleCreateTrack(PkCreateTrackBean pkCreateTrackBean) {
        // The base class sees the bean before the view is notified.
        super.onSuccess(pkCreateTrackBean);
        ((PkCreateTrackCallback) view).onFinish();
        ((PkCreateTrackCallback) view).onPkCreateTrack(pkCreateTrackBean);

    }

    @Override
    public void onSuccess(Object t) {
        // A result of another type throws ClassCastException here.
        PkCreateTrackBean data = (PkCreateTrackBean) t;
        handleCreateTrack(data);
    }
}
