/*
 * isNotEmpty is true only for a non-null sequence with at least one character.
 */
package com.rentevio.common.utils;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNotEmpty(CharSequence s) {
        return s != null && s.length() > 0;
    }
}
