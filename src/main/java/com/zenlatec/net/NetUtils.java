/*
 * Helpers for this device's own addresses: the Wi-Fi IPv4 address as dotted text and the MAC of
 * the first non-loopback interface that reports a six-byte hardware address.
 */
package com.zenlatec.net;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;

public final class NetUtils {

    private NetUtils() {
    }

    /**
     * 本机在Wi-Fi上的IPv4地址；没有连接时返回null
     */
    public static String getIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager != null ? wifiManager.getConnectionInfo() : null;
        // WifiInfo的整数地址第一段在最低字节
        int ip = info != null ? info.getIpAddress() : 0;
        // Zero covers both a missing WifiManager or connection info and an unassigned address.
        if (ip == 0) {
            return null;
        }
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >>> 24) & 0xFF);
    }

    /**
     * 第一个有硬件地址的非回环网卡的MAC，形如 AA:BB:CC:DD:EE:FF；没有时返回null
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.isLoopback() ? null : ni.getHardwareAddress();
                // Interfaces whose hardware address is not exactly six bytes are skipped.
                if (mac != null && mac.length == 6) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        // The formatter prints a negative byte as unsigned, so (byte) -1 becomes
                        // FF.
                        sb.append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces yields null, the same as finding none.
            e.printStackTrace();
        }
        return null;
    }
}
