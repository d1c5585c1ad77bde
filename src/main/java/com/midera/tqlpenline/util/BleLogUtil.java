/*
 * Sends each message to logcat and to a per-day text file, with two public switches turning either
 * output off. logError and logDebug pass a fixed level character to print, which picks the logcat
 * call and then hands the same level to writeToFile for a timestamped line appended through
 * FileUtils.
 */
package com.midera.tqlpenline.util;

import android.os.Environment;
import android.util.Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具，可输出到logcat及日志文件
 */
public class BleLogUtil {

    /**
     * Threshold checked in print; 'v' lets every level reach its own logcat call.
     */
    private static char logLevel = 'v';
    private static String LOG_FILE_NAME = "log.txt";
    private static String tag = "BLELogUtil";

    private static SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * 设置是否使用logcat
     */
    public static Boolean enableLogcat = true;
    /**
     * 设置是否生成日志文件
     */
    public static Boolean enableFileLog = true;
    /**
     * 日志文件生成路径
     */
    public static String LOG_DIR = Environment.getExternalStorageDirectory() + "/bledemo/";

    /**
     * error
     */
    public static void logError(String tag, String msg) {
        print(tag, msg, 'e');
    }

    /**
     * Debug级别的日志
     */
    public static void logDebug(String tag, String msg) {
        print(tag, msg, 'd');
    }

    /**
     * 打印日志
     */
    private static void print(String tag, String msg, char level) {
        // Every branch prints something: a level that fails its filter falls through to Log.v, so
        // with logLevel 'd' an error still appears, only as verbose.
        if (enableLogcat) {
            if ('e' == level && ('e' == logLevel || 'v' == logLevel)) {
                Log.e(tag, msg);
            } else if ('w' == level && ('w' == logLevel || 'v' == logLevel)) {
                Log.w(tag, msg);
            } else if ('d' == level && ('d' == logLevel || 'v' == logLevel)) {
                Log.d(tag, msg);
            } else if ('i' == level && ('d' == logLevel || 'v' == logLevel)) {
                Log.i(tag, msg);
            } else {
                Log.v(tag, msg);
            }
        }
        if (enableFileLog) {
            writeToFile(level + "", tag, msg);
        }
    }

    /**
     * 写入文件
     */
    private static void writeToFile(String type, String tag, String msg) {
        Date now = new Date();
        String date = DATE_TIME_FORMAT.format(now);
        // Each line holds date-time, level character, tag and message, separated by four spaces
        // and ending in a newline.
        String newContent = date + "    " + type + "    " + tag + "    " + msg + "\n";
        try {
            // The name joins the directory, the day's date and log.txt, so a new file starts each
            // calendar day; a failed write is only printed and never reaches the caller.
            FileUtils.writeFile(LOG_DIR + DATE_FORMAT.format(now) + LOG_FILE_NAME, newContent, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
