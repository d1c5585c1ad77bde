/*
 * Fetches the subject book through the shared ApiClient instance and relays the request's stages
 * to a BaseCallback. Subscribing triggers onRequestStart, a non-null response goes to onSuccess, a
 * failure goes to onError, and completion goes to onRequestComplete. The Disposable captured in
 * onSubscribe is returned so the caller can cancel the call.
 */
package com.my.studenthdpad.content.data.subject;

import com.my.studenthdpad.content.base.BaseCallback;
import com.my.studenthdpad.content.entry.SubjectBookRsp;
import com.my.studenthdpad.content.host.ApiClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Map;

public class SubjectBookRequester {
    public Disposable loadSubjectBook(final BaseCallback<SubjectBookRsp> callback, Map<String, String> params) {
        // filled in by onSubscribe so the caller can dispose the request
        final Disposable[] disposables = {null};
        // Uses ApiClient.getInstance() rather than building a new client the way the login
        // requester does.
        ApiClient.getInstance().getSubjectBook(params)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SubjectBookRsp>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables[0] = d;
                        callback.onRequestStart();
                    }

                    @Override
                    public void onNext(SubjectBookRsp o) {
                        handleRsp(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        callback.onRequestComplete();
                    }

                    public void handleRsp(SubjectBookRsp rsp) {
                        // A null response is ignored, so no onSuccess fires, but completion is
                        // still reported.
                        if (rsp == null) {
                            return;
                        }
                        callback.onSuccess(rsp);
                    }
                });
        // onSubscribe runs during subscribe(), so the handle is set before it is returned.
        return disposables[0];
    }
}
