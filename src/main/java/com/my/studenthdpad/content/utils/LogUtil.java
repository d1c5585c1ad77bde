/*
 * Forwards debug messages to Logger.debug, so Logger's switch also controls these.
 */
package com.my.studenthdpad.content.utils;

/**
 * 调试日志，转给 Logger。
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Logger.debug(tag, msg);
    }
}
