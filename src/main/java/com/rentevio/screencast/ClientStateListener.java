/*
 * Callbacks passing the controller when a client connects or disconnects.
 */
package com.rentevio.screencast;

public interface ClientStateListener {
    void onClientConnected(RemoteController controller);

    void onClientDisconnected(RemoteController controller);
}
