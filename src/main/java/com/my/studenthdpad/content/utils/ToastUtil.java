/*
 * Shows a short toast through the application context and silently ignores a null context. It
 * needs a thread with a Looper, normally the main thread.
 */
package com.my.studenthdpad.content.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
