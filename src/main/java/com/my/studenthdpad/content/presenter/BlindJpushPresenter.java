/*
 * Asks the server through RemoteRequests, using fetchBlindJpush, and passes the BlindJpushBean
 * reply to a BlindJpushCallback. onMapResult starts the request and keeps its subscription.
 * onSuccess casts the reply and hands it to showBlindJpush, which forwards the bean unchanged.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.BlindJpushCallback;
import com.my.studenthdpad.content.callbacks.RefreshParamsRequest;
import com.my.studenthdpad.content.data.login.RemoteRequests;
import com.my.studenthdpad.content.entry.BlindJpushBean;

import java.util.Map;

public class BlindJpushPresenter extends BasePresenter implements RefreshParamsRequest {

    private RemoteRequests model = new RemoteRequests();
    public BlindJpushPresenter(BlindJpushCallback view) {
        super(view);
    }

    @Override
    public void onSuccess(Object result) {
        showBlindJpush((BlindJpushBean) result);
    }

    @Override
    public void onMapResult(boolean refresh, Map<String, String> params) {
        ((BlindJpushCallback) view).onFinish();
        subscription = model.fetchBlindJpush(this, params);
    }

    public void showBlindJpush(BlindJpushBean value) {
        super.onSuccess(value);
        ((BlindJpushCallback) view).onFinish();
        ((BlindJpushCallback) view).onBlindJpush(value);
    }
}
