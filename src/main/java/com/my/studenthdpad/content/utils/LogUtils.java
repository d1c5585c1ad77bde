package com.my.studenthdpad.content.utils;

/**
 * Logger2 的别名
 */
public class LogUtils extends Logger2 {
}
