/*
 * Fetches after-class questions for the given parameters and reports them to an
 * AfterClassQuestionCallback view. onMapResult hands this presenter to RemoteRequests as the
 * receiver. The result that reaches onSuccess is cast and passed to handleAfterClassQuestions.
 * That method runs the base handling, calls onFinish, then picks one of two view methods by the
 * ret value.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.AfterClassQuestionRsp;
import com.my.studenthdpad.content.entry.PkAnswerBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.AfterClassQuestionCallback;
import com.my.studenthdpad.content.mvp.contract.interfaces.IPkQuestionPresenter;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AfterClassQuestionPresenter extends BasePresenter implements IPkQuestionPresenter {
    private List<PkAnswerBean.DataEntity> dataList = new ArrayList<>();
    private RemoteRequests model = new RemoteRequests();
    private int page = 0;
    private boolean refreshing;

    public AfterClassQuestionPresenter(AfterClassQuestionCallback view) {
        super(view);
    }

    @Override
    public void onMapResult(boolean refreshing, Map<String, String> params) {
        this.refreshing = refreshing;
        if (refreshing)
            page = 0;
        // The returned subscription replaces whatever the inherited field held before this call.
        subscription = model.fetchAfterClassQuestionByTask(this, params);
    }

    public void handleAfterClassQuestions(AfterClassQuestionRsp questionRsp) {
        // onFinish comes before the branch, so the view gets it both for ret 200 and for any other
        // ret.
        super.onSuccess(questionRsp);
        ((AfterClassQuestionCallback) view).onFinish();
        // ret 200 is the success code of the response
        if (questionRsp.getRet() == 200)
            ((AfterClassQuestionCallback) view).onAfterClassQuestionB(questionRsp);
        else
            ((AfterClassQuestionCallback) view).onAfterClassQuestionC(questionRsp);
    }

    @Override
    public void onSuccess(Object t) {
        // A result of any other type fails here with ClassCastException before the view is
        // reached.
        AfterClassQuestionRsp data = (AfterClassQuestionRsp) t;
        handleAfterClassQuestions(data);
    }
}
