/*
 * Turns second counts into clock-style durations, and millisecond timestamps into date text in the
 * device's default time zone and locale.
 */
package com.my.studenthdpad.content.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化。带 millis 的方法收毫秒时间戳，其余收秒数。
 */
public class TimeFormat {

    private static String format(String pattern, long millis) {
        // A new SimpleDateFormat is built on each call, because that class holds mutable state and
        // must not be shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 用时：不足一小时为 mm:ss，否则 HH:mm:ss；负数前加 "-"。
     */
    public static String formatDuration(long seconds) {
        String sign = seconds < 0 ? "-" : "";
        long s = Math.abs(seconds);
        // For example, 3725 s gives h=1, m=2, sec=5 and "01:02:05"; 125 s gives "02:05"; -65 gives
        // "-01:05". Hours are not capped, so 360000 s gives "100:00:00".
        long h = s / 3600;
        long m = s % 3600 / 60;
        long sec = s % 60;
        if (h > 0) {
            return sign + String.format(Locale.US, "%02d:%02d:%02d", h, m, sec);
        }
        return sign + String.format(Locale.US, "%02d:%02d", m, sec);
    }

    /**
     * 累计时长 HH:mm:ss
     */
    public static String formatSeconds(long seconds) {
        // Negative input is clamped to zero, so -5 prints "00:00:00". Unlike formatDuration, the
        // hour field always shows.
        long s = Math.max(0, seconds);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
    }

    public static String formatDateTime(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    public static String formatDateMinute(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    public static String formatMonthMinute(long millis) {
        return format("MM-dd HH:mm", millis);
    }

    public static String formatYearMonth(long millis) {
        return format("yyyy年MM月", millis);
    }

    public static String formatDay(long millis) {
        return format("MM月dd日", millis);
    }

    public static String getChineseWeekday(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        String[] days = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the minus one to index the
        // array.
        return days[c.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
