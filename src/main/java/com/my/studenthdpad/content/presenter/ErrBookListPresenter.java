/*
 * Loads the error-book list through RemoteRequests when the view calls onMapResult with a refresh
 * flag and parameters. On success, the view first gets onFinish so it can leave its loading state.
 * If the response is non-null, the view then receives the response's data object unchanged.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.ErrBookListBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.ErrBookListCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.ErrBookListRequest;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ErrBookListPresenter extends BasePresenter implements ErrBookListRequest {
    private int page=0;
    private List<ErrBookListBean.DataEntities.DataEntity> dataList=new ArrayList<>();
    private RemoteRequests repository;
    private boolean isRefresh;

    public ErrBookListPresenter(ErrBookListCallback viewCallback) {
        super(viewCallback);
        repository = new RemoteRequests();
    }

    @Override
    public void onMapResult(boolean isRefresh, Map<String, String> params) {
        this.isRefresh= isRefresh;
        // Only a refresh sets the page back to 0; a load-more call leaves it as it was.
        if (this.isRefresh) {
            page = 0;
        }
        this.disposable= repository.fetchErrBookListPage(this,params);
    }

    @Override
    public void onSuccess(Object data) {
        showErrBookList((ErrBookListBean) data);
    }

    public void showErrBookList(ErrBookListBean rsp) {
        super.onSuccess(rsp);
        ((ErrBookListCallback) view).onFinish();
        // A null response still ends the loading state but delivers no data.
        if (rsp == null) {
            return;
        }
        ((ErrBookListCallback) view).onErrBookListEntities(rsp.getData());

    }
}
