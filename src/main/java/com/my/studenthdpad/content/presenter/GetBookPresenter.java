/*
 * Loads pages of books through RemoteRequests and keeps a running list of every item received. A
 * refresh sets the page to 0, and the next non-empty response replaces the list. A load-more
 * response is appended to the list instead. For example, a refresh that returns 10 books gives a
 * 10-item list and page 1, and a load-more with 5 more gives 15 items and page 2.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.setting.GetBookRsp;
import com.my.studenthdpad.content.callbacks.BookListCallback;
import com.my.studenthdpad.content.mvp.contract.callbacks.BookLoader;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetBookPresenter extends BasePresenter implements BookLoader {

    private int page=0;
    private List<GetBookRsp.DataEntity> dataList=new ArrayList<>();
    private RemoteRequests repository;
    private boolean isRefresh;

    public GetBookPresenter(BookListCallback viewCallback) {
        super(viewCallback);
        repository = new RemoteRequests();
    }
    @Override
    public void onSuccess(Object data) {
        showGetBook((GetBookRsp) data);
    }

    @Override
    public void loadBooks(boolean isRefresh, Map<String, String> params) {
        this.isRefresh= isRefresh;
        if (this.isRefresh) {
            page = 0;
        }
        this.disposable= repository.fetchBook(this,params);
    }

    public void showGetBook(GetBookRsp rsp) {
        super.onSuccess(rsp);
        ((BookListCallback) view).onFinish();
        // An empty or missing page stops here after onFinish, so the view keeps its old list and
        // the page does not advance.
        if (rsp.getData() == null || rsp.getData().size() == 0) {
            return;
        }
        page+= 1;
        if (isRefresh) {
            // Clearing waits until a non-empty refresh result arrives, so a refresh that returns
            // nothing keeps the old items.
            dataList.clear();
        }
        // The whole accumulated list goes to the view, not just the new page.
        dataList.addAll(rsp.getData());
        ((BookListCallback) view).onBookList(dataList);
    }

}
