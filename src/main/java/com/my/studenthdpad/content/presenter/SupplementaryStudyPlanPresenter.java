/*
 * Fetches a supplementary study plan through RemoteRequests and passes the
 * SupplementaryStudyPlanBean reply to a SupplementaryStudyPlanSimpleCallback. onMap, from
 * StudyPlanRequest, starts the request with the given params and keeps the subscription. onSuccess
 * casts the reply for showStudyPlan. No onFinish is sent, and errors go straight to the base
 * presenter.
 */
package com.my.studenthdpad.content.presenter;

import android.content.Context;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.callbacks.StudyPlanRequest;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.SupplementaryStudyPlanSimpleCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;
import com.my.studenthdpad.content.entry.SupplementaryStudyPlanBean;

import java.util.Map;

public class SupplementaryStudyPlanPresenter extends BasePresenter implements StudyPlanRequest {

    private Context mContext;
    RemoteRequests model;
    public SupplementaryStudyPlanPresenter(Context context, SupplementaryStudyPlanSimpleCallback view) {
        super(view);
        mContext = context;
        // The model is created in the constructor, so onMap can be called as soon as the presenter
        // exists.
        model = new RemoteRequests();
    }

    @Override
    public void onSuccess(Object result) {
        showStudyPlan((SupplementaryStudyPlanBean)result);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    public void showStudyPlan(SupplementaryStudyPlanBean value){
        super.onSuccess(value);
        // A null view skips delivery after the base handling, so a late reply without a view is
        // simply dropped.
        if(view != null)
            ((SupplementaryStudyPlanSimpleCallback)view).onSupplementaryStudyPlan2(value);
    }

    @Override
    public void onMap(Map<String, String> params) {

        subscription = model.fetchSupplementaryStudyPlan(this,params);
    }
}
