package com.my.studenthdpad.content.config;

import com.my.studenthdpad.content.entry.answerTest.UploadAnswerAll;

import java.util.Map;

/**
 * AppConfig's session fields and the task that is open, as the homework screens name them (token
 * is the task's module, userType its time limit, loginTime its end, lastSyncTime the server's now,
 * userId the task id, userName the task row's id); cacheAnswers is AppConfig.answerCache.
 */
public class TaskConfig extends AppConfig {
    public static final Map<String, UploadAnswerAll> cacheAnswers = answerCache;
}
