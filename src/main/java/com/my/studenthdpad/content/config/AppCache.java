package com.my.studenthdpad.content.config;

/**
 * AppConfig, whose answerCache keeps the answers of the question being worked, under the name
 * these answer screens use.
 */
public class AppCache extends AppConfig {
}
