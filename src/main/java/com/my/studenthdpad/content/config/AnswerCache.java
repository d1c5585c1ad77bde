package com.my.studenthdpad.content.config;

import com.my.studenthdpad.content.entry.answerTest.UploadAnswerAll;

import java.util.Map;

/**
 * AppConfig's answer cache under the name (answerMap) the homework answer page uses.
 */
public class AnswerCache extends AppConfig {
    public static final Map<String, UploadAnswerAll> answerMap = answerCache;
}
