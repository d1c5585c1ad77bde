/*
 * Fetches update information through RemoteRequests and passes the UpdateBean reply to an
 * UpdateCallback. onMapResult sends the caller's params straight to fetchUpdate and keeps the
 * subscription, taking no notice of the refresh flag. onSuccess casts the reply and hands it to
 * showUpdate, which calls onFinish and then delivers the bean.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.callbacks.RefreshParamsRequest;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.UpdateCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;
import com.my.studenthdpad.content.entry.CdTaskBean;
import com.my.studenthdpad.content.entry.UpdateBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UpdatePresenter extends BasePresenter implements RefreshParamsRequest {

    private int page = 0;
    private List<CdTaskBean.DataEntity> dataList = new ArrayList<>();

    private RemoteRequests model = new RemoteRequests();
    public UpdatePresenter(UpdateCallback view) {
        super(view);
    }

    @Override
    public void onSuccess(Object result) {
        showUpdate((UpdateBean) result);
    }

    @Override
    public void onMapResult(boolean refresh, Map<String, String> params) {
        // No page or refresh state is kept, so every call sends a fresh request with exactly the
        // given params.
        subscription = model.fetchUpdate(this, params);
    }

    public void showUpdate(UpdateBean value) {
        super.onSuccess(value);
        ((UpdateCallback) view).onFinish();
        ((UpdateCallback) view).onUpdate(value);
    }
}
