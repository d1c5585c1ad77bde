/*
 * Loads chat comments for the given parameters and passes the response unchanged to a
 * ChatPinglunCallback view. loadChatPinglun starts the request through RemoteRequests with this
 * presenter as the receiver and keeps the map. onSuccess casts the result, and handleChatPinglun
 * runs the base handling, then onFinish, then onChatPinglun.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.ChatPinglunBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.ChatPinglunCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.Map;

public class ChatPinglunPresenter extends BasePresenter {
    private RemoteRequests model = new RemoteRequests();
    private Map<String, String> params;

    public ChatPinglunPresenter(ChatPinglunCallback view) {
        super(view);
    }

    public void loadChatPinglun( Map<String, String> params) {

        // The new subscription overwrites the inherited field, so only the latest request is held
        // there.
        subscription = model.fetchChatComment(this, params);
        this.params = params;
    }

    public void handleChatPinglun(ChatPinglunBean chatPinglunBean) {
        super.onSuccess(chatPinglunBean);
        ((ChatPinglunCallback) view).onFinish();
        ((ChatPinglunCallback) view).onChatPinglun(chatPinglunBean);

    }

    @Override
    public void onSuccess(Object t) {
        // Any other result type fails this cast with ClassCastException.
        ChatPinglunBean data = (ChatPinglunBean) t;
        handleChatPinglun(data);
    }
}
