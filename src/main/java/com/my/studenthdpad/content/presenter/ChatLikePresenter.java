/*
 * Fetches like data for a chat item and hands the ChatDianzanBean reply to a ChatDianzanCallback
 * view. The caller starts a load with loadLikes. The model answers through onSuccess, which casts
 * the result and calls onLikesLoaded to run base handling, signal onFinish and forward the
 * response.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.ChatDianzanBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.ChatDianzanCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.Map;

public class ChatLikePresenter extends BasePresenter {
    private RemoteRequests model = new RemoteRequests();
    private Map<String, String> queryParams;

    public ChatLikePresenter(ChatDianzanCallback callback) {
        super(callback);
    }

    public void loadLikes(Map<String, String> queryParams) {
        this.request = model.fetchChatLike(this, queryParams);
        // Only the latest parameter map is kept; each new call replaces it.
        this.queryParams = queryParams;
    }

    @Override
    public void onSuccess(Object result) {
        onLikesLoaded((ChatDianzanBean) result);
    }

    public void onLikesLoaded(ChatDianzanBean rsp) {
        super.onSuccess(rsp);
        ((ChatDianzanCallback) this.view).onFinish();
        ((ChatDianzanCallback) this.view).onChatDianzan(rsp);
    }
}
