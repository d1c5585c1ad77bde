/*
 * Loads main messages through RemoteRequests. On success the view always gets onFinish. Then a
 * response with a ret of 200 goes to onMainMsg. Any other ret is turned into a Throwable carrying
 * the server's message and passed to this presenter's onError. A null response ends after
 * onFinish.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.CdTaskBean;
import com.my.studenthdpad.content.entry.MainMsgBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.MainMsgCallback;
import com.my.studenthdpad.content.mvp.contract.callbacks.MainMsgLoader;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainMsgPresenter extends BasePresenter implements MainMsgLoader {
    private int page=0;
    private List<CdTaskBean.DataEntity> dataList=new ArrayList<>();
    private RemoteRequests repository;
    private boolean isRefresh;

    public MainMsgPresenter(MainMsgCallback viewCallback) {
        super(viewCallback);
        repository = new RemoteRequests();
    }

    @Override
    public void loadMainMsg(boolean isRefresh, Map<String, String> params) {
        this.isRefresh= isRefresh;
        if (this.isRefresh) {
            // Only a refresh sets the page back to 0.
            page = 0;
        }
        this.disposable= repository.fetchMainMsg(this,params);
    }

    @Override
    public void onSuccess(Object data) {
        showMainMsg((MainMsgBean) data);
    }

    public void showMainMsg(MainMsgBean rsp) {
        super.onSuccess(rsp);
        ((MainMsgCallback) view).onFinish();
        if(rsp!=null) {
            if(rsp.getRet()==200) {
                ((MainMsgCallback) view).onMainMsg(rsp);
            }else{
                // A non-200 reply is routed into the same onError method the presenter uses for
                // errors, with the server's message as the Throwable text.
                onError(new Throwable(rsp.getMsg()));
            }
        }
    }
}
