/*
 * Saves a book entry through RemoteRequests.saveBookItem and returns the SaveBookItemRsp to a
 * SaveBookItemCallback view. onMapResult starts the call with the caller's map and keeps it in
 * request. The model replies via onSuccess, which casts the result and calls onSaveBookLoaded.
 * That method runs base handling, then onFinish, then forwards the response; the response is not
 * added to the items list.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.setting.SaveBookItemRsp;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.SaveBookItemCallback;
import com.my.studenthdpad.content.mvp.callbacks.view.SaveBookMapResultCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SaveBookListPresenter extends BasePresenter implements SaveBookMapResultCallback {
    private RemoteRequests model = new RemoteRequests();
    private boolean isRefresh;
    private int page = 0;
    private List<SaveBookItemRsp> items = new ArrayList<>();


    @Override
    public void onSuccess(Object result) {
        // A reply of another type throws ClassCastException.
        onSaveBookLoaded((SaveBookItemRsp) result);
    }

    public SaveBookListPresenter(SaveBookItemCallback callback) {
        super(callback);
    }

    @Override
    public void onMapResult(boolean isRefresh, Map<String, String> map) {
        this.isRefresh = isRefresh;
        if (isRefresh) {
            page = 0;
        }
        request = model.saveBookItem(this, map);

    }

    public void onSaveBookLoaded(SaveBookItemRsp rsp) {
        super.onSuccess(rsp);
        ((SaveBookItemCallback) view).onFinish();
        ((SaveBookItemCallback) view).onSaveBookItem(rsp);
    }

}
