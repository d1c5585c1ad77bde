/*
 * Slide-show callbacks with the controller: slide index changed, show started, show stopped.
 */
package com.rentevio.screencast;

public interface PptStateListener {
    void onSlideChanged(RemoteController controller, int index);

    void onPptStarted(RemoteController controller);

    void onPptStopped(RemoteController controller);
}
