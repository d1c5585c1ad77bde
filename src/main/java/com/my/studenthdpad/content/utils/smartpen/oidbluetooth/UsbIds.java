/*
 * Holds the pen's USB vendor and product ids as mutable static fields.
 */
package com.my.studenthdpad.content.utils.smartpen.oidbluetooth;

/**
 * USB 厂商ID和产品ID
 */
public class UsbIds {
    public static int penVendorId = 0x0433;
    public static int penProductId = 0x05e8;
}
