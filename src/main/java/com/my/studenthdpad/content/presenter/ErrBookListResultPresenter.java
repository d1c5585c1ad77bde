/*
 * Loads a page of the error book list through RemoteRequests and splits the reply by its status
 * code. onMapResult records whether the load is a refresh and starts the request. A reply with ret
 * 200 has its list items appended to a list held here, cleared first on a refresh, and the view
 * gets the data entity. Any other status gives the view the whole bean instead.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.ErrBookListRequest;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.ErrBookListResultCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;
import com.my.studenthdpad.content.entry.ErrBookListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ErrBookListResultPresenter extends BasePresenter implements ErrBookListRequest {

    private int page = 0;
    private boolean refresh;
    private List<ErrBookListBean.DataEntities.DataEntity> dataList = new ArrayList<>();

    private RemoteRequests model = new RemoteRequests();
    public ErrBookListResultPresenter(ErrBookListResultCallback view) {
        super(view);
    }

    @Override
    public void onSuccess(Object result) {
        showErrBookList((ErrBookListBean) result);
    }

    @Override
    public void onMapResult(boolean refresh, Map<String, String> params) {
        this.refresh = refresh;
        // A refresh restarts the page count at zero before the request goes out.
        if (refresh)
            page = 0;
        subscription = model.fetchErrBookList(this, params);
    }

    public void showErrBookList(ErrBookListBean value) {
        super.onSuccess(value);
        ((ErrBookListResultCallback) view).onFinish();
        // any status other than 200 hands the whole response back to the view
        if (!(value.getRet() == 200)) {
            ((ErrBookListResultCallback) view).onErrBookList(value);
            return;
        }
        // This is reached only when ret is 200. getData() and its list are read directly, so a 200
        // reply needs both to be present.
        if (refresh)
            dataList.clear();
        dataList.addAll(value.getData().getList());
        ((ErrBookListResultCallback) view).onErrBookListEntities(value.getData());
    }

    @Override
    public void onError(Throwable e) {
        // This only delegates, so errors are handled exactly as the base presenter handles them.
        super.onError(e);
    }
}
