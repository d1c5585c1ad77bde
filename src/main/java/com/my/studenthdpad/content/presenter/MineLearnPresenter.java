/*
 * Loads the learning summary through RemoteRequests when the view calls loadMineLearn. On success,
 * the view gets onFinish and then the whole MineLearnBean, with no status or null check. A refresh
 * sets the stored page to 0 before the request is sent.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.ErrBookListBean;
import com.my.studenthdpad.content.entry.MineLearnBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.MineLearnCallback;
import com.my.studenthdpad.content.mvp.contract.callbacks.MineLearnLoader;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MineLearnPresenter extends BasePresenter implements MineLearnLoader {
    private int page=0;
    private List<ErrBookListBean.DataEntities.DataEntity> dataList=new ArrayList<>();
    private RemoteRequests repository;
    private boolean isRefresh;

    public MineLearnPresenter(MineLearnCallback viewCallback) {
        super(viewCallback);
        repository = new RemoteRequests();
    }

    @Override
    public void loadMineLearn(boolean isRefresh, Map<String, String> params) {
        this.isRefresh= isRefresh;
        if (this.isRefresh) {
            // Only a refresh sets the page to 0; a load-more call leaves it unchanged.
            page = 0;
        }
        this.disposable= repository.fetchMineLearn(this,params);
    }

    @Override
    public void onSuccess(Object data) {
        // The cast expects a MineLearnBean; any other type throws ClassCastException.
        showMineLearn((MineLearnBean) data);
    }

    public void showMineLearn(MineLearnBean rsp) {
        // The base success handling runs before onFinish and the data reach the view.
        super.onSuccess(rsp);
        ((MineLearnCallback) view).onFinish();
        ((MineLearnCallback) view).onMineLearn(rsp);
    }
}
