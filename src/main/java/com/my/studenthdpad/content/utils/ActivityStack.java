package com.my.studenthdpad.content.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组答题流程中的界面，finishAll 一次关闭它们。
 * ActivityHolder、ActivityRegistry、ActivityTracker 是它的别名，共用同一个列表。
 */
public class ActivityStack {
    public static List<Activity> activityList = new ArrayList<>();

    public static void add(Activity activity) {
        activityList.add(activity);
    }

    /** Takes the screen off the list, and it goes away (a screen already closing is left to close). */
    public static void remove(Activity activity) {
        activityList.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public static void finishAll() {
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
