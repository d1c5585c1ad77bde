/*
 * Fetches a single chat question through RemoteRequests and passes the ChatQuestionRsp reply to a
 * ChatQuestionCallback. requestChatQuestion starts the call and keeps the subscription. onSuccess
 * casts the reply and hands it to showChatQuestion, which calls onFinish before delivering the
 * response unchanged.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.ChatQuestionCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;
import com.my.studenthdpad.content.entry.ChatQuestionRsp;

import java.util.Map;

public class ChatQuestionPresenter extends BasePresenter {

    private RemoteRequests model = new RemoteRequests();
    private Map<String, String> params;

    public ChatQuestionPresenter(ChatQuestionCallback view) {
        super(view);
    }

    @Override
    public void onSuccess(Object result) {
        showChatQuestion((ChatQuestionRsp) result);
    }

    public void requestChatQuestion(Map<String, String> params) {
        subscription = model.fetchChatQuestion(this, params);
        // params is recorded after the request has already been started with it.
        this.params = params;
    }

    public void showChatQuestion(ChatQuestionRsp value) {
        super.onSuccess(value);
        ((ChatQuestionCallback) view).onFinish();
        ((ChatQuestionCallback) view).onChatQuestion(value);
    }
}
