/*
 * Requests the main list through RemoteRequests. The view's onFinish is called once before the
 * request starts and again when the result arrives. After the second call, the view receives the
 * GetMainListRsp unchanged.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.GetMainListRsp;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.MainListCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.Map;

public class MainListPresenter extends BasePresenter{

    private RemoteRequests repository;

    public MainListPresenter(MainListCallback viewCallback) {
        super(viewCallback);
        repository = new RemoteRequests();
    }

    public void loadMainList(Map<String, String> requestParams){
        ((MainListCallback) view).onFinish();
        // Unlike the other presenters, this one does not assign the call's result to the
        // disposable field.
        this.repository.fetchMainList(this,requestParams);
    }

    @Override
    public void onSuccess(Object data) {
        showMainList((GetMainListRsp) data);
    }

    public void showMainList(GetMainListRsp rsp) {
        // The base success handling runs before the view is updated.
        super.onSuccess(rsp);
        ((MainListCallback) view).onFinish();
        ((MainListCallback) view).onMainList(rsp);

    }
}
