/*
 * Keeps one process-wide SharedPreferences file, "PadDefault", behind a lazily created singleton
 * with String and int getters and setters. getDefault builds the instance from
 * ApplicationHelper.context on first use, so that context must be set before the first call.
 */
package com.my.studenthdpad.content.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.my.studenthdpad.content.config.application.ApplicationHelper;

/**
 * 应用级的默认偏好存储（文件 "PadDefault"），与 SharedPrefs 选定的文件无关。
 */
public class PrefStore {
    private static PrefStore instance;
    private final SharedPreferences sp;

    private PrefStore(Context context) {
        sp = context.getSharedPreferences("PadDefault", Context.MODE_PRIVATE);
    }

    public static synchronized PrefStore getDefault() {
        if (instance == null) {
            instance = new PrefStore(ApplicationHelper.context.getApplicationContext());
        }
        return instance;
    }

    public String getString(String key) {
        // A missing key reads as the empty string; there is no caller-supplied default for
        // strings.
        return sp.getString(key, "");
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
