/*
 * Fetches a video list through RemoteRequests.fetchVideoList and passes the VideoListBean to a
 * VideoListCallback view. onMapResult ignores its refresh flag and forwards only the map. The
 * model's onSuccess casts the reply and calls onVideoListLoaded.
 */
package com.my.studenthdpad.content.presenter;

import com.my.studenthdpad.content.base.BasePresenter;
import com.my.studenthdpad.content.entry.video.VideoListBean;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.MapResultCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.VideoListCallback;
import com.my.studenthdpad.content.data.login.RemoteRequests;

import java.util.Map;

public class VideoListPresenter extends BasePresenter implements MapResultCallback {
    private RemoteRequests model = new RemoteRequests();

    public VideoListPresenter(VideoListCallback view) {
        super(view);
    }

    @Override
    public void onMapResult(boolean isRefresh, Map<String, String> map) {
        model.fetchVideoList(this, map);
    }

    @Override
    public void onSuccess(Object result) {
        onVideoListLoaded((VideoListBean) result);
    }

    public void onVideoListLoaded(VideoListBean rsp) {
        // Here the data reaches the view before onFinish, the reverse of most presenters in this
        // package.
        super.onSuccess(rsp);
        ((VideoListCallback) view).onVideoList(rsp);
        ((VideoListCallback) view).onFinish();
    }
}
