/*
 * Loads pages of book versions through RemoteRequests and builds up a list of every version
 * received. A refresh sets the page to 0, and the next non-empty response replaces the list, while
 * a load-more response is appended. The view always gets onFinish and receives the full list only
 * when a page has data. For example, a refresh with 3 versions followed by a load-more with 2
 * gives 5 items and page 2.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.setting.GetBookVersionRsp;
import com.my.studenthdpad.content.callbacks.BookVersionListCallback;
import com.my.studenthdpad.content.mvp.contract.callbacks.BookVersionLoader;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetBookVersionPresenter extends BasePresenter implements BookVersionLoader {
    private int page=0;
    private List<GetBookVersionRsp.DataEntity> dataList=new ArrayList<>();
    private RemoteRequests repository;
    private boolean isRefresh;

    public GetBookVersionPresenter(BookVersionListCallback viewCallback) {
        super(viewCallback);
        repository = new RemoteRequests();
    }

    @Override
    public void onSuccess(Object data) {
        showGetBookVersion((GetBookVersionRsp) data);
    }

    @Override
    public void loadBookVersions(boolean isRefresh, Map<String, String> params) {
        this.isRefresh= isRefresh;
        if (this.isRefresh) {
            page = 0;
        }
        this.disposable= repository.fetchBookVersion(this,params);
    }

    public void showGetBookVersion(GetBookVersionRsp rsp) {
        super.onSuccess(rsp);
        ((BookVersionListCallback) view).onFinish();
        // An empty or null data list ends the handling after onFinish, so the view's list stays
        // the same.
        if (rsp.getData() == null || rsp.getData().size() == 0) {
            return;
        }
        page+= 1;
        if (isRefresh) {
            // Clearing only on a non-empty refresh result means old items stay if the refresh
            // brings nothing back.
            dataList.clear();
        }
        // The accumulated list, not only the new page, is what the view receives.
        dataList.addAll(rsp.getData());
        ((BookVersionListCallback) view).onBookVersionList(dataList);
    }
}
