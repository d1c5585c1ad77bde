/*
 * Keeps the app's session, user, class, device and timing settings as public static fields, so all
 * code in the process reads and changes one shared copy. The values live only in memory and start
 * again from the defaults below whenever the process starts.
 */
package com.my.studenthdpad.content.config;

import com.my.studenthdpad.content.entry.answerTest.UploadAnswerAll;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置相关
 */

public class AppConfig {
    public static int maxRetryCount = 100;
    /**
     * userId and userName start as empty strings, but token and schoolId start as null until
     * something assigns them.
     */
    public static String userId="";
    public static String userName="";
    public static String token;
    public static String schoolId;
    public static int classId ;
    public static int gradeId;
    public static int subjectId;
    public static int termId;
    public static int userType ;
    public static long loginTime;
    public static long configTimestamp=1558691411;
    public static long configUpdateTime=1558691411;
    public static long lastSyncTime;
    public static String dayStartTime = "7:00:00";
    public static String dayEndTime = "21:00:00";
    public static int deviceType = 1;
    public static String deviceCode = "";

    // 学校相关
    public static String schoolName = "";
    // 班级相关
    public static String className = "";
    /**
     * Both states are text starting at "0", so they must be compared as strings, not as numbers.
     */
    public static String loginState = "0";
    public static String sceneState = "0";
    public static int screenMode = 1;


    public static long startTimestamp;
    public static int retryTimes;
    public static int networkErrorCount ;

    public static String classCode = "";

    // 答案缓存
    public static Map<String, UploadAnswerAll> answerCache = new HashMap<>();
    // 抗疲劳
    public static int Anti_addiction_interval = 10;
    public static int Anti_addiction_count = 28800;
    public static int Anti_addiction_first = 60;
    public static int Anti_addiction_exit = 120;

    public static boolean isLocked;
}
