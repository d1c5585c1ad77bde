/*
 * Fetches workshop operation data through RemoteRequests.fetchWorkShopOperate and reports the
 * WorkShopOperateBean to a WorkShopOperateCallback view. onMapResult ignores its refresh flag and
 * forwards only the map. The model's onSuccess casts the reply and calls onOperateLoaded.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.WorkShopOperateBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.MapResultCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.WorkShopOperateCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.Map;

public class WorkShopOperatePresenter extends BasePresenter implements MapResultCallback {
    private RemoteRequests model = new RemoteRequests();

    public WorkShopOperatePresenter(WorkShopOperateCallback callback) {
        super(callback);
    }

    @Override
    public void onMapResult(boolean isRefresh, Map<String, String> map) {
        model.fetchWorkShopOperate(this, map);
    }

    @Override
    public void onSuccess(Object result) {
        onOperateLoaded((WorkShopOperateBean) result);
    }

    public void onOperateLoaded(WorkShopOperateBean rsp) {
        // Base handling runs first; the view gets the data before onFinish.
        super.onSuccess(rsp);
        ((WorkShopOperateCallback) view).onWorkShopOperate(rsp);
        ((WorkShopOperateCallback) view).onFinish();
    }
}
