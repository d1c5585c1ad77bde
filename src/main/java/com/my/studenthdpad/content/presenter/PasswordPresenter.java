/*
 * Submits a password change through RemoteRequests.updatePasswd and reports the UpdatePasswdRsp to
 * an UpdatePasswdCallback view. onMapResult takes the values as a string map and starts the call,
 * keeping it in request. The model's onSuccess casts the reply and passes it to onPasswordUpdated.
 * That method lets BasePresenter handle it, then signals onFinish before handing over the
 * response.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.setting.UpdatePasswdRsp;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.UpdatePasswdCallback;
import com.my.studenthdpad.content.mvp.callbacks.view.UpdatePasswdMapResultCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PasswordPresenter extends BasePresenter implements UpdatePasswdMapResultCallback {
    private RemoteRequests model = new RemoteRequests();

    private boolean isRefresh;
    private int page = 0;
    private List<UpdatePasswdRsp.DataEntity> items = new ArrayList<>();

    public PasswordPresenter(UpdatePasswdCallback callback) {
        super(callback);
    }

    @Override
    public void onMapResult(boolean isRefresh, Map<String, String> map) {
        this.isRefresh = isRefresh;
        if (isRefresh) {
            page = 0;
        }
        request = model.updatePasswd(this, map);
    }

    @Override
    public void onSuccess(Object result) {
        // The model must report an UpdatePasswdRsp here; anything else throws ClassCastException.
        onPasswordUpdated((UpdatePasswdRsp) result);
    }

    public void onPasswordUpdated(UpdatePasswdRsp rsp) {
        super.onSuccess(rsp);
        ((UpdatePasswdCallback) view).onFinish();
        ((UpdatePasswdCallback) view).onUpdatePasswd(rsp);
    }
}
