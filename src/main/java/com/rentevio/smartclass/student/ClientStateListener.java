/*
 * Callbacks for a student client's connection state, a user's avatar change, and the client going
 * online or offline.
 */
package com.rentevio.smartclass.student;

public interface ClientStateListener {
    void onConnectionStateChanged(int state);

    void onUserAvatarChanged(String deviceId, String userId, String userName, String userAvatar);

    void onClientOnline(StudentClient client);

    void onClientOffline(StudentClient client);
}
