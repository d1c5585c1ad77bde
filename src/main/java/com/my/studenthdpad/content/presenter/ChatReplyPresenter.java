/*
 * Loads comment replies through RemoteRequests.fetchChatComment and delivers the ChatPinglunBean
 * reply to the view. loadComments starts the call and stores it in request. The model calls back
 * into onSuccess, which casts the result and runs onCommentsLoaded: base handling first, then
 * onFinish, then onChatPinglun.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.ChatPinglunBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.ChatPinglunCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.Map;

/**
 * Presenter for replies to a discussion comment; the view passed in must implement ChatPinglunCallback.
 */
public class ChatReplyPresenter extends BasePresenter {
    private RemoteRequests model = new RemoteRequests();
    private Map<String, String> queryParams;

    public ChatReplyPresenter(ChatPinglunCallback callback) {
        super(callback);
    }

    public void loadComments(Map<String, String> queryParams) {
        this.request = model.fetchChatComment(this, queryParams);
        // Only the most recent parameter map is kept; a later loadComments call overwrites it.
        this.queryParams = queryParams;
    }

    @Override
    public void onSuccess(Object result) {
        // A result of another type throws ClassCastException.
        onCommentsLoaded((ChatPinglunBean) result);
    }

    public void onCommentsLoaded(ChatPinglunBean rsp) {
        super.onSuccess(rsp);
        ((ChatPinglunCallback) this.view).onFinish();
        ((ChatPinglunCallback) this.view).onChatPinglun(rsp);
    }
}
