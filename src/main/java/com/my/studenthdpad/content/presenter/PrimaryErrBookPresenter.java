/*
 * Fetches the primary error book overview for the given parameters and passes the response to a
 * PrimaryErrBookCallback view. onMapResult starts the request through RemoteRequests with this
 * presenter as the receiver, whatever the refreshing value. onSuccess casts the delivered object
 * to PrimaryErrBookMainBean. handlePrimaryErrBook then runs the base handling, calls onFinish and
 * forwards the bean unchanged.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.ErrBookMainBean;
import com.my.studenthdpad.content.entry.PrimaryErrBookMainBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PrimaryErrBookCallback;
import com.my.studenthdpad.content.mvp.contract.common.PrimaryErrBookMapResultCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PrimaryErrBookPresenter extends BasePresenter implements PrimaryErrBookMapResultCallback {
    private List<ErrBookMainBean> dataList =new ArrayList<>();
    private RemoteRequests model = new RemoteRequests();
    private int page = 0;

    public PrimaryErrBookPresenter(PrimaryErrBookCallback view) {
        super(view);
    }


    @Override
    public void onMapResult(boolean refreshing, Map<String, String> params) {
        model.fetchPrimaryErrBookMain(this, params);
    }

    public void handlePrimaryErrBook(PrimaryErrBookMainBean primaryErrBookMainBean) {
        // The base class sees the bean before the view is notified.
        super.onSuccess(primaryErrBookMainBean);
        ((PrimaryErrBookCallback) view).onFinish();
        ((PrimaryErrBookCallback) view).onPrimaryErrBookMain(primaryErrBookMainBean);

    }

    @Override
    public void onSuccess(Object t) {
        // Any other result type fails this cast with ClassCastException.
        PrimaryErrBookMainBean data = (PrimaryErrBookMainBean) t;
        handlePrimaryErrBook(data);
    }
}
