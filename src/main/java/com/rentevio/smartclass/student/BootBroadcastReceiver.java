/*
 * Binds the remote control service on every broadcast it receives, whatever the intent's action
 * is.
 */
package com.rentevio.smartclass.student;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        StudentApplication.bindRemoteControlService();
    }
}
