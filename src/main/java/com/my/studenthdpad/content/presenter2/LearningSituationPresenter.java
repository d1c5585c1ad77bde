/*
 * Fetches a XueQingBean through RemoteRequests.fetchXueQing for the map it is given. On success it
 * passes the bean to the view's onXueQing and then calls onFinish.
 */
package com.my.studenthdpad.content.presenter2;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.learnReport.XueQingBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.MapResultCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.XueQingCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.Map;

public class LearningSituationPresenter extends BasePresenter implements MapResultCallback {
    RemoteRequests situationModel = new RemoteRequests();

    public LearningSituationPresenter(XueQingCallback callback) {
        super(callback);
    }

    @Override
    public void onMapResult(boolean refresh, Map<String, String> map) {
        // refresh plays no part; the map is forwarded unchanged, with this presenter as the
        // receiver.
        situationModel.fetchXueQing(this, map);
    }

    @Override
    public void onSuccess(Object object) {
        // The reply is cast to XueQingBean, so a different type throws ClassCastException.
        showSituation((XueQingBean) object);
    }

    /**
     * 展示学习情况
     */
    public void showSituation(XueQingBean bean){
        super.onSuccess(bean);
        ((XueQingCallback) baseView).onXueQing(bean);
        ((XueQingCallback) baseView).onFinish();
    }
}
