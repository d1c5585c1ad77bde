/*
 * Uploads answer data through RemoteRequests.uploadAnswerJsonHuPing and reports the reply to an
 * UploadAnswerHuPingCallback view. loadAnswers records the refresh flag, resets the page counter
 * on refresh and starts the call, keeping it in request. The model's onSuccess casts the reply and
 * calls onAnswersLoaded, which runs base handling, signals onFinish and forwards the response.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerJsonHuPingRsp;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.UploadAnswerHuPingCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UploadAnswerPresenter extends BasePresenter {
    private RemoteRequests model = new RemoteRequests();
    private boolean isRefresh;
    private int page = 0;
    private List<UploadAnswerJsonHuPingRsp.DataEntity> items = new ArrayList<>();

    public UploadAnswerPresenter(UploadAnswerHuPingCallback callback) {
        super(callback);
    }

    public void loadAnswers(boolean isRefresh, Map<String, String> queryParams) {
        this.isRefresh = isRefresh;
        if (isRefresh) {
            page = 0;
        }
        request = model.uploadAnswerJsonHuPing(this, queryParams);

    }

    @Override
    public void onSuccess(Object result) {
        // Any other reply type throws ClassCastException.
        onAnswersLoaded((UploadAnswerJsonHuPingRsp) result);
    }

    public void onAnswersLoaded(UploadAnswerJsonHuPingRsp rsp) {
        super.onSuccess(rsp);
        ((UploadAnswerHuPingCallback) view).onFinish();
        ((UploadAnswerHuPingCallback) view).onUploadAnswerHuPing(rsp);
    }

}
