/*
 * Callbacks with the controller for device connect and disconnect, and for a change carrying width
 * and height.
 */
package com.rentevio.screencast;

public interface RemoteDeviceStateListener {
    void onDeviceConnected(RemoteController controller);

    void onDeviceDisconnected(RemoteController controller);

    void onDeviceChanged(RemoteController controller, int width, int height);
}
