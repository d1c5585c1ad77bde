/*
 * Fetches a discussion list through RemoteRequests and passes the DiscussListBean reply to a
 * DiscussListCallback. requestDiscussList starts the call and keeps the subscription. onSuccess
 * casts the reply and hands it to showDiscussList, which calls onFinish and then delivers the bean
 * whole.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.DiscussListCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;
import com.my.studenthdpad.content.entry.DiscussListBean;

import java.util.Map;

public class DiscussListPresenter extends BasePresenter {

    private RemoteRequests model = new RemoteRequests();
    private Map<String, String> params;

    public DiscussListPresenter(DiscussListCallback view) {
        super(view);
    }

    @Override
    public void onSuccess(Object result) {
        showDiscussList((DiscussListBean) result);
    }

    public void requestDiscussList(Map<String, String> params) {
        subscription = model.fetchDiscussList(this, params);
        // The params are kept after the call has started.
        this.params = params;
    }

    public void showDiscussList(DiscussListBean value) {
        super.onSuccess(value);
        ((DiscussListCallback) view).onFinish();
        ((DiscussListCallback) view).onDiscussList(value);
    }
}
