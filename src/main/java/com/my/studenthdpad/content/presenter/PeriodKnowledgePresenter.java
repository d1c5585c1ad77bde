/*
 * Loads period knowledge entries page by page and keeps a running list for a
 * PeriodKnowledgeCallback view. loadPeriodKnowledge records whether this load is a refresh and
 * starts the fetch through RemoteRequests. handlePeriodKnowledge, reached through onSuccess,
 * appends non-empty results to dataList and hands the list to the view.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.PeriodKnowledge;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PeriodKnowledgeCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PeriodKnowledgePresenter extends BasePresenter {

    /**
     * Holds entries across loads, and the view receives this same list object rather than a copy.
     */
    private List<PeriodKnowledge.DataEntity> dataList = new ArrayList<>();
    private RemoteRequests model = new RemoteRequests();
    private int page = 0;
    private boolean refreshing;

    public PeriodKnowledgePresenter(PeriodKnowledgeCallback view) {
        super(view);
    }

    public void loadPeriodKnowledge(boolean refreshing, Map<String, String> params) {
        this.refreshing = refreshing;
        if (refreshing)
            page = 0;
        subscription = model.fetchPeriodKnowledge(this, params);
    }

    public void handlePeriodKnowledge(PeriodKnowledge periodKnowledge) {
        super.onSuccess(periodKnowledge);
        ((PeriodKnowledgeCallback) view).onFinish();
        // A null or empty page returns after onFinish, leaving page, dataList and the view's list
        // untouched.
        if (periodKnowledge.getData() == null || periodKnowledge.getData().size() == 0)
            return;
        page++;

        // Clearing follows the empty check, so a refresh replaces rows only when new ones arrive.
        // For example, 10 held plus a page of 5 gives 5 on refresh and 15 otherwise.
        if (refreshing)
            dataList.clear();

        List<PeriodKnowledge.DataEntity> data = periodKnowledge.getData();
        dataList.addAll(data);
        ((PeriodKnowledgeCallback) view).onPeriodKnowledgeList(dataList);

    }

    @Override
    public void onSuccess(Object t) {
        PeriodKnowledge data = (PeriodKnowledge) t;
        handlePeriodKnowledge(data);
    }
}
