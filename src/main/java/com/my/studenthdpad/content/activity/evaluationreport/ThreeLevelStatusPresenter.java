/*
 * Passes a three-level status bean to the view. onSuccess casts the result and calls showStatus,
 * which runs the base success handling and then hands the bean to the EvaluationHistoryCallback
 * when one is attached. Errors get only the base handling.
 */
package com.my.studenthdpad.content.activity.evaluationreport;

import android.content.Context;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.EvaluationHistoryCallback;
import com.my.studenthdpad.content.mvp.contract.core.IThreeLevelStatusPresenter;
import com.my.studenthdpad.content.data.login.RemoteRequests;

public class ThreeLevelStatusPresenter
        extends BasePresenter implements IThreeLevelStatusPresenter {
    @Override
    public void onSuccess(Object o) {
        // Any other result type throws ClassCastException here.
        EvaluationHistoryThreeLevelStatusBean b = (EvaluationHistoryThreeLevelStatusBean) o;

        showStatus(b);
    }

    private RemoteRequests repository;
    private Context mContext;

    public ThreeLevelStatusPresenter(Context mContext, EvaluationHistoryCallback callback) {
        super(callback);
        this.mContext = mContext;
        repository = new RemoteRequests();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    public void showStatus(EvaluationHistoryThreeLevelStatusBean evaluationHistoryThreeLevelStatusBean) {
        super.onSuccess(evaluationHistoryThreeLevelStatusBean);

        // Nothing is checked on the bean, so every result reaches the view.
        if (viewCallback != null) ((EvaluationHistoryCallback) viewCallback).onEvaluationHistory(evaluationHistoryThreeLevelStatusBean);
    }
}
