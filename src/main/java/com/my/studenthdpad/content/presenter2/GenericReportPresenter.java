/*
 * Posts a parameter map through RemoteRequests.postBaseStatus and passes the reply, as a BaseBean,
 * to the view's onBaseResult.
 */
package com.my.studenthdpad.content.presenter2;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.BaseBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.BaseResultCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.Map;

public class GenericReportPresenter extends BasePresenter {

    private RemoteRequests model = new RemoteRequests();

    /**
     * Holds the map from the latest requestData call; it is stored after the request has been
     * started.
     */
    private Map<String, String> params;

    public GenericReportPresenter(BaseResultCallback baseCallback) {
        super(baseCallback);
    }

    @Override
    public void onSuccess(Object object) {
        showResult((BaseBean) object);
    }

    /**
     * 请求
     * @param params
     */
    public void requestData(Map<String, String> params){
        // The returned handle goes into the base class's subscription field and replaces any
        // earlier one.
        subscription = model.postBaseStatus(this, params);
        this.params = params;
    }

    /**
     * 展示
     * @param bean
     */
    public void showResult(BaseBean bean){
        super.onSuccess(bean);
        ((BaseResultCallback) baseView).onBaseResult(bean);
    }

}
