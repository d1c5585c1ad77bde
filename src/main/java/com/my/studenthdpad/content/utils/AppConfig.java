/*
 * Keeps the login session, user and class details, screen size and UI flags as mutable static
 * fields that every part of the process reads and writes directly. Nothing here is saved, so after
 * a process restart each field is back at the default written below until login code sets it
 * again.
 */
package com.my.studenthdpad.content.utils;

import com.my.studenthdpad.content.entry.LoginSuccessRsp;
import com.my.studenthdpad.content.entry.PeriodKnowledge;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 登录会话与界面状态（进程内的静态字段）。与 config.AppConfig 不是同一个类。
 */
public class AppConfig {
    /**
     * 接口地址，可用系统属性 studenthdpad.baseUrl 指向本机的替身服务。
     */
    public static String baseUrl = System.getProperty("studenthdpad.baseUrl", "https://app.example/");
    // 资源与接口的根地址，默认与 baseUrl 相同
    public static String domain = baseUrl;

    /**
     * Both start empty, so code that sends them must run after login has filled them in.
     */
    public static String token = "";
    public static String sessionId = "";

    // 用户与班级
    public static String userId = "";
    public static String userName = "";
    public static String userPassword = "";
    public static String studentId = "";
    public static String studentName = "";
    public static String schoolId = "";
    public static String schoolName = "";
    public static String className = "";
    public static String classCode = "";
    /**
     * loginState and sceneState are kept as strings, not numbers or booleans, with "0" as the
     * starting value.
     */
    public static String loginState = "0";
    public static String sceneState = "0";
    /**
     * These lists are created once and shared, so callers usually change their contents rather
     * than replace them.
     */
    public static List<LoginSuccessRsp.DataEntity.ClasslistBean> classList = new ArrayList<>();
    public static List<PeriodKnowledge.DataEntity> periodKnowledgeList = new ArrayList<>();

    // 屏幕尺寸
    public static int width;
    public static int height;

    // 界面标志
    public static String loginFlag = "false";
    public static boolean isFullscreen;
    public static boolean isVipUser;
    public static boolean isUpdating;
    public static boolean isDownloading;
    public static boolean isOnline;
    public static boolean isNetworkOk;
    public static boolean isReady;
    public static boolean isEnabled;
    public static boolean isDebugMode;

    /**
     * Returns domain, not baseUrl. domain copies baseUrl only once, when the class loads, so
     * changing baseUrl later does not change the host.
     */
    public static String getHost() {
        return domain;
    }

    /**
     * 月-日 时:分，例如 05-24 17:50
     */
    public static String formatMonthDayTime(long millis) {
        // A new formatter is built on each call and uses the device's default time zone. The year
        // is left out, so the same day in different years prints the same.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
