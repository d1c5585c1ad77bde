/*
 * Fetches after-class question results and passes each reply straight to an
 * AfterClassQuestionResultCallback view. onMapResult starts the request and keeps the pending call
 * in request. The model reports back through onSuccess, which casts the result to
 * AfterClassQuestionRsp and calls onQuestionsLoaded. No list is kept here, so the view decides how
 * to combine replies.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.mvp.callbacks.view.AfterClassQuestionMapResultCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.AfterClassQuestionResultCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.Map;

public class AfterClassQuestionResultPresenter extends BasePresenter implements AfterClassQuestionMapResultCallback {
    private RemoteRequests model = new RemoteRequests();
    private boolean isRefresh;
    private int page = 0;

    public AfterClassQuestionResultPresenter(AfterClassQuestionResultCallback callback) {
        super(callback);
    }

    @Override
    public void onMapResult(boolean isRefresh, Map<String, String> map) {
        this.isRefresh = isRefresh;
        if (isRefresh) {
            page = 0;
        }
        request = model.fetchAfterClassQuestion(this, map);

    }

    @Override
    public void onSuccess(Object result) {
        onQuestionsLoaded((AfterClassQuestionRsp) result);
    }

    public void onQuestionsLoaded(AfterClassQuestionRsp rsp) {
        // Base handling runs first; the view then gets onFinish2 before the response itself.
        super.onSuccess(rsp);
        ((AfterClassQuestionResultCallback) view).onFinish2();
        ((AfterClassQuestionResultCallback) view).onAfterClassQuestion(rsp);
    }

}
