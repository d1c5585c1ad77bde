/*
 * Checks IPv4 strings and host names with regular expressions, and converts between dotted IPv4
 * text and the packed int order that the class comment describes.
 */
package com.rentevio.common.utils;

import java.util.regex.Pattern;

/**
 * IP地址工具。整数形式与WifiInfo.getIpAddress()相同：第一段在最低字节。
 */
public final class NetUtils {

    /**
     * Each octet must be 0 to 255 with no leading zero, so "01" and "256" both fail.
     */
    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    private static final Pattern HOST_NAME = Pattern.compile(
            "^([a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?)(\\.[a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?)*$");

    private NetUtils() {
    }

    public static boolean isValidIp(String ip) {
        return ip != null && IPV4.matcher(ip).matches();
    }

    public static boolean isValidHost(String host) {
        return host != null && (isValidIp(host) || HOST_NAME.matcher(host).matches());
    }

    public static int ipToInt(String ip) {
        String[] parts = ip.split("\\.");
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value |= (Integer.parseInt(parts[i]) & 0xFF) << (8 * i);
        }
        return value;
    }

    public static String intToIp(int value) {
        return (value & 0xFF) + "." + ((value >> 8) & 0xFF) + "." + ((value >> 16) & 0xFF) + "." + ((value >> 24) & 0xFF);
    }
}
