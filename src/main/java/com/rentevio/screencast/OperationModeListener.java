/*
 * Empty interface that RemoteController accepts for operation-mode change registration.
 */
package com.rentevio.screencast;

public interface OperationModeListener {
}
