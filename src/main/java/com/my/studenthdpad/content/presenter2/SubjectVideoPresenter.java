/*
 * Fetches a SubjectVideoBean through RemoteRequests.fetchSubjectVideo for the given map. It passes
 * the bean to the view's onSubjectVideo and then calls onFinish.
 */
package com.my.studenthdpad.content.presenter2;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.video.SubjectVideoBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.MapResultCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.SubjectVideoCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.Map;

public class SubjectVideoPresenter extends BasePresenter implements MapResultCallback {

    /**
     * Null until the first onMapResult; each later call replaces it with a new RemoteRequests.
     */
    private RemoteRequests videoModel;

    public SubjectVideoPresenter(SubjectVideoCallback callback) {
        super(callback);
    }

    @Override
    public void onMapResult(boolean refresh, Map<String, String> map) {
        videoModel = new RemoteRequests();
        videoModel.fetchSubjectVideo(this, map);
    }

    @Override
    public void onSuccess(Object object) {
        // The reply is cast to SubjectVideoBean, so any other type throws ClassCastException;
        // refresh from onMapResult plays no part.
        showVideos((SubjectVideoBean) object);
    }

    /**
     * 展示视频
     */
    public void showVideos(SubjectVideoBean bean){
        super.onSuccess(bean);
        ((SubjectVideoCallback) baseView).onSubjectVideo(bean);
        ((SubjectVideoCallback) baseView).onFinish();
    }
}
