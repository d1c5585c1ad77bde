/*
 * Bound clients get this service object back through the binder's getService and then call
 * initialize or connect, which looks up the Bluetooth adapter and, when one exists, registers
 * penDotListener with the PenCommAgent singleton. setOnDataReceiveListener stores a single
 * BleDataListener that penDotListener reads for each incoming dot. onUnbind empties that slot, so
 * dots that arrive afterwards are dropped until a listener is set again. The connection state is
 * not stored here; isConnected asks PenCommAgent each time.
 */
package com.my.studenthdpad.content.utils.smartpen.oidbluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.midera.tqlpencomm.Dot;
import com.midera.tqlpencomm.PenCommAgent;

/**
 * 蓝牙点阵笔服务：界面绑定后 initialize（或 connect）检查本机蓝牙，setOnDataReceiveListener 登记
 * 收笔迹点与笔状态的监听；解绑时清掉监听。笔连上后由笔的 SDK 把点交给监听。
 */
public class BluetoothLEService extends Service {
    /**
     * Created as a BleBinder, so a client may cast the IBinder to either BleBinder or LocalBinder
     * and still reach getService.
     */
    private final IBinder binder = new BleBinder();
    private BluetoothAdapter bluetoothAdapter;
    /**
     * A single slot: setting a listener replaces the previous one, and null means onDot forwards
     * nothing.
     */
    private BleDataListener dataListener;

    /**
     * 笔的数据回调。各界面按自己的叫法实现其中几个，没有实现的什么也不做：
     * 实时笔点（onDataReceive / onDotReceived / onBleDotReceived）、离线笔点（onOfflineDataReceive /
     * onExtraDotReceived / onDotProcessed / onDotRemoved / onSecondaryDotReceived）、连接与状态值。
     */
    public interface BleDataListener {
        default void onDataReceive(Dot dot) {
        }

        default void onDotReceived(Dot dot) {
        }

        default void onBleDotReceived(Dot dot) {
        }

        default void onOfflineDataReceive(Dot dot) {
        }

        default void onExtraDotReceived(Dot dot) {
        }

        default void onDotProcessed(Dot dot) {
        }

        default void onDotRemoved(Dot dot) {
        }

        default void onSecondaryDotReceived(Dot dot) {
        }

        default void onOfflineFinished(boolean finished) {
        }

        default void onStateChanged(boolean state) {
        }

        default void onConnected(boolean connected) {
        }

        default void onConnectionChanged(boolean connected) {
        }

        default void onOfflineDataCount(int count) {
        }

        default void onCountChanged(int count) {
        }

        default void onOfflineProgress(int progress) {
        }

        default void onLevelChanged(int level) {
        }

        default void onPenStatus(int status) {
        }

        default void onStateChanged(int state) {
        }

        default void onStatusReceived(int value) {
        }

        default void onValueReceived(int value) {
        }

        default void onCodeReceived(int code) {
        }

        default void onErrorCode(int errorCode) {
        }

        default void onBatteryChanged(int battery) {
        }

        default void onConnecting(int state) {
        }

        default void onDisconnecting(int state) {
        }

        default void onDisconnected(int state) {
        }
    }

    /** BleDataListener 的另一个名字 */
    public interface OnDataReceiveListener extends BleDataListener {
    }

    public class LocalBinder extends Binder {
        public BluetoothLEService getService() {
            // Returns the enclosing service instance itself, so a client bound in the same process
            // calls its methods directly rather than through IPC.
            return BluetoothLEService.this;
        }
    }

    public class BleBinder extends LocalBinder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind receives the same binder object.
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Android calls onUnbind once all clients have unbound, so a client that binds again must
        // set its listener again.
        dataListener = null;
        return super.onUnbind(intent);
    }

    /**
     * 本机有蓝牙适配器时返回 true。
     */
    public boolean initialize() {
        // The adapter is cached after the first successful lookup; when the lookup yields null,
        // the next call tries again.
        if (bluetoothAdapter == null) {
            BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            // A null BluetoothManager is treated the same as a device with no adapter, so
            // initialize returns false.
            bluetoothAdapter = manager == null ? null : manager.getAdapter();
        }
        if (bluetoothAdapter != null) {
            // Dots are only hooked up when an adapter exists, so on a device without Bluetooth
            // nothing reaches dataListener through this path.
            PenCommAgent.getInstance(this).setOnDotListener(penDotListener);
        }
        return bluetoothAdapter != null;
    }

    /** 笔写下的点交给监听（实时笔点的三种叫法，各界面只实现其中一个） */
    private final PenCommAgent.OnDotListener penDotListener = new PenCommAgent.OnDotListener() {
        @Override
        public void onDot(Dot dot) {
            // The field is read once, so all three calls go to the same listener even if onUnbind
            // or a setter changes the field in the meantime.
            BleDataListener listener = dataListener;
            if (listener != null) {
                // All three real-time methods are called for every dot. A listener that overrides
                // more than one of them therefore receives the same dot more than once.
                listener.onDataReceive(dot);
                listener.onDotReceived(dot);
                listener.onBleDotReceived(dot);
            }
        }
    };

    public boolean connect() {
        // Only checks the adapter and registers the dot listener; nothing here starts a connection
        // to a pen.
        return initialize();
    }

    /** 笔的 SDK 连着一支笔时为 true */
    public boolean isConnected() {
        return PenCommAgent.getInstance(this).isConnected();
    }

    public void setOnDataReceiveListener(BleDataListener listener) {
        // Replaces any earlier listener; passing null stops forwarding without unbinding.
        this.dataListener = listener;
    }
}
