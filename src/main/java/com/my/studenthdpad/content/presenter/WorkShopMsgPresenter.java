/*
 * Fetches workshop messages through RemoteRequests.fetchWorkShopMsg and reports the
 * WorkShopMsgBean to a WorkShopMsgCallback view. onMapResult ignores its refresh flag and sends
 * only the user info map. onSuccess casts the reply and calls onMessageLoaded.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.WorkShopMsgBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.IWorkShopMsgPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.WorkShopMsgCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.Map;

public class WorkShopMsgPresenter extends BasePresenter implements IWorkShopMsgPresenter {
    private RemoteRequests model = new RemoteRequests();

    public WorkShopMsgPresenter(WorkShopMsgCallback callback) {
        super(callback);
    }

    @Override
    public void onMapResult(boolean isRefresh, Map<String, String> userInfo) {
        model.fetchWorkShopMsg(this, userInfo);
    }

    @Override
    public void onSuccess(Object result) {
        onMessageLoaded((WorkShopMsgBean) result);
    }

    public void onMessageLoaded(WorkShopMsgBean rsp) {
        // Base handling runs first; the view then receives the data, and only afterwards onFinish.
        super.onSuccess(rsp);
        ((WorkShopMsgCallback) view).onWorkShopMsg(rsp);
        ((WorkShopMsgCallback) view).onFinish();
    }
}
