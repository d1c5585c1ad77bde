/*
 * Checks for null or empty strings and for ASCII character classes.
 */
package com.my.studenthdpad.content.utils;

/**
 * 字符串判断
 */
public class StrUtils {

    public static boolean isNullOrEmpty(String str) {
        // Only null and length zero count, so a string of spaces is not empty.
        return str == null || str.length() == 0;
    }

    /**
     * 非空且只含 0-9
     */
    public static boolean isDigits(String str) {
        if (isNullOrEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Only ASCII 0-9 pass, so full-width or other Unicode digits make the result false.
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * 非空且只含字母或数字
     */
    public static boolean isAlphanumeric(String str) {
        if (isNullOrEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Letters are ASCII only; accented letters, Chinese characters, spaces and underscores
            // all fail.
            if (!((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))) {
                return false;
            }
        }
        return true;
    }
}
