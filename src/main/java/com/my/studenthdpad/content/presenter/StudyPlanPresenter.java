/*
 * Fetches a supplementary study plan summary through RemoteRequests and delivers it to a
 * SupplementaryStudyPlanCallback view. It implements the same map-result interface as the
 * after-class history presenter, so a caller drives it with onMapResult. That method records the
 * refresh flag, resets the page on refresh and starts the call. onSuccess casts the reply to
 * SupplementaryStudyPlanBean and passes it to onStudyPlanLoaded, which runs base handling, signals
 * onFinish and then forwards the bean.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.AfterClassHistoryRsp;
import com.my.studenthdpad.content.entry.SupplementaryStudyPlanBean;
import com.my.studenthdpad.content.mvp.callbacks.view.AfterClassHistoryMapResultDestroyCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.SupplementaryStudyPlanCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StudyPlanPresenter extends BasePresenter implements AfterClassHistoryMapResultDestroyCallback {
    private RemoteRequests model = new RemoteRequests();
    private boolean isRefresh;
    private int page = 0;
    private List<AfterClassHistoryRsp.DataEntity> items = new ArrayList<>();

    public StudyPlanPresenter(SupplementaryStudyPlanCallback callback) {
        super(callback);
    }

    @Override
    public void onMapResult(boolean isRefresh, Map<String, String> map) {
        this.isRefresh = isRefresh;
        if (isRefresh) {
            page = 0;
        }
        request = model.fetchSupplementaryStudyPlanSummary(this, map);
    }

    @Override
    public void onSuccess(Object result) {
        // A reply of another type throws ClassCastException at this cast.
        onStudyPlanLoaded((SupplementaryStudyPlanBean) result);
    }

    public void onStudyPlanLoaded(SupplementaryStudyPlanBean rsp) {
        super.onSuccess(rsp);
        ((SupplementaryStudyPlanCallback) view).onFinish();
        ((SupplementaryStudyPlanCallback) view).onSupplementaryStudyPlan(rsp);
        rsp.getData();
    }
}
