/*
 * Loads an evaluation report and hands it to the screen. loadReport starts the request with this
 * presenter as listener and keeps the returned disposable. onSuccess routes the ReportResponse
 * through handleResponse, and errors show a toast after the base handling. onDestroy disposes the
 * request.
 */
package com.my.studenthdpad.content.activity.evaluationreport;

import android.content.Context;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.EvaluationReportCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;
import com.my.studenthdpad.content.utils.ToastUtil;

import java.util.Map;

public class ReportPresenter extends BasePresenter {
    @Override
    public void onSuccess(Object o) {
        handleResponse((ReportResponse) o);
    }

    private RemoteRequests repository;
    private Context mContext;


    public ReportPresenter(Context mContext, EvaluationReportCallback callback) {
        super(callback);
        this.mContext = mContext;
        repository = new RemoteRequests();
    }

    public void loadReport(Map<String, String> map) {
        this.disposable = repository.fetchEvaluationReport(this, map);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);

        ToastUtil.showToast(mContext, e.getMessage());
    }

    public void handleResponse(ReportResponse reportResponse) {
        super.onSuccess(reportResponse);

        // Only a ret of 200 reaches the callback; other codes are dropped without any message.
        if (viewCallback != null && reportResponse.getRet() == 200) ((EvaluationReportCallback) viewCallback).onEvaluationReport(reportResponse);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing stops a result from arriving after the screen is gone.
        if (disposable != null) disposable.dispose();
    }

}
