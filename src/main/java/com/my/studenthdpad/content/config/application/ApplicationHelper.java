/*
 * Lazy singleton that keeps the application context in a static field and, when init runs, loads
 * the saved pad user id into the static userId.
 */
package com.my.studenthdpad.content.config.application;

import android.content.Context;

import com.my.studenthdpad.content.utils.PrefStore;

public class ApplicationHelper {

    public static String userId;
    private static ApplicationHelper instance;
    public static Context context;

    private ApplicationHelper(Context context) {
        ApplicationHelper.context = context;
    }

    /**
     * Only the context from the first call is stored; later calls return the same instance and
     * ignore their argument.
     */
    public static ApplicationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ApplicationHelper.class) {
                if (instance == null) {
                    instance = new ApplicationHelper(context);
                }
            }
        }
        return instance;
    }

    public void init() {
        userId = PrefStore.getDefault().getString("PadUserId");
    }

    public void onTerminate() {
    }

    public void onLowMemory() {

    }
}
