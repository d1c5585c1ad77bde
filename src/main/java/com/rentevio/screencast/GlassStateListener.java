/*
 * Callbacks passing the controller when glass mode starts or stops.
 */
package com.rentevio.screencast;

public interface GlassStateListener {
    void onGlassStarted(RemoteController controller);

    void onGlassStopped(RemoteController controller);
}
