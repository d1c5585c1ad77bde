/*
 * Fetches the notice list for the given parameters and passes the whole response to a
 * NoticeCallback view. onMapResult stores the flag and starts the request through RemoteRequests
 * with this presenter as the receiver. onSuccess casts the result to NoticeBean, and
 * handleNoticeList runs the base handling, then onFinish, then onNotice.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.NoticeBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.NoticeCallback;
import com.my.studenthdpad.content.mvp.contract.common.NoticeMapResultCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.Map;

public class NoticeListPresenter extends BasePresenter implements NoticeMapResultCallback {
    private RemoteRequests model = new RemoteRequests();
    private boolean refreshing;

    public NoticeListPresenter(NoticeCallback view) {
        super(view);
    }

    @Override
    public void onMapResult(boolean refreshing, Map<String, String> params) {
        this.refreshing = refreshing;
        // The subscription from this request replaces any earlier one in the inherited field.
        subscription = model.fetchNotice(this, params);
    }

    public void handleNoticeList(NoticeBean noticeBean) {
        super.onSuccess(noticeBean);
        ((NoticeCallback) view).onFinish();
        ((NoticeCallback) view).onNotice(noticeBean);

    }

    @Override
    public void onSuccess(Object t) {
        // Any other result type fails this cast with ClassCastException.
        NoticeBean data = (NoticeBean) t;
        handleNoticeList(data);
    }
}
