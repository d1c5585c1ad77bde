package com.my.studenthdpad.content.config;

/**
 * AppConfig's device fields under the name the video screen uses.
 */
public class ConfigValues extends AppConfig {
}
