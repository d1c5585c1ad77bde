// Stand-in for CameraKit's CameraKitEventCallback (com.wonderkiln:camerakit, not on Maven Central).
package com.wonderkiln.camerakit;

/** Receives the result of a camera action. */
public interface CameraKitEventCallback<T> {
    void callback(T event);
}
