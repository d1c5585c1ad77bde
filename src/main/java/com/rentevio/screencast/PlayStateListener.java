/*
 * Playback callbacks for start, stop, resume and pause, plus progress reports with duration,
 * playing and buffering flags.
 */
package com.rentevio.screencast;

public interface PlayStateListener {

    void onStarted();

    void onStopped();

    void onResume();

    void onPaused();

    void onPlayProgress(long progress, long duration, boolean playing, boolean buffering);
}
