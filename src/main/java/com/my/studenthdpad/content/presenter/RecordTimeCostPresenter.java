/*
 * Requests time-cost records for the given parameters and reports them to a
 * RecordTimeCostResultCallback view through onRecordTimeCost2. It makes the same
 * fetchRecordTimeCost call as RecordTimeCostAltPresenter and differs only in the callback that
 * receives the response. onSuccess casts the result, and handleRecordTimeCost runs the base
 * handling before calling onFinish.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.RecordTimeCostRsp;
import com.my.studenthdpad.content.mvp.contract.common.RecordTimeCostMapResultCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.RecordTimeCostResultCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.Map;

public class RecordTimeCostPresenter extends BasePresenter implements RecordTimeCostMapResultCallback{
    private RemoteRequests model = new RemoteRequests();

    public RecordTimeCostPresenter(RecordTimeCostResultCallback view) {
        super(view);
    }

    @Override
    public void onMapResult(boolean refreshing, Map<String, String> params) {
        // The refreshing value is not passed on, and the new subscription overwrites the inherited
        // field.
        subscription = model.fetchRecordTimeCost(this, params);
    }

    public void handleRecordTimeCost(RecordTimeCostRsp rps) {
        super.onSuccess(rps);
        ((RecordTimeCostResultCallback) view).onFinish();
        ((RecordTimeCostResultCallback) view).onRecordTimeCost2(rps);
    }


    @Override
    public void onSuccess(Object t) {
        // A result of another type throws ClassCastException here.
        RecordTimeCostRsp data = (RecordTimeCostRsp) t;
        handleRecordTimeCost(data);
    }
}
