/*
 * Callbacks passing the controller when Miracast starts or stops.
 */
package com.rentevio.screencast;

public interface MiracastStateListener {
    void onMiracastStarted(RemoteController controller);

    void onMiracastStopped(RemoteController controller);
}
