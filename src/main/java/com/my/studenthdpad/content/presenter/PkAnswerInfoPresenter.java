/*
 * Fetches PK answer information for the given parameters and hands the response to a
 * PkAnswerInfoCallback view. onMapResult records the refresh flag, resets page on a refresh, and
 * starts the request through RemoteRequests with this presenter as the receiver. onSuccess casts
 * the result, and handleAnswerInfo runs the base handling, then onFinish, then onPkAnswerInfo.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.PkAnswerInfoBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PkAnswerInfoCallback;
import com.my.studenthdpad.content.mvp.contract.common.PkAnswerInfoMapResultCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.Map;

public class PkAnswerInfoPresenter extends BasePresenter implements PkAnswerInfoMapResultCallback {
    private RemoteRequests model = new RemoteRequests();
    private int page = 0;
    private boolean refreshing;

    public PkAnswerInfoPresenter(PkAnswerInfoCallback view) {
        super(view);
    }

    @Override
    public void onMapResult(boolean refreshing, Map<String, String> params) {
        this.refreshing = refreshing;
        if (refreshing)
            page = 0;
        // The new subscription overwrites the inherited field, so only the latest request is held.
        subscription = model.fetchPkAnswerInfo(this, params);
    }

    public void handleAnswerInfo(PkAnswerInfoBean pkAnswerInfoBean) {
        super.onSuccess(pkAnswerInfoBean);
        ((PkAnswerInfoCallback) view).onFinish();
        ((PkAnswerInfoCallback) view).onPkAnswerInfo(pkAnswerInfoBean);

    }

    @Override
    public void onSuccess(Object t) {
        // Any other result type fails this cast with ClassCastException.
        PkAnswerInfoBean data = (PkAnswerInfoBean) t;
        handleAnswerInfo(data);
    }
}
