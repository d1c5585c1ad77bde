/*
 * Single callback without arguments asking the listener to force-stop media.
 */
package com.rentevio.screencast;

public interface ForceStopMediaListener {
    void onForceStopMedia();
}
