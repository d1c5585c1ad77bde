/*
 * Reads this app's version name and code from the PackageManager and builds a colon-separated MAC
 * string from the wlan0 interface. Each lookup falls back to an empty string or 0 instead of
 * throwing, so callers get a value they can use even when the information is missing.
 */
package com.my.studenthdpad.content.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 版本号与设备 MAC 地址
 */
public class AppInfoUtils {

    /**
     * Returning null on a missing package lets both getters fall back to "" or 0.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * wlan0 的硬件地址，形如 AA:BB:CC:DD:EE:FF；取不到时返回空串。
     */
    public static String getMacAddress() {
        try {
            // Only an interface named wlan0 is read, in any letter case. If there is none the loop
            // ends and the method returns "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                // A wlan0 with no readable hardware address returns "" at once instead of looking
                // further.
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02X prints the byte as unsigned two-digit hex, so a byte of -1 becomes FF
                    // and 10 becomes 0A.
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
