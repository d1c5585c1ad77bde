package com.my.studenthdpad.content.utils;

/**
 * AppConfig 的别名：UserSession.token、domain 就是 AppConfig 的同一字段。
 */
public class UserSession extends AppConfig {
}
