package com.my.studenthdpad.content.base;

/**
 * Receives one request's progress from the requesters in data/: start, each parsed reply,
 * errors and completion.
 */
public interface BaseCallback<T> {
    void onStart();

    void onSuccess(T data);

    void onError(Throwable e);

    void onFinish();

    void onRequestStart();

    void onRequestComplete();
}
