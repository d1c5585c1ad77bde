// Stand-in for the TQL smart-pen BLE SDK's pen agent (vendor jar, not public) and its pen (a device): plain Bluetooth, no pen protocol.
package com.midera.tqlpencomm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Plain stand-in for the pen agent: getInstance(context) gives the one agent; init() prepares it;
 * isBluetoothEnabled() tells whether Bluetooth is available and on; FindAllDevices scans for
 * Bluetooth LE devices until stopFindAllDevices(); connect(address) marks a valid address as the
 * connected pen and disconnect(address) drops it; isConnected() tells whether a pen is connected.
 * No pen protocol runs: the one pen is the stand-in pen at STAND_IN_PEN, which every scan finds,
 * and once it is connected, writeStroke writes with it, handing its dots to the listener set by
 * setOnDotListener.
 */
public class PenCommAgent {
    /** The stand-in pen's Bluetooth address. */
    public static final String STAND_IN_PEN = "00:11:22:33:44:55";

    private static PenCommAgent instance;

    private BluetoothAdapter adapter;
    private BluetoothAdapter.LeScanCallback scanCallback;
    private String connectedAddress;
    private OnDotListener dotListener;

    /** Receives the dots the connected pen writes. */
    public interface OnDotListener {
        void onDot(Dot dot);
    }

    private PenCommAgent() {
    }

    public static synchronized PenCommAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PenCommAgent();
        }
        return instance;
    }

    public void init() {
        adapter = BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isBluetoothEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    public boolean isConnected() {
        return connectedAddress != null;
    }

    @SuppressWarnings("deprecation")
    public void FindAllDevices(final PenScanner.OnScanListener listener) {
        if (!isBluetoothEnabled()) {
            listener.onScanFailed(new PenScanException("Bluetooth is off"));
            return;
        }
        stopFindAllDevices();
        scanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                listener.onScanResult(device, rssi, scanRecord);
            }
        };
        if (!adapter.startLeScan(scanCallback)) {
            scanCallback = null;
            listener.onScanFailed(new PenScanException("Scan could not start"));
            return;
        }
        // the stand-in pen answers the scan, as a pen beside the tablet would
        final BluetoothAdapter.LeScanCallback scan = scanCallback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (scan == scanCallback) {
                    scan.onLeScan(adapter.getRemoteDevice(STAND_IN_PEN), -50, new byte[0]);
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    public void stopFindAllDevices() {
        if (scanCallback != null && adapter != null) {
            adapter.stopLeScan(scanCallback);
        }
        scanCallback = null;
    }

    public boolean connect(String address) {
        if (address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        connectedAddress = address;
        return true;
    }

    public void disconnect(String address) {
        if (address != null && address.equals(connectedAddress)) {
            connectedAddress = null;
        }
    }

    public void setOnDotListener(OnDotListener listener) {
        dotListener = listener;
    }

    /**
     * The stand-in pen writes one stroke on this page of this book through the points given as
     * x, y pairs (in the paper's units; two points or more): pen down, moves, pen up. Returns false, writing nothing,
     * while the stand-in pen is not connected or nothing listens.
     */
    public boolean writeStroke(int bookId, int pageId, float... xy) {
        if (!STAND_IN_PEN.equals(connectedAddress) || dotListener == null || xy.length < 4) {
            return false;
        }
        int n = 0;
        for (; n + 3 < xy.length; n += 2) {
            Dot.DotType type = n == 0 ? Dot.DotType.PEN_DOWN : Dot.DotType.PEN_MOVE;
            dotListener.onDot(dot(bookId, pageId, n / 2, type, xy[n], xy[n + 1], 500));
        }
        dotListener.onDot(dot(bookId, pageId, n / 2, Dot.DotType.PEN_UP, xy[n], xy[n + 1], 0));
        return true;
    }

    private static Dot dot(int bookId, int pageId, int counter, Dot.DotType type, float x, float y, int force) {
        Dot dot = new Dot();
        dot.BookID = bookId;
        dot.PageID = pageId;
        dot.Counter = counter;
        dot.type = type;
        dot.x = (int) x;
        dot.fx = Math.round((x - dot.x) * 100);
        dot.y = (int) y;
        dot.fy = Math.round((y - dot.y) * 100);
        dot.force = force;
        return dot;
    }
}
