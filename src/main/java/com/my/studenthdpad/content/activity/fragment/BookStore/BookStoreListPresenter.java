/*
 * Sends a book list request from a view to RemoteRequests and routes the answer back to that view.
 * onMapResult passes the parameter map to the model with this presenter as the callback. onSuccess
 * casts the result and hands it to onBookStoreLoaded, which runs the base success handling and
 * then gives the list to the view. The success and error paths both end with the view's onFinish.
 */
package com.my.studenthdpad.content.activity.fragment.BookStore;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.data.login.RemoteRequests;
import com.my.studenthdpad.content.entry.BookStoreListBean;

import java.util.Map;

public class BookStoreListPresenter extends BasePresenter implements ViewCallbacks.BookStoreListRequest {

    RemoteRequests model=new RemoteRequests();

    public BookStoreListPresenter(ViewCallbacks.BookStoreListCallback view) {
        super(view);
    }

    @Override
    public void onMapResult(boolean success, Map<String, String> data) {
        // The success flag is ignored, so the map is passed to the model whatever it says.
        model.fetchBookStoreList(this,data);
    }
    public void onBookStoreLoaded(BookStoreListBean bean){
        // Base success handling runs first, then the view gets the list, then onFinish, in that
        // order.
        super.onSuccess(bean);
        ((ViewCallbacks.BookStoreListCallback) mView).onBookStoreList(bean);
        ((ViewCallbacks.BookStoreListCallback) mView).onFinish();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        ((ViewCallbacks.BookStoreListCallback) mView).onFinish();
    }
    @Override
    public void onSuccess(Object o) {
        // Throws ClassCastException if the model delivers anything other than a BookStoreListBean.
        BookStoreListBean bean= (BookStoreListBean) o;
        onBookStoreLoaded(bean);
    }
}
