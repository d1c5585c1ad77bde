/*
 * Fetches the PK main tree for the given parameters and reports it to a PkMainTreeCallback view.
 * onMapResult records the refresh flag, resets page on a refresh, and starts the request through
 * RemoteRequests with this presenter as the receiver. onSuccess casts the result to
 * PkMainTreeBean, and handleMainTree runs the base handling, then onFinish, then onPkMainTree.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.CdTaskBean;
import com.my.studenthdpad.content.entry.PkMainTreeBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PkMainTreeCallback;
import com.my.studenthdpad.content.mvp.contract.common.PkMainTreeMapResultCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PkMainTreePresenter extends BasePresenter implements PkMainTreeMapResultCallback {
    private List<CdTaskBean.DataEntity> dataList = new ArrayList<>();
    private RemoteRequests model = new RemoteRequests();
    private int page = 0;
    private boolean refreshing;

    public PkMainTreePresenter(PkMainTreeCallback view) {
        super(view);
    }

    @Override
    public void onMapResult(boolean refreshing, Map<String, String> params) {
        this.refreshing = refreshing;
        if (refreshing)
            page = 0;
        // The new subscription overwrites the inherited field, so only the latest request is held.
        subscription = model.fetchPkMainTree(this, params);
    }

    public void handleMainTree(PkMainTreeBean pkMainTreeBean) {
        super.onSuccess(pkMainTreeBean);
        ((PkMainTreeCallback) view).onFinish();
        ((PkMainTreeCallback) view).onPkMainTree(pkMainTreeBean);

    }

    @Override
    public void onSuccess(Object t) {
        // Any other result type fails this cast with ClassCastException.
        PkMainTreeBean data = (PkMainTreeBean) t;
        handleMainTree(data);
    }
}
