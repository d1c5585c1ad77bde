/*
 * Fetches the details of a notice for the given parameters and hands the response to a
 * NoticeInfoCallback view. onMapResult records the flag and starts the request through
 * RemoteRequests with this presenter as the receiver. onSuccess casts the result to
 * NoticeInfoBean, and handleNoticeInfo runs the base handling, then onFinish, then onNoticeInfo.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.NoticeInfoBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.NoticeInfoCallback;
import com.my.studenthdpad.content.mvp.contract.common.NoticeMapResultCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.Map;

public class NoticeInfoPresenter extends BasePresenter implements NoticeMapResultCallback {
    private RemoteRequests model = new RemoteRequests();
    private boolean refreshing;

    public NoticeInfoPresenter(NoticeInfoCallback view) {
        super(view);
    }

    @Override
    public void onMapResult(boolean refreshing, Map<String, String> params) {
        this.refreshing = refreshing;
        // The subscription from this request replaces any earlier one in the inherited field.
        subscription = model.fetchNoticeInfo(this, params);
    }

    public void handleNoticeInfo(NoticeInfoBean noticeBean) {
        super.onSuccess(noticeBean);
        ((NoticeInfoCallback) view).onFinish();
        ((NoticeInfoCallback) view).onNoticeInfo(noticeBean);

    }

    @Override
    public void onSuccess(Object t) {
        // Any other result type fails this cast with ClassCastException.
        NoticeInfoBean data = (NoticeInfoBean) t;
        handleNoticeInfo(data);
    }
}
