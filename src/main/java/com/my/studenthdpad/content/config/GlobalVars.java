package com.my.studenthdpad.content.config;

/**
 * AppConfig's answer cache with the submitted task's mode and sub-task id, as the submit screen
 * names them.
 */
public class GlobalVars extends AppConfig {
    public static String taskMode = "";
    public static String staskId = "";
}
