/*
 * Requests information through RemoteRequests and, on success, tells the InformationCallback view
 * to finish loading and passes it the InformationBean unchanged. Each loadInformation call
 * replaces the stored handle with the new request's Disposable.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.InformationBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.InformationCallback;
import com.my.studenthdpad.content.mvp.contract.callbacks.InformationLoader;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.Map;

public class InformationPresenter extends BasePresenter implements InformationLoader {

    private RemoteRequests repository;
    private boolean isRefresh;

    public InformationPresenter(InformationCallback viewCallback) {
        super(viewCallback);
        repository = new RemoteRequests();
    }

    @Override
    public void loadInformation(boolean isRefresh, Map<String, String> params) {
        // The refresh flag is stored, but nothing in this class changes its behaviour based on it.
        this.isRefresh= isRefresh;
        this.disposable= repository.fetchInformation(this,params);
    }

    @Override
    public void onSuccess(Object data) {
        // The cast expects an InformationBean; any other type throws ClassCastException.
        showInformation((InformationBean) data);
    }

    public void showInformation(InformationBean rsp) {
        super.onSuccess(rsp);
        ((InformationCallback) view).onFinish();
        ((InformationCallback) view).onInformation(rsp);
    }
}
