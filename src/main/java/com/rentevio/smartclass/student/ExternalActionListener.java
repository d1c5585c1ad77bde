/*
 * Callbacks for an external app task starting or closing, identified by package and task id, and
 * for disconnecting.
 */
package com.rentevio.smartclass.student;

public interface ExternalActionListener {
    void onExternalAppStarted(String taskPackageName, int taskId);

    void onExternalAppClosed(String taskPackageName, int taskId);

    void onDisconnected();
}
