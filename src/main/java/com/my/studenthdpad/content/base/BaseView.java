package com.my.studenthdpad.content.base;

import android.app.Activity;

/**
 * What every screen offers its presenter: the loading state, the forced-logout dialog and its
 * activity. The view callbacks in ViewCallbacks extend this.
 */
public interface BaseView {
    default void showLoading() {
    }

    default void hideLoading() {
    }

    /**
     * The account signed in on another device (a reply with ret 411, "outline").
     */
    default void showKickedOutDialog() {
    }

    default void onLoadFailed() {
    }

    /**
     * The request has ended, before its result is delivered. Screens that keep this under the name
     * onFinish2 get it there.
     */
    default void onFinish() {
        onFinish2();
    }

    default void onFinish2() {
    }

    Activity getActivity();
}
