/*
 * Requests data via RemoteRequests.fetchVipCanUse and reports the VipCanUseBean to a
 * VipCanUseCallback view. onMapResult ignores the refresh flag, starts the call and keeps it in
 * request. onSuccess casts the reply and calls onVipCanUseLoaded.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.VipCanUseBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.MapResultCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.VipCanUseCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.Map;

public class VipCanUsePresenter extends BasePresenter implements MapResultCallback {
    private RemoteRequests model = new RemoteRequests();

    public VipCanUsePresenter(VipCanUseCallback callback) {
        super(callback);
    }

    @Override
    public void onMapResult(boolean isRefresh, Map<String, String> map) {
        this.request = model.fetchVipCanUse(this, map);
    }

    @Override
    public void onSuccess(Object result) {
        onVipCanUseLoaded((VipCanUseBean) result);
    }

    public void onVipCanUseLoaded(VipCanUseBean rsp) {
        // Base handling runs first, then onFinish, then the result is delivered.
        super.onSuccess(rsp);
        ((VipCanUseCallback) view).onFinish();
        ((VipCanUseCallback) view).onVipCanUse(rsp);
    }
}
