/*
 * Loads book store data through RemoteRequests and passes the BookStorebean reply to a
 * BookStoreCallback. loadEbooksInfo and onMapResult both end in the same fetchBookStore call with
 * the caller's params. The reply returns through onSuccess to showBookStore.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.BookStoreCallback;
import com.my.studenthdpad.content.callbacks.LoadParamsRequest;
import com.my.studenthdpad.content.data.login.RemoteRequests;
import com.my.studenthdpad.content.entry.primary.BookStorebean;

import java.util.Map;

public class BookStorePresenter extends BasePresenter implements LoadParamsRequest {
    private RemoteRequests model = new RemoteRequests();

    public BookStorePresenter(BookStoreCallback view) {
        super(view);
    }

    @Override
    public void onSuccess(Object result) {
        showBookStore((BookStorebean) result);
    }

    /**
     * The same request, as the book reader asks for it.
     */
    public void loadEbooksInfo(boolean refresh, Map<String, String> params) {
        onMapResult(refresh, params);
    }

    @Override
    public void onMapResult(boolean refresh, Map<String, String> params) {
        // The refresh argument is not read, so both entry points send exactly the given params.
        model.fetchBookStore(this, params);
    }

    public void showBookStore(BookStorebean value) {
        // Here the bean reaches the view before onFinish, which is the reverse of most presenters
        // in this package.
        super.onSuccess(value);
        ((BookStoreCallback) view).onBookStore(value);
        ((BookStoreCallback) view).onFinish();

    }
}
