/*
 * Pages through source info from RemoteRequests.fetchSourseInfo and reports each page to a
 * SourseInfoCallback view together with the refresh flag. onMapResult records the flag, resets the
 * page counter on refresh and starts the call. onSuccess casts the reply and calls
 * onSourceInfoLoaded, which advances the counter only when the page held entries. The view merges
 * the pages itself, using the flag it receives.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.SourseInfoRsp;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.SourseInfoCallback;
import com.my.studenthdpad.content.mvp.callbacks.view.SourseInfoMapResultDestroyCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SourseInfoPresenter extends BasePresenter implements SourseInfoMapResultDestroyCallback {
    private RemoteRequests model = new RemoteRequests();
    private boolean isRefresh;
    /**
     * Number of non-empty pages received since the last refresh. For example, a refresh followed
     * by pages of 20, 20 and 0 entries leaves it at 2.
     */
    private int page = 0;
    private List<SourseInfoRsp.DataEntity.ListEntity> items = new ArrayList<>();

    @Override
    public void onSuccess(Object result) {
        onSourceInfoLoaded((SourseInfoRsp) result);
    }

    public SourseInfoPresenter(SourseInfoCallback callback) {
        super(callback);
    }

    @Override
    public void onMapResult(boolean isRefresh, Map<String, String> map) {
        this.isRefresh = isRefresh;
        if (isRefresh) {
            page = 0;
        }
        request = model.fetchSourseInfo(this, map);

    }

    public void onSourceInfoLoaded(SourseInfoRsp rsp) {
        super.onSuccess(rsp);
        if (rsp.getData() != null) {
            // The cast requires getList to return an ArrayList; any other List type throws
            // ClassCastException.
            ArrayList<SourseInfoRsp.DataEntity.ListEntity> list = (ArrayList<SourseInfoRsp.DataEntity.ListEntity>) rsp.getData().getList();
            if (list != null && !list.isEmpty()) {
                page++;
            }
        }
        // Delivery is skipped when no view is attached, so a reply that arrives after that shows
        // nothing.
        if (view != null) {
            ((SourseInfoCallback) view).onSourseInfo(rsp, isRefresh);
        }
    }


}
