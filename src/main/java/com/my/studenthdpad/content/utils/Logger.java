package com.my.studenthdpad.content.utils;

import android.util.Log;

public class Logger {
    /**
     * This one switch covers both methods, and while it is false nothing is logged.
     */
    private static boolean enabled = true;
    
    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
