/*
 * Recording callbacks without arguments: started, stopped, error, paused and resumed.
 */
package com.rentevio.screencast;

public interface RecordStateListener {
    void onStarted();

    void onStopped();

    void onError();

    void onPaused();

    void onResume();
}
