/*
 * Fetches the error book overview through RemoteRequests and passes the ErrBookMainBean reply to
 * an ErrBookMainCallback. onMapResult records the refresh flag, resets the page count on a refresh
 * and starts the request. onSuccess casts the reply and hands it to showErrBookMain, which calls
 * onFinish and then forwards the bean whole, with no filtering or gathering.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.ErrBookMainCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.ErrBookMainRequest;
import com.my.studenthdpad.content.data.login.RemoteRequests;
import com.my.studenthdpad.content.entry.ErrBookMainBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ErrBookMainPresenter extends BasePresenter implements ErrBookMainRequest {

    private int page = 0;
    private boolean refresh;
    private List<ErrBookMainBean> dataList = new ArrayList<>();

    private RemoteRequests model = new RemoteRequests();

    public ErrBookMainPresenter(ErrBookMainCallback view) {
        super(view);
    }

    @Override
    public void onSuccess(Object result) {
        showErrBookMain((ErrBookMainBean) result);
    }

    @Override
    public void onMapResult(boolean refresh, Map<String, String> params) {
        this.refresh = refresh;
        // The page count goes back to zero on a refresh.
        if (refresh)
            page = 0;
        subscription = model.fetchErrBookMain(this, params);
    }

    public void showErrBookMain(ErrBookMainBean value) {
        // The status and data are not checked here, so the view must handle empty or failed
        // replies itself.
        super.onSuccess(value);
        ((ErrBookMainCallback) view).onFinish();
        ((ErrBookMainCallback) view).onErrBookMain(value);

    }
}
