package com.midera.tqlpenline;

// Stand-in for the USB pen agent of the pen maker's SDK (a device): it finds and opens the pen over USB and reports the connection; it decodes no pen protocol.

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.midera.tqlpenline.callback.BleCallback;

/**
 * USB 点阵笔代理：getInstance 取单例，refreshDevices 刷新设备列表，findDevice 按 vendorId/productId 找笔，
 * openDevice 打开设备并回调连接状态，close 断开。
 */
public class PenLineAgent {
    private static PenLineAgent instance;
    private final UsbManager usbManager;
    private BleCallback callback;
    private UsbDeviceConnection connection;
    private java.util.Collection<UsbDevice> devices = java.util.Collections.emptyList();

    private PenLineAgent(Context context) {
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    public static synchronized PenLineAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PenLineAgent(context.getApplicationContext());
        }
        return instance;
    }

    /** 设置回调 */
    public void setCallback(BleCallback callback) {
        this.callback = callback;
    }

    /** 刷新已接入的 USB 设备 */
    public void refreshDevices() {
        devices = usbManager == null ? java.util.Collections.<UsbDevice>emptyList()
                : usbManager.getDeviceList().values();
    }

    /** 按 vendorId / productId 找笔，找不到返回 null */
    public UsbDevice findDevice(int vendorId, int productId) {
        for (UsbDevice device : devices) {
            if (device.getVendorId() == vendorId && device.getProductId() == productId) {
                return device;
            }
        }
        return null;
    }

    /** 打开设备（需已有 USB 权限），并回调连接状态 */
    public void openDevice(UsbDevice device) {
        close();
        connection = usbManager == null ? null : usbManager.openDevice(device);
        if (callback != null) {
            callback.onConnectionChanged(connection != null);
        }
    }

    public void close() {
        if (connection != null) {
            connection.close();
            connection = null;
            if (callback != null) {
                callback.onConnectionChanged(false);
            }
        }
    }
}
