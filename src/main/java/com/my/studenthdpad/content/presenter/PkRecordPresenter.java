/*
 * Fetches PK records and reports either the response or a failure to a PkRecordCallback view. Both
 * fetchRecords and onMapResult end in the same RemoteRequests call with this presenter as the
 * receiver. onSuccess and onError each run the base handling first, then reach the view only while
 * it is not null.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.PkRecordBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.MapResultCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PkRecordCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.Map;

public class PkRecordPresenter extends BasePresenter implements MapResultCallback {
    private RemoteRequests model = new RemoteRequests();


    public PkRecordPresenter(PkRecordCallback view) {
        super(view);
    }

    /**
     * The same request, as the analysis record screen asks for it.
     */
    public void fetchRecords(boolean refresh, Map<String, String> params) {
        // The refresh value reaches onMapResult, but it does not change what is requested.
        onMapResult(refresh, params);
    }

    @Override
    public void onMapResult(boolean refreshing, Map<String, String> params) {
        subscription = model.fetchPkRecord(this,  params);
    }

    public void handleRecord(PkRecordBean pkRecordBean) {
        super.onSuccess(pkRecordBean);
        // With a null view the base onSuccess has still run, but onFinish and onPkRecord are
        // skipped.
        if(view!=null){
            ((PkRecordCallback) view).onFinish();
            ((PkRecordCallback) view).onPkRecord(pkRecordBean);
        }


    }

    @Override
    public void onSuccess(Object t) {
        PkRecordBean data = (PkRecordBean) t;
        handleRecord(data);
    }

    @Override
    public void onError(Throwable t) {
        // Base error handling always runs; the view's error method is called only when a view is
        // present.
        super.onError(t);
        if(view!=null)
        ((PkRecordCallback) view).error(t);
    }
}
