/*
 * Presenter that takes a parameter map, asks RemoteRequests.fetchCeYanHistory for the history and
 * passes itself as the receiver. On success it hands the CeYanHistoryBean to the view's
 * onCeYanHistory and then calls onFinish.
 */
package com.my.studenthdpad.content.presenter2;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.learnReport.CeYanHistoryBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.CeYanHistoryCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.MapResultCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.Map;

public class EvaluationHistoryPresenter extends BasePresenter implements MapResultCallback {

    RemoteRequests historyModel = new RemoteRequests();

    public EvaluationHistoryPresenter(CeYanHistoryCallback callback) {
        super(callback);
    }

    @Override
    public void onMapResult(boolean refresh, Map<String, String> map) {
        // The refresh flag plays no part; the map is forwarded unchanged.
        historyModel.fetchCeYanHistory(this, map);
    }

    @Override
    public void onSuccess(Object object) {
        // The reply must be a CeYanHistoryBean; any other type throws ClassCastException here.
        showHistory((CeYanHistoryBean) object);
    }

    /**
     * 展示测评历史
     */
    public void showHistory(CeYanHistoryBean bean){
        super.onSuccess(bean);
        ((CeYanHistoryCallback) baseView).onCeYanHistory(bean);
        ((CeYanHistoryCallback) baseView).onFinish();
    }

}
