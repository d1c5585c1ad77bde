/*
 * onMapResult stores the refresh flag and starts the postBaseUpdate call, keeping its
 * subscription. The reply comes through onSuccess, is cast to BaseBean and reaches showSimpleBean.
 * Unlike the other BaseResultCallback presenters here, it signals the view through onFinish2
 * rather than onFinish.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.BaseResultCallback;
import com.my.studenthdpad.content.callbacks.LoadParamsRequest;
import com.my.studenthdpad.content.data.login.RemoteRequests;
import com.my.studenthdpad.content.entry.BaseBean;

import java.util.Map;

/**
 * Posts a base update and passes the BaseBean reply to BaseResultCallback.
 */
public class SimpleBeanPresenter extends BasePresenter implements LoadParamsRequest {

    private boolean refresh;
    private RemoteRequests model = new RemoteRequests();

    public SimpleBeanPresenter(BaseResultCallback view) {
        super(view);
    }

    @Override
    public void onSuccess(Object result) {
        showSimpleBean((BaseBean) result);
    }

    @Override
    public void onMapResult(boolean refresh, Map<String, String> params) {
        // The flag is stored, but nothing in the reply handling reads it.
        this.refresh = refresh;
        subscription = model.postBaseUpdate(this , params);
    }

    public void showSimpleBean(BaseBean value) {
        super.onSuccess(value);
        ((BaseResultCallback) view).onFinish2();

        ((BaseResultCallback) view).onBaseResult(value);
    }
}
