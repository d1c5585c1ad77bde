/*
 * Loads pages of current books through RemoteRequests into a running list. A refresh sets the page
 * to 0, and the next non-empty response replaces the list, while a load-more response is appended.
 * The view always gets onFinish and receives the full list only when the page has items. For
 * example, a refresh with 8 books followed by a load-more with 4 gives 12 items and page 2.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.setting.GetNowBookRsp;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.NowBookListCallback;
import com.my.studenthdpad.content.mvp.contract.callbacks.NowBookLoader;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NowBookPresenter extends BasePresenter implements NowBookLoader {
    private int page=0;
    private List<GetNowBookRsp.DataEntity> dataList=new ArrayList<>();
    private RemoteRequests repository;
    private boolean isRefresh;

    public NowBookPresenter(NowBookListCallback viewCallback) {
        super(viewCallback);
        repository = new RemoteRequests();
    }

    @Override
    public void loadNowBooks(boolean isRefresh, Map<String, String> params) {
        this.isRefresh= isRefresh;
        if (this.isRefresh) {
            // Only a refresh sets the page back to 0.
            page = 0;
        }
        this.disposable= repository.fetchNowBook(this,params);
    }

    @Override
    public void onSuccess(Object data) {
        showNowBook((GetNowBookRsp) data);
    }

    public void showNowBook(GetNowBookRsp rsp) {
        super.onSuccess(rsp);
        ((NowBookListCallback) view).onFinish();
        // An empty or null data list stops here, so the view's list and the page stay the same.
        if (rsp.getData() == null || rsp.getData().size() == 0) {
            return;
        }
        page+= 1;
        if (isRefresh) {
            // The clear follows the empty check, so a refresh that returns nothing keeps the old
            // list.
            dataList.clear();
        }
        // The view receives the whole accumulated list, not just this page.
        dataList.addAll(rsp.getData());
        ((NowBookListCallback) view).onNowBookList(dataList);
    }
}
