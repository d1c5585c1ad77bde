/*
 * Bound Android service that attaches a callback to the pen-line agent and relays what the pen
 * reports to one registered listener. Clients bind, get the service through the binder, call
 * connect() or initialize(), then set a listener. Dots reach onDotReceived, while status bytes and
 * error bytes both reach onByteReceived. A reported name is stored in PenConfig.penFirmware and
 * announced by broadcast. Unbinding calls close(), which drops the listener and the agent
 * reference.
 */
package com.my.studenthdpad.content.utils.smartpen.oidbluetooth;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.midera.tqlpenline.Dot;
import com.midera.tqlpenline.PenLineAgent;
import com.midera.tqlpenline.callback.BleCallback;

/**
 * USB 服务
 */
public class UsbService extends Service {
    private final IBinder binder = new UsbBinder();
    private PenLineAgent penManager;
    private DataListener dataListener = null;

    /**
     * Each callback checks dataListener for null because it may not be set yet, or may have been
     * cleared by close().
     */
    private BleCallback penCallback = new BleCallback() {
        @Override
        public void onDotReceived(Dot dot) {
            if (dataListener != null) {
                dataListener.onDotReceived(dot);
            }
        }

        @Override
        public void onConnectionChanged(boolean isConnected) {
        }

        @Override
        public void onVersionReceived(String version) {
        }

        @Override
        public void onNameReceived(String name) {
            PenConfig.penFirmware = name;
            broadcastAction("ACTION_PEN_STATUS_CHANGE");
        }

        @Override
        public void onStatusReceived(byte status) {
            if (dataListener != null) {
                dataListener.onByteReceived(status);
            }
        }

        @Override
        public void onErrorReceived(byte error) {
            // Error bytes take the same onByteReceived path as status bytes, so the listener
            // cannot tell the two apart.
            Log.e("UsbService", "receive hand write color is " + error);
            if (dataListener != null) {
                dataListener.onByteReceived(error);
            }
        }
    };

    /**
     * Sends an implicit broadcast with only an action string and no extras, so receivers must
     * register for that exact action.
     */
    private void broadcastAction(String action) {
        Intent bdIntent = new Intent();
        bdIntent.setAction(action);
        sendBroadcast(bdIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Clearing the listener here stops callbacks from reaching a client that has already
        // unbound.
        close();
        return super.onUnbind(intent);
    }

    /**
     * Always returns true, and the callback is attached to the agent fetched with getInstance from
     * the application's base context.
     */
    public boolean connect() {
        penManager = PenLineAgent.getInstance(getApplication().getBaseContext());
        penManager.setCallback(penCallback);
        return true;
    }

    /** connect() under the name the answer screen calls */
    public boolean initialize() {
        return connect();
    }

    public void close() {
        // If close() runs before connect(), or runs twice, it returns here and leaves the listener
        // as it is.
        if(penManager == null) {
            return;
        }

        dataListener = null;
        penManager = null;
    }

    public void setOnDataReceiveListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    public interface DataListener {
        void onDotReceived(Dot dot);
        void onByteReceived(byte value);
    }

    /** DataListener under the names the answer screen implements: pen dots and the pen's colour byte */
    public interface OnDataReceiveListener extends DataListener {
        void onDataReceive(Dot dot);
        void onReceivePenColor(byte color);

        /**
         * These default bridges let an implementer override only onDataReceive and
         * onReceivePenColor.
         */
        default void onDotReceived(Dot dot) {
            onDataReceive(dot);
        }

        default void onByteReceived(byte value) {
            onReceivePenColor(value);
        }
    }

    public class LocalBinder extends Binder {
        public UsbService getService(){
            return UsbService.this;
        }
    }

    /**
     * Returned by onBind, so a client casts it and calls getService() to get a direct reference to
     * this service.
     */
    public class UsbBinder extends LocalBinder {
    }
}
