/*
 * Fetches answers for marking for the given parameters and passes the response to a
 * PiGaiAnswerQuestionsCallback view. loadPiGaiAnswers records the refresh flag and starts the
 * request through RemoteRequests with this presenter as the receiver. onSuccess casts the result,
 * and handlePiGaiAnswers runs the base handling, then onFinish, then onPiGaiAnswerQuestions.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.PiGaiAnswerQuestionsRsp;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PiGaiAnswerQuestionsCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.Map;

public class PiGaiAnswerPresenter extends BasePresenter {

    private RemoteRequests model = new RemoteRequests();
    private int page = 0;
    private boolean refreshing;

    public PiGaiAnswerPresenter(PiGaiAnswerQuestionsCallback view) {
        super(view);
    }

    public void loadPiGaiAnswers(boolean refreshing, Map<String, String> params) {
        this.refreshing = refreshing;
        if(refreshing)
            page = 0;
        // The new subscription overwrites the inherited field, so only the latest request is held.
        subscription = model.fetchPiGaiAnswerQuestions(this, params);
    }

    public void handlePiGaiAnswers(PiGaiAnswerQuestionsRsp rpsBean) {
        super.onSuccess(rpsBean);
        ((PiGaiAnswerQuestionsCallback) view).onFinish();
        ((PiGaiAnswerQuestionsCallback) view).onPiGaiAnswerQuestions(rpsBean);
    }

    @Override
    public void onSuccess(Object t) {
        // Any other result type fails this cast with ClassCastException.
        PiGaiAnswerQuestionsRsp data = (PiGaiAnswerQuestionsRsp) t;
        handlePiGaiAnswers(data);
    }
}
