/*
 * Loads the finished submission history for the given parameters and keeps a running list for a
 * TijiaoHistoryCallback view. onMapResult records the refresh flag, resets page on a refresh, and
 * starts the fetch through RemoteRequests. handleQuestionHistory, reached through onSuccess, first
 * gives the view the raw response. When data is present, it then appends the rows to dataList and
 * passes that list to onTijiaoHistoryList.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.answerTest.QuestionTiJiaoHistoryFinishRsp;
import com.my.studenthdpad.content.mvp.contract.common.TiJiaoHistoryMapResultCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.TijiaoHistoryCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QuestionTiJiaoHistoryPresenter extends BasePresenter implements TiJiaoHistoryMapResultCallback {
    /**
     * Accumulates rows across loads, and the view receives this same list object, not a copy.
     */
    private List<QuestionTiJiaoHistoryFinishRsp.DataEntity> dataList = new ArrayList<>();
    private RemoteRequests model = new RemoteRequests();
    private int page = 0;
    private boolean refreshing;

    public QuestionTiJiaoHistoryPresenter(TijiaoHistoryCallback view) {
        super(view);
    }

    @Override
    public void onMapResult(boolean refreshing, Map<String, String> params) {
        this.refreshing = refreshing;
        if (refreshing)
            page = 0;
        subscription = model.fetchQuestionTiJiaoHistoryFinish(this,  params);
    }

    public void handleQuestionHistory(QuestionTiJiaoHistoryFinishRsp questionTiJiaoHistoryFinishRsp) {
        super.onSuccess(questionTiJiaoHistoryFinishRsp);
        ((TijiaoHistoryCallback) view).onFinish();
        ((TijiaoHistoryCallback) view).onTijiaoHistory(questionTiJiaoHistoryFinishRsp);
        // onTijiaoHistory has already run, so a null or empty page still reaches the view, but
        // page and the list stay unchanged.
        if (questionTiJiaoHistoryFinishRsp.getData() == null || questionTiJiaoHistoryFinishRsp.getData().size() == 0)
            return;
        page++;

        // Clearing follows the empty check, so a refresh replaces rows only when new ones arrive.
        // For example, 20 held plus a page of 10 gives 10 on refresh and 30 otherwise.
        if (refreshing)
            dataList.clear();

        List<QuestionTiJiaoHistoryFinishRsp.DataEntity> data = questionTiJiaoHistoryFinishRsp.getData();
        dataList.addAll(data);
        ((TijiaoHistoryCallback) view).onTijiaoHistoryList(dataList);
    }

    @Override
    public void onSuccess(Object t) {
        // A result of another type throws ClassCastException here.
        QuestionTiJiaoHistoryFinishRsp data = (QuestionTiJiaoHistoryFinishRsp) t;
        handleQuestionHistory(data);
    }
}
