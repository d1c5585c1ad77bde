/*
 * Sends a remote request for the chat question list and hands the response to a view callback.
 * loadChatQuestionList stores the returned request handle in the inherited request field and
 * remembers the params. A successful response is routed through handleChatQuestionList, which runs
 * the base onSuccess first, always calls onFinish, and passes the data on only when it is not
 * null.
 */
package com.my.studenthdpad.content.activity;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.ChatQuestionListRsp;
import com.my.studenthdpad.content.data.login.RemoteRequests;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;

import java.util.Map;

class ChatQuestionPresenter extends BasePresenter {
    private RemoteRequests remoteRequests;
    private Map<String, String> params;


    @Override
    public void onSuccess(Object data) {
        handleChatQuestionList((ChatQuestionListRsp) data);
    }

    public ChatQuestionPresenter(ViewCallbacks.ChatQuestionListCallback viewCallback) {
        super(viewCallback);
        remoteRequests = new RemoteRequests();
    }


    public void loadChatQuestionList(Map<String, String> params) {
        request = remoteRequests.fetchChatQuestionList(this, params);
        this.params = params;
    }


    public void handleChatQuestionList(ChatQuestionListRsp data) {
        super.onSuccess(data);
        ((ViewCallbacks.ChatQuestionListCallback) viewCallback).onFinish();
        // A null response still ends the loading state through onFinish but produces no list
        // callback.
        if (data != null) {
            ((ViewCallbacks.ChatQuestionListCallback) viewCallback).onChatQuestionList(data);
        }

    }

}
