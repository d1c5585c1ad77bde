/*
 * Fetches smart pen dot data through RemoteRequests and passes the GetSmartPenDotBean reply to a
 * SmartPenDotCallback. requestDot starts the call and keeps the subscription. onSuccess casts the
 * reply and hands it to showDot, which calls onFinish and then delivers the bean unchanged.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.SmartPenDotCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;
import com.my.studenthdpad.content.entry.GetSmartPenDotBean;

import java.util.Map;

public class GetSmartPenDotPresenter extends BasePresenter {

    private RemoteRequests model = new RemoteRequests();
    private Map<String, String> params;

    public GetSmartPenDotPresenter(SmartPenDotCallback view) {
        super(view);
    }

    @Override
    public void onSuccess(Object result) {
        showDot((GetSmartPenDotBean) result);
    }

    public void requestDot(Map<String, String> params) {
        subscription = model.fetchSmartPenDot(this, params);
        // These params are recorded after the request has already been sent.
        this.params = params;
    }

    public void showDot(GetSmartPenDotBean value) {
        super.onSuccess(value);
        ((SmartPenDotCallback) view).onFinish();
        ((SmartPenDotCallback) view).onSmartPenDot(value);
    }
}
