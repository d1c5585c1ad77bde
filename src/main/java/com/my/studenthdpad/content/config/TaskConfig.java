package com.my.studenthdpad.content.config;

import com.my.studenthdpad.content.entry.answerTest.UploadAnswerAll;

import java.util.Map;

/**
 * AppConfig's session fields plus the task that is open, as the homework screens name them;
 * cacheAnswers is AppConfig.answerCache.
 */
public class TaskConfig extends AppConfig {
    public static final Map<String, UploadAnswerAll> cacheAnswers = answerCache;
    public static String taskId = "";
    public static String recordId = "";
    public static String taskModule = "";
    public static int textTime;
    public static long endTime;
    public static long nowTime;
}
