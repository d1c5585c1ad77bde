/*
 * Sends a login request through a newly built ApiClient and relays each stage of it to a
 * BaseCallback. Subscribing triggers onRequestStart, a non-null response goes to onSuccess, a
 * failure goes to onError, and the end of the stream goes to onRequestComplete. The Disposable
 * captured in onSubscribe is returned so the caller can cancel the request.
 */
package com.my.studenthdpad.content.data.login;

import com.my.studenthdpad.content.base.BaseCallback;
import com.my.studenthdpad.content.entry.LoginSuccessRsp;
import com.my.studenthdpad.content.host.ApiClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Map;

public class LoginRequester {
    public Disposable login(final BaseCallback<LoginSuccessRsp> callback, Map<String, String> params) {
        // filled in by onSubscribe so the caller can dispose the request
        final Disposable[] disposables = {null};
        new ApiClient(true).login(params)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginSuccessRsp>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables[0] = d;
                        callback.onRequestStart();
                    }

                    @Override
                    public void onNext(LoginSuccessRsp o) {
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

                    public void handleRsp(LoginSuccessRsp rsp) {
                        // A null response is dropped, so the callback sees start and complete with
                        // no success in between.
                        if (rsp == null) {
                            return;
                        }
                        callback.onSuccess(rsp);
                    }
                });
        // RxJava calls onSubscribe inside subscribe(), so the array slot is already set when this
        // line returns.
        return disposables[0];
    }
}
