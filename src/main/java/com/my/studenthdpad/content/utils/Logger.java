package com.my.studenthdpad.content.utils;

/**
 * Logger2 的别名
 */
public class Logger extends Logger2 {
}
