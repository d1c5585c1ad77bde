/*
 * Requests a brush answer detail through RemoteRequests and passes the BrushAnswerPiGaiDetailBean
 * reply, whole, to a BrushAnswerPiGaiCallback. onMapResult records the refresh flag, resets the
 * page count on a refresh and keeps the subscription. onSuccess casts the reply for
 * showAnswerDetail. Nothing here pages or gathers the reply; it is forwarded as one bean.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.callbacks.BrushAnswerDetailRequest;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.BrushAnswerPiGaiCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;
import com.my.studenthdpad.content.entry.BrushAnswerPiGaiDetailBean;
import com.my.studenthdpad.content.entry.CdTaskBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BrushAnswerDetailPresenter extends BasePresenter implements BrushAnswerDetailRequest {

    private int page = 0;
    private boolean refresh;
    private List<CdTaskBean.DataEntity> dataList = new ArrayList<>();

    private RemoteRequests model = new RemoteRequests();
    public BrushAnswerDetailPresenter(BrushAnswerPiGaiCallback view) {
        super(view);
    }

    @Override
    public void onSuccess(Object result) {
        showAnswerDetail((BrushAnswerPiGaiDetailBean) result);
    }

    @Override
    public void onMapResult(boolean refresh, Map<String, String> params) {
        this.refresh = refresh;
        // On a refresh the page count goes back to zero before the request is sent.
        if (refresh)
            page = 0;
        subscription = model.fetchBrushAnswerPiGaiDetail(this, params);
    }

    public void showAnswerDetail(BrushAnswerPiGaiDetailBean value) {
        // The view is signalled through onFinish2, not onFinish, and then receives the detail
        // bean.
        super.onSuccess(value);
        ((BrushAnswerPiGaiCallback) view).onFinish2();
        ((BrushAnswerPiGaiCallback) view).onBrushAnswerPiGaiDetail(value);
    }
}
