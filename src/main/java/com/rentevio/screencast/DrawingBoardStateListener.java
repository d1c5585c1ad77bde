/*
 * Callbacks passing the controller when the drawing board starts or stops.
 */
package com.rentevio.screencast;

public interface DrawingBoardStateListener {
    void onDrawingBoardStarted(RemoteController controller);

    void onDrawingBoardStopped(RemoteController controller);
}
