// Stand-in for the TQL smart-pen BLE SDK's scanner holder (vendor jar, not public).
package com.midera.tqlpencomm;

import android.bluetooth.BluetoothDevice;

/** Holder of the scan listener type. */
public class PenScanner {

    /** Scan listener: onScanResult(device, rssi, scanRecord) for each device seen, onScanFailed(error) when the scan fails. */
    public interface OnScanListener {
        void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord);

        void onScanFailed(PenScanException error);
    }
}
