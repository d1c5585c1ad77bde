/*
 * Loads one page of chat questions through RemoteRequests and passes that page's data, together
 * with the refresh flag, to a ChatQuestionItemCallback. loadChatQuestions records the flag before
 * the request starts. showChatQuestions reads the flag when the reply arrives. No list is held
 * here, so merging pages is left to the view.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.ChatQuestionItemCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;
import com.my.studenthdpad.content.entry.ChatQuestionListRsp;

import java.util.Map;

public class ChatQuestionListPresenter extends BasePresenter {

    private boolean refresh;

    private RemoteRequests model = new RemoteRequests();
    public ChatQuestionListPresenter(ChatQuestionItemCallback view) {
        super(view);
    }

    @Override
    public void onSuccess(Object result) {
        showChatQuestions((ChatQuestionListRsp) result);
    }

    public void loadChatQuestions(boolean refresh, Map<String, String> params) {
        this.refresh = refresh;
        subscription = model.fetchChatQuestionListByPage(this, params);
    }

    public void showChatQuestions(ChatQuestionListRsp value) {
        super.onSuccess(value);
        // A null view ends handling after the base step, so a reply that arrives without a view is
        // dropped.
        if(view == null) {
            return;
        }
        ((ChatQuestionItemCallback) view).onChatQuestionItem(value.getData(), refresh);
    }
}
