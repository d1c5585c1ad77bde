/*
 * Requests primary information data for the given parameters and forwards the response to an
 * InformationPrimaryCallback view. onMapResult starts the fetch through RemoteRequests with this
 * presenter as the receiver. onSuccess casts the delivered object, and handleInformationPrimary
 * runs the base handling, then onFinish, then onInformationPrimary, in that order.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.InformationPrimaryBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.InformationPrimaryCallback;
import com.my.studenthdpad.content.mvp.contract.common.InformationPrimaryMapResultCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.Map;

public class InformationPrimaryPresenter extends BasePresenter implements InformationPrimaryMapResultCallback{
    private RemoteRequests model = new RemoteRequests();
    private boolean refreshing;

    public InformationPrimaryPresenter(InformationPrimaryCallback view) {
        super(view);
    }

    @Override
    public void onMapResult(Map<String, String> params) {
        this.refreshing = refreshing;
        // Each call overwrites the inherited subscription field with the new request's
        // subscription.
        subscription = model.fetchInformationPrimary(this, params);
    }

    public void handleInformationPrimary(InformationPrimaryBean informationPrimaryBean) {
        // The base class sees the bean before the view does.
        super.onSuccess(informationPrimaryBean);
        ((InformationPrimaryCallback) view).onFinish();
        ((InformationPrimaryCallback) view).onInformationPrimary(informationPrimaryBean);

    }

    @Override
    public void onSuccess(Object t) {
        // A result of another type throws ClassCastException here.
        InformationPrimaryBean data = (InformationPrimaryBean) t;
        handleInformationPrimary(data);
    }
}
