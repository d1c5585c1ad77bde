/*
 * Loads current pre-class items page by page for a PreClassNowCallback view. onMapResult records
 * the refresh flag and starts the fetch through RemoteRequests. handlePreClassNow, reached through
 * onSuccess, first gives the view the raw response. For non-empty data it then appends the rows to
 * dataList and passes that running list on.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.PreClassNowRsp;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.PreClassNowCallback;
import com.my.studenthdpad.content.mvp.contract.common.PreClassNowMapResultCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PreClassNowPresenter extends BasePresenter implements PreClassNowMapResultCallback {

    /**
     * Holds rows across loads, and the view receives this same list object rather than a copy.
     */
    private List<PreClassNowRsp.DataEntity> dataList = new ArrayList<>();
    private RemoteRequests model = new RemoteRequests();
    private int page = 0;
    private boolean refreshing;

    public PreClassNowPresenter(PreClassNowCallback view) {
        super(view);
    }

    @Override
    public void onMapResult(boolean refreshing, Map<String, String> params) {
        this.refreshing = refreshing;
        if (refreshing)
            page = 0;
        subscription = model.fetchPreClassNow(this,  params);
    }

    public void handlePreClassNow(PreClassNowRsp preClassNowRsp) {
        super.onSuccess(preClassNowRsp);
        ((PreClassNowCallback) view).onFinish();
        ((PreClassNowCallback) view).onPreClassNow(preClassNowRsp);
        // onPreClassNow has already run, so an empty or null page still reaches the view but
        // leaves page and the list unchanged.
        if (preClassNowRsp.getData() == null || preClassNowRsp.getData().size() == 0)
            return;
        page++;

        // Clearing follows the empty check, so a refresh replaces rows only when new ones arrive.
        // For example, 8 held plus a page of 3 gives 3 on refresh and 11 otherwise.
        if (refreshing)
            dataList.clear();

        List<PreClassNowRsp.DataEntity> data = preClassNowRsp.getData();
        dataList.addAll(data);
        ((PreClassNowCallback) view).onPreClassNowList(dataList);
    }

    @Override
    public void onSuccess(Object t) {
        PreClassNowRsp data = (PreClassNowRsp) t;
        handlePreClassNow(data);
    }
}
