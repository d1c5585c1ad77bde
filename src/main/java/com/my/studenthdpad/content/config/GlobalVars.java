package com.my.studenthdpad.content.config;

/**
 * AppConfig's answer cache and open task as the submit screen names them: token holds the task's
 * module, userName the task row's id.
 */
public class GlobalVars extends AppConfig {
}
