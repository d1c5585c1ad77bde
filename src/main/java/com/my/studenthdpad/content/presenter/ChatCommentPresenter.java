/*
 * Requests chat comments through RemoteRequests with the caller's parameters. When the result
 * comes back through onSuccess, the presenter tells the ChatPinglunCallback view to finish loading
 * and then hands it the comment bean.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.ChatPinglunBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.ChatPinglunCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.Map;

public class ChatCommentPresenter extends BasePresenter {

    private RemoteRequests repository;

    public ChatCommentPresenter(ChatPinglunCallback viewCallback) {
        super(viewCallback);
        repository = new RemoteRequests();
    }

    private Map<String, String> requestParams;

    public void loadChatPinglun(Map<String, String> requestParams){
        // The returned handle is kept in the inherited disposable field.
        this.disposable= repository.fetchChatComment(this,requestParams);
        this.requestParams=requestParams;
    }

    @Override
    public void onSuccess(Object data) {
        // The cast expects a ChatPinglunBean; any other type throws ClassCastException.
        showChatPinglun((ChatPinglunBean) data);
    }

    public void showChatPinglun(ChatPinglunBean rsp) {
        // The base success handling runs before the view is told anything.
        super.onSuccess(rsp);
        ((ChatPinglunCallback) view).onFinish();
        ((ChatPinglunCallback) view).onChatPinglun(rsp);
    }
}
