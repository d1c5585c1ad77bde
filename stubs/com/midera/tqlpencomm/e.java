// Stand-in for the TQL smart-pen BLE SDK's scanner holder (vendor jar, not public; names as the code writes them).
package com.midera.tqlpencomm;

import android.bluetooth.BluetoothDevice;

/** Holder of the scan listener type. */
public class e {

    /** Scan listener: a(device, rssi, scanRecord) for each device seen, a(error) when the scan fails. */
    public interface a {
        void a(BluetoothDevice device, int rssi, byte[] scanRecord);

        void a(c error);
    }
}
