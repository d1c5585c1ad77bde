/*
 * Loads the detail of a supplementary study plan through RemoteRequests. On success the bean is
 * passed to the view, but only while the view reference is non-null. Errors go straight to the
 * base presenter's handling. Each load replaces the stored disposable handle.
 */
package com.my.studenthdpad.content.presenter;

import android.content.Context;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.SupplementaryStudyPlanBean;
import com.my.studenthdpad.content.mvp.contract.callbacks.SupplementaryPlanLoader;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.SupplementaryStudyPlanRetryCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.Map;

public class SupplementaryPlanPresenter extends BasePresenter implements SupplementaryPlanLoader {
    private Context mContext;
    RemoteRequests repository;


    public SupplementaryPlanPresenter(Context context, SupplementaryStudyPlanRetryCallback viewCallback) {
        super(viewCallback);
        // The context is stored, but no method in this class reads it.
        mContext = context;
        this.repository = new RemoteRequests();
    }

    @Override
    public void onSuccess(Object data) {
        // The cast expects a SupplementaryStudyPlanBean; any other type throws ClassCastException.
        showSupplementaryPlan((SupplementaryStudyPlanBean) data);

    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void loadSupplementaryPlan(Map<String, String> params) {
        // Replaces the disposable field, so only the latest request's handle is kept.
        disposable = this.repository.fetchSupplementaryStudyPlanDetail(this, params);

    }

    public void showSupplementaryPlan(SupplementaryStudyPlanBean rsp) {
        super.onSuccess(rsp);
        // Guards against the view reference being null when the result arrives; the base success
        // handling above runs either way.
        if (view != null) {
            ((SupplementaryStudyPlanRetryCallback) view).onSupplementaryStudyPlanRetry(rsp);
        }
    }
}
