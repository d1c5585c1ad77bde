/*
 * Sends the already-studied request for one page and turns the reply into a change in the
 * visibility of that page's button bar, plus a toast.
 */
package com.my.studenthdpad.content.activity.answeranalysis;

import android.content.Context;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.AnswerAnalysisEntity;
import com.my.studenthdpad.content.mvp.contract.callbacks.AnswerAnalysisFragmentPresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.BooleanCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;
import com.my.studenthdpad.content.utils.ToastUtil;

import java.util.Map;

public class AnswerAnalysisFragmentPresenterImpl extends BasePresenter implements AnswerAnalysisFragmentPresenter {
    private Context mContext;
    RemoteRequests api;

    public AnswerAnalysisFragmentPresenterImpl(Context context, BooleanCallback callback) {
        super(callback);
        // The application context is kept, so a late reply can still show a toast without holding
        // the activity.
        mContext = context.getApplicationContext();
        api = new RemoteRequests();
    }

    @Override
    public void onMap(Map<String, String> params) {
        disposable = api.fetchAnswerAnalysis(this, params);
    }

    @Override
    public void onSuccess(Object data) {
        handleCheckResult((AnswerAnalysisEntity) data);
    }

    public void handleCheckResult(AnswerAnalysisEntity data) {
        super.onSuccess(data);
        // Only a non-null reply with return code 200 is acted on. A getCheck of 1 hides the bar
        // and 2 shows it; any other value does nothing and shows no toast.
        if ((data != null) && (data.get_$Ret112() == 200)) {
            if (data.getData().getCheck() == 1) {
                // 已解决
                ((BooleanCallback) mView).onBoolean(false);
                ToastUtil.showToast(mContext, "已解决");
            } else if (data.getData().getCheck() == 2) {
                // 未解决
                ((BooleanCallback) mView).onBoolean(true);
                ToastUtil.showToast(mContext, "未解决");
            }
        }


    }
}
