package com.my.studenthdpad.content.utils;

/**
 * Logger 的别名
 */
public class LogUtils extends Logger {
}
