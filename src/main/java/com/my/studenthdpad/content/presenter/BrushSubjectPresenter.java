/*
 * Fetches brush subjects through RemoteRequests and passes the BrushSubjectBean reply to a
 * BrushSubjectCallback. onMapResult records the refresh flag, resets the page count on a refresh
 * and starts the request. onSuccess casts the reply and hands it to showSubjects, which forwards
 * the whole bean without filtering it.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.BrushSubjectCallback;
import com.my.studenthdpad.content.callbacks.BrushSubjectRequest;
import com.my.studenthdpad.content.data.login.RemoteRequests;
import com.my.studenthdpad.content.entry.BrushSubjectBean;
import com.my.studenthdpad.content.entry.CdTaskBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BrushSubjectPresenter extends BasePresenter implements BrushSubjectRequest {

    private int page = 0;
    private boolean refresh;
    private List<CdTaskBean.DataEntity> dataList = new ArrayList<>();

    private RemoteRequests model = new RemoteRequests();
    public BrushSubjectPresenter(BrushSubjectCallback view) {
        super(view);
    }

    @Override
    public void onSuccess(Object result) {
        showSubjects((BrushSubjectBean) result);
    }

    @Override
    public void onMapResult(boolean refresh, Map<String, String> params) {
        this.refresh = refresh;
        // A refresh restarts the page count at zero before the request goes out.
        if (refresh)
            page = 0;
        subscription = model.fetchBrushSubject(this, params);
    }

    public void showSubjects(BrushSubjectBean value) {
        // The base handler runs first, then onFinish, then the bean reaches the view, even when
        // its data is empty.
        super.onSuccess(value);
        ((BrushSubjectCallback) view).onFinish();
        ((BrushSubjectCallback) view).onBrushSubject(value);
    }
}
