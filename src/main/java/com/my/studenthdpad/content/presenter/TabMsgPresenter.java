/*
 * Loads tab messages through RemoteRequests.fetchTabMsgFg and reports the TabMsgFgRsp to a
 * TabMsgCallback view. onMapResult takes the user info map, records the refresh flag, resets the
 * page counter on refresh and starts the call, keeping it in request. onSuccess casts the reply
 * and runs onTabMsgLoaded: base handling, then onFinish, then onTabMsg.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.setting.TabMsgFgRsp;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.TabMsgCallback;
import com.my.studenthdpad.content.mvp.callbacks.view.TabMsgMapResultCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TabMsgPresenter extends BasePresenter implements TabMsgMapResultCallback {
    private RemoteRequests model = new RemoteRequests();
    private boolean isRefresh;
    private int page = 0;
    private List<TabMsgFgRsp.DataEntity> items = new ArrayList<>();

    public TabMsgPresenter(TabMsgCallback callback) {
        super(callback);
    }

    @Override
    public void onMapResult(boolean isRefresh, Map<String, String> userInfo) {
        this.isRefresh = isRefresh;
        if (isRefresh) {
            page = 0;
        }
        request = model.fetchTabMsgFg(this, userInfo);
    }

    @Override
    public void onSuccess(Object result) {
        // A reply that is not a TabMsgFgRsp throws ClassCastException here.
        onTabMsgLoaded((TabMsgFgRsp) result);
    }

    public void onTabMsgLoaded(TabMsgFgRsp tabMsgFgRsp) {
        super.onSuccess(tabMsgFgRsp);
        ((TabMsgCallback) view).onFinish();
        ((TabMsgCallback) view).onTabMsg(tabMsgFgRsp);
    }

    /**
     * The empty body replaces the inherited detach handling and calls no super method, so nothing
     * from the base class runs when the view detaches.
     */
    @Override
    public void onViewDetached() {

    }

}
