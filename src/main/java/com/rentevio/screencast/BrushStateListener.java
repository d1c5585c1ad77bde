/*
 * Callbacks passing the controller when the brush starts or stops.
 */
package com.rentevio.screencast;

public interface BrushStateListener {
    void onBrushStarted(RemoteController controller);

    void onBrushStopped(RemoteController controller);
}
