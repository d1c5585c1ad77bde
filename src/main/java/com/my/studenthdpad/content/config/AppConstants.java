package com.my.studenthdpad.content.config;

/**
 * AppConfig's device fields under the name the subject screens use.
 */
public class AppConstants extends AppConfig {
}
