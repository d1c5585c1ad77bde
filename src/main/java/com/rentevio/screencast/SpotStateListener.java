/*
 * Callbacks passing the controller when spot mode starts or stops.
 */
package com.rentevio.screencast;

public interface SpotStateListener {
    void onSpotStarted(RemoteController controller);

    void onSpotStopped(RemoteController controller);
}
