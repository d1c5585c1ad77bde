/*
 * Fetches book zip data through RemoteRequests with the caller's params and passes the BookZipbean
 * reply to a BookZipCallback. onMapResult starts the request. onSuccess casts the reply and hands
 * it to showBookZip.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.BookZipCallback;
import com.my.studenthdpad.content.callbacks.LoadParamsRequest;
import com.my.studenthdpad.content.data.login.RemoteRequests;
import com.my.studenthdpad.content.entry.primary.BookZipbean;

import java.util.Map;

public class BookZipPresenter extends BasePresenter implements LoadParamsRequest {
    private RemoteRequests model = new RemoteRequests();

    public BookZipPresenter(BookZipCallback view) {
        super(view);
    }

    @Override
    public void onSuccess(Object result) {
        showBookZip((BookZipbean) result);
    }

    @Override
    public void onMapResult(boolean refresh, Map<String, String> params) {
        model.fetchBookZip(this, params);
    }

    public void showBookZip(BookZipbean value) {
        // The bean is delivered before onFinish, so the view has the data in hand when it is told
        // the load has finished.
        super.onSuccess(value);
        ((BookZipCallback) view).onBookZip(value);
        ((BookZipCallback) view).onFinish();
    }
}
