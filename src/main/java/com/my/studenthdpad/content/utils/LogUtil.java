package com.my.studenthdpad.content.utils;

/**
 * 调试日志，转给 Logger2。
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Logger2.debug(tag, msg);
    }
}
