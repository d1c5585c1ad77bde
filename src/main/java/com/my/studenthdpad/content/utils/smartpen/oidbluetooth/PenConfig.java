/*
 * Process-wide pen settings and status kept in public static fields, which other classes read and
 * assign directly. UsbService, for example, writes penFirmware.
 */
package com.my.studenthdpad.content.utils.smartpen.oidbluetooth;

/**
 * App 运行状态，设置
 */
public class PenConfig {

    public static String penModel    = "B736_OID1-V10000";
    /**
     * UsbService overwrites this with the string the pen reports in its name callback, then
     * broadcasts a status-change action.
     */
    public static String penFirmware = "MCUF_R01";
    public static String penPin        = "0000";
    public static String penMacAddress = "00:00:00:00:00:2F";

    public static int maxDotsPerBatch = 100;

    public static boolean isPenConnected = false;
    public static int penState = 0;

    public static boolean autoReconnect = true;
    public static boolean vibrationEnabled = true;
    public static int pressureThreshold = 20;

    // 2010-01-01 00:00:00 UTC，单位秒
    public static long firmwareBuildTime = 1262275200L;

    /**
     * The fields from here on have no initializer, so they start at 0, 0L or null until something
     * assigns them.
     */
    public static int batteryLevel;
    public static int memoryUsed;
    public static int pageCount;
    public static long lastSyncTime;
    public static String penSerial;
    public static boolean penSoundEnabled = true;
    public static boolean penLedEnabled = true;
    public static boolean isRecording = false;
    public static long sessionStartTime;
    public static int sessionCount;
    public static int penErrorCode;

    public static String mPenName = "SmartPen";    // 设备名称
}
