/*
 * Fetches the answer analysis detail for the activity and passes a reply with return code 200 to
 * its onAnswerAnalysis. Errors are shown as a toast with the exception message.
 */
package com.my.studenthdpad.content.activity.answeranalysis;

import android.content.Context;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.AnswerAnalysisEntity;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.AnswerAnalysisCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.AnswerAnalysisPresenter;
import com.my.studenthdpad.content.data.login.RemoteRequests;
import com.my.studenthdpad.content.utils.ToastUtil;

import java.util.Map;

public class AnswerAnalysisPresenterImpl extends BasePresenter implements AnswerAnalysisPresenter {
    private Context mContext;
    private RemoteRequests api;

    public AnswerAnalysisPresenterImpl(Context context, AnswerAnalysisCallback callback) {
        super(callback);
        // The activity itself is kept as the context for error toasts.
        mContext = context;
        api = new RemoteRequests();
    }

    @Override
    public void onMap(Map<String, String> params) {
        disposable = api.fetchAnswerAnalysisDetail(this, params);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        ToastUtil.showToast(mContext, e.getMessage());
    }

    @Override
    public void onSuccess(Object data) {
        handleSuccess((AnswerAnalysisEntity) data);
    }

    public void handleSuccess(AnswerAnalysisEntity data) {
        super.onSuccess(data);
        // data is read without a null check, unlike in the page presenter. A reply with any other
        // return code is dropped without a message.
        if (data.get_$Ret112() == 200) {
            if (mView != null) {
                ((AnswerAnalysisCallback) mView).onAnswerAnalysis(data);
            }
        }


    }

    @Override
    public void onDestroy() {
        // Disposing cancels the pending request. disposable is null if onMap never ran.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
