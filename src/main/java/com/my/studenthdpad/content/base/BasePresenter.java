package com.my.studenthdpad.content.base;

import android.util.Log;

import io.reactivex.disposables.Disposable;

/**
 * Base of the presenters: the requesters call it back as a BaseCallback while it drives the
 * view's loading state and the forced logout. Subclasses keep the running request in one of
 * request, disposable or subscription and reach the view under the name they were written with.
 */
public abstract class BasePresenter implements BaseCallback {
    protected BaseView view;
    protected BaseView baseView;
    protected BaseView viewCallback;
    protected BaseView mView;

    protected Disposable request;
    protected Disposable disposable;
    protected Disposable subscription;

    public BasePresenter(BaseView view) {
        this.view = view;
        this.baseView = view;
        this.viewCallback = view;
        this.mView = view;
    }

    @Override
    public void onStart() {
        if (view != null) view.showLoading();
    }

    @Override
    public void onRequestStart() {
        onStart();
    }

    @Override
    public void onSuccess(Object data) {
        if (view != null) view.hideLoading();
    }

    /**
     * "outline" is what the requesters report for a reply with ret 411: the account was signed in
     * elsewhere.
     */
    @Override
    public void onError(Throwable e) {
        Log.e(getClass().getSimpleName(), "onError: " + e);
        if (view == null) return;
        view.hideLoading();
        if ("outline".equals(e.getMessage())) {
            view.showKickedOutDialog();
        } else {
            view.onLoadFailed();
        }
    }

    @Override
    public void onFinish() {
        if (view != null) view.hideLoading();
    }

    @Override
    public void onRequestComplete() {
        onFinish();
    }

    /**
     * Cancels the running request and lets go of the view.
     */
    public void onDestroy() {
        dispose(request);
        dispose(disposable);
        dispose(subscription);
        onViewDetached();
    }

    public void onViewDetached() {
        view = null;
        baseView = null;
        viewCallback = null;
        mView = null;
    }

    private static void dispose(Disposable d) {
        if (d != null && !d.isDisposed()) d.dispose();
    }
}
