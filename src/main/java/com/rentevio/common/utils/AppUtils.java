/*
 * Helpers that send the user to the home screen and show a short toast from any thread.
 */
package com.rentevio.common.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class AppUtils {

    private AppUtils() {
    }

    /**
     * 回到桌面
     */
    public static void goHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Starting an activity from a context that is not an Activity throws unless NEW_TASK is
        // set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 可在任意线程调用
     */
    public static void showToast(final Context context, final String message) {
        // A toast needs a Looper thread. Off the main thread it is posted to the main looper and
        // shows after this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
