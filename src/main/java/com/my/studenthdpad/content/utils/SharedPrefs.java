/*
 * Static SharedPreferences helper with a single static handle chosen by init. Calling put, get or
 * remove before init fails with a NullPointerException on the null handle. Values are written and
 * read according to their runtime type.
 */
package com.my.studenthdpad.content.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写。init 选定文件，之后的 put/get/remove 都作用于最后选定的文件。
 */
public class SharedPrefs {
    private static SharedPreferences sp;

    public static void init(Context context, String name) {
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 按值的类型保存：String、Integer、Boolean、Float、Long，其它类型存为 toString()。
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types fall back to text, e.g. a Double 1.5 is stored as "1.5". A null value
            // goes through putString(key, null), which Android treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * 按默认值的类型读取；默认值为 null 时按字符串读取。
     */
    public static Object get(String key, Object defaultValue) {
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // Reading a key with a default of a different type from the stored value throws
        // ClassCastException, e.g. an int stored by put and read with the default "0".
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
