/*
 * Sends a request through RemoteRequests.postBaseSync and reports the BaseBean reply to a
 * BaseResultCallback view. onMapResult records the refresh flag and starts the call, keeping it in
 * request. The model answers through onSuccess, which casts the result and calls onCdTaskLoaded.
 * That method runs the BasePresenter handling first, then signals onFinish, then delivers the
 * result.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.BaseBean;
import com.my.studenthdpad.content.entry.CdTaskBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.BaseResultCallback;
import com.my.studenthdpad.content.mvp.callbacks.view.CdTaskMapResultCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CdTaskListPresenter extends BasePresenter implements CdTaskMapResultCallback {
    private RemoteRequests model = new RemoteRequests();
    private boolean isRefresh;
    private int page = 0;
    private List<CdTaskBean.DataEntity> items = new ArrayList<>();

    public CdTaskListPresenter(BaseResultCallback callback) {
        super(callback);
    }

    @Override
    public void onMapResult(boolean isRefresh, Map<String, String> map) {
        this.isRefresh = isRefresh;
        if (isRefresh) {
            page = 0;
        }
        request = model.postBaseSync(this, map);
    }

    @Override
    public void onSuccess(Object result) {
        // Any result that is not a BaseBean fails here with ClassCastException.
        onCdTaskLoaded((BaseBean) result);
    }

    public void onCdTaskLoaded(BaseBean rsp) {
        // Base handling runs first; onFinish reaches the view before onBaseResult.
        super.onSuccess(rsp);
        ((BaseResultCallback) view).onFinish();
        ((BaseResultCallback) view).onBaseResult(rsp);
    }
}
