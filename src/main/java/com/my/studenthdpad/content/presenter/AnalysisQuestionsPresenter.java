/*
 * Fetches analysis questions through RemoteRequests and gathers them across paged loads.
 * onMapResult records whether the load is a refresh and starts the request. The reply comes back
 * through onSuccess, which casts it and hands it to showQuestions. The list held between calls is
 * cleared only when a refresh reply brings data, and the view is always given the whole gathered
 * list rather than one page.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.AnalysisQuestionsCallback;
import com.my.studenthdpad.content.callbacks.AnalysisQuestionsRequest;
import com.my.studenthdpad.content.data.login.RemoteRequests;
import com.my.studenthdpad.content.entry.AnalysisQuestionsRsp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnalysisQuestionsPresenter extends BasePresenter implements AnalysisQuestionsRequest {

    private int page = 0;
    private boolean refresh;
    private List<AnalysisQuestionsRsp.DataEntity> dataList = new ArrayList<>();

    private RemoteRequests model = new RemoteRequests();
    public AnalysisQuestionsPresenter(AnalysisQuestionsCallback view) {
        super(view);
    }

    @Override
    public void onSuccess(Object result) {
        showQuestions((AnalysisQuestionsRsp) result);
    }

    @Override
    public void onMapResult(boolean refresh, Map<String, String> params) {
        this.refresh = refresh;
        // A refresh restarts the page count at zero. The flag stays in a field because the reply
        // is handled later, in showQuestions.
        if (refresh)
            page = 0;
        subscription = model.fetchAnalysisQuestions(this , params);
    }

    public void showQuestions(AnalysisQuestionsRsp value) {
        super.onSuccess(value);
        ((AnalysisQuestionsCallback) view).onFinish();
        // A missing or empty page stops here, after onFinish, and leaves the held list as it was.
        // For example, a refresh that returns no items does not clear the old ones.
        if (value.getData() == null || value.getData().size() == 0) {
            return;
        }
        page++;
        // a refresh replaces the accumulated list instead of appending to it
        if (refresh)
            dataList.clear();
        dataList.addAll(value.getData());
        ((AnalysisQuestionsCallback) view).onAnalysisQuestionsList(dataList);
    }
}
