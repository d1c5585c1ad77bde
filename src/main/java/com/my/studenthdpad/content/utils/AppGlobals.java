package com.my.studenthdpad.content.utils;

/**
 * AppConfig 的别名：AppGlobals.token 等就是 AppConfig 的同一字段。
 */
public class AppGlobals extends AppConfig {
}
