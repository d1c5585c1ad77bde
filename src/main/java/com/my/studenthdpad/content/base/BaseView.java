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
     * A second end-of-request signal some screens keep apart from their callback's onFinish.
     */
    default void onFinish2() {
    }

    Activity getActivity();
}
