/*
 * Requests time-cost records for the given parameters and reports them to a RecordTimeCostCallback
 * view through onRecordTimeCost. It uses the same fetchRecordTimeCost call as
 * RecordTimeCostPresenter and differs only in the view type and method it reports to. onSuccess
 * casts the result, and handleRecordTimeCostAlt runs the base handling before calling onFinish.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.RecordTimeCostRsp;
import com.my.studenthdpad.content.mvp.contract.common.RecordTimeCostAltMapResultCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.RecordTimeCostCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.Map;

public class RecordTimeCostAltPresenter extends BasePresenter implements RecordTimeCostAltMapResultCallback{
    private RemoteRequests model = new RemoteRequests();

    public RecordTimeCostAltPresenter(RecordTimeCostCallback view) {
        super(view);
    }

    @Override
    public void onMapResult(boolean refreshing, Map<String, String> params) {
        // The refreshing value is not passed on, and the new subscription overwrites the inherited
        // field.
        subscription = model.fetchRecordTimeCost(this, params);
    }

    public void handleRecordTimeCostAlt(RecordTimeCostRsp rps) {
        super.onSuccess(rps);
        ((RecordTimeCostCallback) view).onFinish();
        ((RecordTimeCostCallback) view).onRecordTimeCost(rps);
    }


    @Override
    public void onSuccess(Object t) {
        // Any other result type fails this cast with ClassCastException.
        RecordTimeCostRsp data = (RecordTimeCostRsp) t;
        handleRecordTimeCostAlt(data);
    }
}
