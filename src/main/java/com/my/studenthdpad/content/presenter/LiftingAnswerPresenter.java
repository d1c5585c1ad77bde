/*
 * Runs the lifting-answer analysis request through RemoteRequests. Both load methods send the same
 * request, and both results arrive at the same onSuccess. The result is passed to the view only
 * while the view reference is non-null. Errors go straight to the base presenter's handling.
 */
package com.my.studenthdpad.content.presenter;

import android.content.Context;

import com.my.studenthdpad.content.activity.evaluationreport.LiftingAnswerAnalysisEntity;
import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.LiftingAnswerAnalysisCallback;
import com.my.studenthdpad.content.mvp.contract.callbacks.LiftingAnswerLoader;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.Map;

public class LiftingAnswerPresenter extends BasePresenter implements LiftingAnswerLoader {
    private Context mContext;
    RemoteRequests repository;


    public LiftingAnswerPresenter(Context context, LiftingAnswerAnalysisCallback viewCallback) {
        super(viewCallback);
        // The context is stored, but no method in this class reads it.
        mContext=context;
        this.repository = new RemoteRequests();
    }

    @Override
    public void onSuccess(Object data) {
        showLiftingAnswer((LiftingAnswerAnalysisEntity) data);

    }

    @Override
    public void loadLiftingAnswerFirst(Map<String, String> params) {
        // Each load replaces the disposable field, so only the most recent request's handle is
        // kept.
        disposable = this.repository.fetchLiftingAnswerAnalysis(this, params);
    }

    @Override
    public void loadLiftingAnswerSecond(Map<String, String> params) {
        // Sends the same request as loadLiftingAnswerFirst; only the parameters differ.
        disposable = this.repository.fetchLiftingAnswerAnalysis(this, params);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    public void showLiftingAnswer(LiftingAnswerAnalysisEntity rsp){
        super.onSuccess(rsp);
        // Guards against the view reference being null when the result arrives; the base success
        // handling runs either way.
        if (view != null) {
            ((LiftingAnswerAnalysisCallback) view).onLiftingAnswerAnalysis(rsp);
        }
    }
}
