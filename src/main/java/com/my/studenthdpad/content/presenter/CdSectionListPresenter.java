/*
 * Loads a CD section list through RemoteRequests and hands its data to a CdSectionCallback.
 * loadSections is a plain method rather than an interface override. It records the refresh flag,
 * resets the page count on a refresh and starts the request. onSuccess casts the reply for
 * showSections.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.CdSectionCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;
import com.my.studenthdpad.content.entry.CdSectionListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CdSectionListPresenter extends BasePresenter {

    private int page = 0;
    private boolean refresh;
    private List<CdSectionListBean.DataEntity.ListEntity> dataList = new ArrayList<>();

    private RemoteRequests model = new RemoteRequests();
    public CdSectionListPresenter(CdSectionCallback view) {
        super(view);
    }

    @Override
    public void onSuccess(Object result) {
        showSections((CdSectionListBean) result);
    }

    public void loadSections(boolean refresh, Map<String, String> params) {
        this.refresh = refresh;
        // A refresh restarts the page count at zero.
        if (refresh)
            page = 0;
        subscription = model.fetchCdSectionList(this, params);
    }

    public void showSections(CdSectionListBean value) {
        super.onSuccess(value);
        ((CdSectionCallback) view).onFinish();
        // Only null data is filtered out here. An empty list still reaches onCdSection, and
        // onFinish has already been called in either case.
        if (value.getData() == null) {
            return;
        }
        ((CdSectionCallback) view).onCdSection(value.getData());
    }
}
