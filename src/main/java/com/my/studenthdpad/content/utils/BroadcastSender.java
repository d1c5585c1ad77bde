/*
 * Sends the ActionConfig broadcasts that switch the back, home and recent actions off or on, each
 * as a new Intent sent through the caller's Context.
 */
package com.my.studenthdpad.content.utils;

import android.content.Context;
import android.content.Intent;

import com.my.studenthdpad.content.config.ActionConfig;

public class BroadcastSender {
    
    /**
     * Only the back action is re-enabled here; home and recent are left as they were.
     */
    public static void sendStartBroadcast(Context context) {
        context.sendBroadcast(new Intent(ActionConfig.enableBackAction));
    }
    
    /**
     * All three disable broadcasts carry the same classLast extra of 60.
     */
    public static void sendClassLastBroadcast(Context context) {
        context.sendBroadcast(new Intent(ActionConfig.disableBackAction).putExtra("classLast", 60));
        context.sendBroadcast(new Intent(ActionConfig.disableHomeAction).putExtra("classLast", 60));
        context.sendBroadcast(new Intent(ActionConfig.disableRecentAction).putExtra("classLast", 60));
    }
    /**
     * Undoes sendClassLastBroadcast by enabling all three actions, with no extras.
     */
    public static void sendStopBroadcast(Context context) {
        context.sendBroadcast(new Intent(ActionConfig.enableBackAction));
        context.sendBroadcast(new Intent(ActionConfig.enableHomeAction));
        context.sendBroadcast(new Intent(ActionConfig.enableRecentAction));
    }
}
