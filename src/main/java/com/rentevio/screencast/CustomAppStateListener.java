/*
 * Single callback reporting whether the custom app state is now active.
 */
package com.rentevio.screencast;

public interface CustomAppStateListener {
    void onCustomAppStateChanged(boolean active);
}
