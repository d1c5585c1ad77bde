package com.my.studenthdpad.content.config;

/**
 * AppConfig's settings (lock state, anti-addiction, answer cache) as the start and base screens
 * name them, plus this pad's id and the lock colour.
 */
public class GlobalConfig extends AppConfig {
    public static String padId = "";
    public static int count;
}
