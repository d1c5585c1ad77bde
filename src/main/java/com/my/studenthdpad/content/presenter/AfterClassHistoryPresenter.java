/*
 * Requests after-class history through RemoteRequests and passes the reply to an
 * AfterClassHistoryCallback view. A caller starts a load with onMapResult, which records whether
 * it is a refresh and keeps the pending call in the inherited request field. The model later calls
 * onSuccess, which casts the result and hands it to onHistoryLoaded. That method notifies the
 * view, then keeps a list of entries gathered across loads; a refresh empties the list before the
 * new entries are appended.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.AfterClassHistoryRsp;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.AfterClassHistoryCallback;
import com.my.studenthdpad.content.mvp.callbacks.view.AfterClassHistoryMapResultDestroyCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AfterClassHistoryPresenter extends BasePresenter implements AfterClassHistoryMapResultDestroyCallback {
    private RemoteRequests model = new RemoteRequests();
    private boolean isRefresh;
    private int page = 0;
    /**
     * Entries gathered across loads. The view is handed this same list object after each reply, so
     * it sees later appends and clears.
     */
    private List<AfterClassHistoryRsp.DataEntity> items = new ArrayList<>();

    @Override
    public void onSuccess(Object result) {
        // A result of any other type throws ClassCastException at this cast.
        onHistoryLoaded((AfterClassHistoryRsp) result);
    }

    public AfterClassHistoryPresenter(AfterClassHistoryCallback callback) {
        super(callback);
    }

    @Override
    public void onMapResult(boolean isRefresh, Map<String, String> map) {
        // Stored for onHistoryLoaded, which runs when the reply arrives and uses it to decide
        // whether to drop the previous items.
        this.isRefresh = isRefresh;
        if (isRefresh) {
            page = 0;
        }
        request = model.fetchAfterClassHistory(this, map);

    }

    public void onHistoryLoaded(AfterClassHistoryRsp rsp) {
        super.onSuccess(rsp);
        ((AfterClassHistoryCallback) view).onFinish();
        ((AfterClassHistoryCallback) view).onAfterClassHistory(rsp);
        if (isRefresh) {
            // Example: a refresh returning 10 entries, then a normal load of 5, gives 15 items; a
            // later refresh returning 10 leaves 10.
            items.clear();
        }
        // Null data leaves the items unchanged, but the view still receives the list.
        if (rsp.getData() != null) {
            items.addAll(rsp.getData());
        }
        ((AfterClassHistoryCallback) view).onAfterClassHistoryList(items);
    }


}
