/*
 * Loads the homework assessment through RemoteRequests and reports it to the view in two ways. On
 * every success the view gets onFinish and then the raw response. When the response has items,
 * they are also gathered into a running list: a refresh replaces the list and a load-more appends
 * to it. For example, a refresh with 4 items gives 4, and a later load-more with 6 gives 10, with
 * page going 1, then 2.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.HomeworkAssessmentRsp;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.HomeworkAssessmentCallback;
import com.my.studenthdpad.content.mvp.contract.callbacks.HomeworkAssessmentLoader;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeworkAssessmentPresenter extends BasePresenter implements HomeworkAssessmentLoader {

    private int page=0;
    private List<HomeworkAssessmentRsp.DataEntity> dataList=new ArrayList<>();
    private RemoteRequests repository;
    private boolean isRefresh;

    public HomeworkAssessmentPresenter(HomeworkAssessmentCallback viewCallback) {
        super(viewCallback);
        repository = new RemoteRequests();
    }

    @Override
    public void loadHomeworkAssessment(boolean isRefresh, Map<String, String> params) {
        this.isRefresh= isRefresh;
        if (this.isRefresh) {
            page = 0;
        }
        this.disposable= repository.fetchHomeworkAssessment(this,params);
    }

    @Override
    public void onSuccess(Object data) {
        showHomeworkAssessment((HomeworkAssessmentRsp) data);
    }

    public void showHomeworkAssessment(HomeworkAssessmentRsp rsp) {
        super.onSuccess(rsp);

        ((HomeworkAssessmentCallback) view).onFinish();

        ((HomeworkAssessmentCallback) view).onHomeworkAssessment(rsp);

        // With no items, the list callback is skipped and the page stays as it was.
        if (rsp.getData() == null || rsp.getData().size() == 0) {
            return;
        }
        page+= 1;
        if (isRefresh) {
            // The clear comes after the empty check, so an empty refresh result keeps the previous
            // list.
            dataList.clear();
        }
        // The view receives the whole accumulated list.
        dataList.addAll(rsp.getData());
        ((HomeworkAssessmentCallback) view).onHomeworkAssessmentList(dataList);
    }

}
