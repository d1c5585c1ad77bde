/*
 * Posts a base record through RemoteRequests and gives the BaseBean reply to a BaseResultCallback.
 * requestBase starts the call and keeps its subscription in the inherited field. onSuccess casts
 * the reply and passes it to showBase.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.BaseResultCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;
import com.my.studenthdpad.content.entry.BaseBean;

import java.util.Map;

public class BaseBeanPresenter extends BasePresenter {

    private RemoteRequests model = new RemoteRequests();
    private Map<String, String> params;

    public BaseBeanPresenter(BaseResultCallback view) {
        super(view);
    }

    @Override
    public void onSuccess(Object result) {
        showBase((BaseBean) result);
    }

    public void requestBase(Map<String, String> params) {
        subscription = model.postBaseRecord(this, params);
        this.params = params;
    }

    public void showBase(BaseBean value) {
        // The base handling runs first, then onFinish, and only then does the result reach the
        // view.
        super.onSuccess(value);
        ((BaseResultCallback) view).onFinish();
        ((BaseResultCallback) view).onBaseResult(value);
    }
}
