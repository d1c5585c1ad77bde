/*
 * Loads the current after-class work through RemoteRequests and reports it to an
 * AfterClassNowCallback view. onMapResult records the refresh flag and starts the fetch. onSuccess
 * casts the result to AfterClassNowRsp and passes it to onCurrentLoaded. That method signals
 * onFinish2, forwards the raw response, then merges its data into the accumulated items list.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.AfterClassNowRsp;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.AfterClassNowCallback;
import com.my.studenthdpad.content.mvp.callbacks.view.AfterClassNowMapResultDestroyCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AfterClassNowPresenter extends BasePresenter implements AfterClassNowMapResultDestroyCallback {
    private RemoteRequests model = new RemoteRequests();
    private boolean isRefresh;
    private int page = 0;
    private List<AfterClassNowRsp.DataEntity> items = new ArrayList<>();

    @Override
    public void onSuccess(Object result) {
        onCurrentLoaded((AfterClassNowRsp) result);
    }

    public AfterClassNowPresenter(AfterClassNowCallback callback) {
        super(callback);
    }

    @Override
    public void onMapResult(boolean isRefresh, Map<String, String> map) {
        // This must be set before the fetch starts, because onCurrentLoaded reads it when the
        // reply arrives.
        this.isRefresh = isRefresh;
        model.fetchAfterClassNow(this, map);
    }

    public void onCurrentLoaded(AfterClassNowRsp rsp) {
        super.onSuccess(rsp);
        ((AfterClassNowCallback) view).onFinish2();
        ((AfterClassNowCallback) view).onAfterClassNow(rsp);
        if (isRefresh) {
            // A refresh replaces the list; otherwise new entries follow the earlier ones. For
            // example, loads of 8 and then 4 entries give 12 items.
            items.clear();
        }
        // With null data the view gets the existing list unchanged.
        if (rsp.getData() != null) {
            items.addAll(rsp.getData());
        }
        ((AfterClassNowCallback) view).onAfterClassNowList(items);
    }


}
