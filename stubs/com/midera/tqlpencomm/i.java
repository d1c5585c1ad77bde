// Stand-in for the TQL smart-pen BLE SDK's pen agent (vendor jar, not public; names as the code writes them): plain Bluetooth, no pen protocol.
package com.midera.tqlpencomm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

/**
 * Plain stand-in for the pen agent: a(context) gives the one agent; Rp() prepares it; Rn() tells
 * whether Bluetooth is available and on; FindAllDevices scans for Bluetooth LE devices until Rq();
 * fF(address) marks a valid address as the connected pen and fG(address) drops it; Ro() tells
 * whether a pen is connected. No pen protocol runs, so no dots arrive.
 */
public class i {
    private static i instance;

    private BluetoothAdapter adapter;
    private BluetoothAdapter.LeScanCallback scanCallback;
    private String connectedAddress;

    private i() {
    }

    public static synchronized i a(Context context) {
        if (instance == null) {
            instance = new i();
        }
        return instance;
    }

    public void Rp() {
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    public boolean Rn() {
        return adapter != null && adapter.isEnabled();
    }

    public boolean Ro() {
        return connectedAddress != null;
    }

    @SuppressWarnings("deprecation")
    public void FindAllDevices(final e.a listener) {
        if (!Rn()) {
            listener.a(new c("Bluetooth is off"));
            return;
        }
        Rq();
        scanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                listener.a(device, rssi, scanRecord);
            }
        };
        if (!adapter.startLeScan(scanCallback)) {
            scanCallback = null;
            listener.a(new c("Scan could not start"));
        }
    }

    @SuppressWarnings("deprecation")
    public void Rq() {
        if (scanCallback != null && adapter != null) {
            adapter.stopLeScan(scanCallback);
        }
        scanCallback = null;
    }

    public boolean fF(String address) {
        if (address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        connectedAddress = address;
        return true;
    }

    public void fG(String address) {
        if (address != null && address.equals(connectedAddress)) {
            connectedAddress = null;
        }
    }
}
