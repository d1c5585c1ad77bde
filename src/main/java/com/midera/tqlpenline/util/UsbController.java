/*
 * Talks to one USB device through a shared singleton. init builds the thread pool, queue and
 * UsbManager; findDevice picks a device by vendor and product id, and openDevice claims its first
 * interface and starts two pool tasks. The reader polls the interrupt IN endpoint and queues
 * tagged packets, and the dispatcher hands them to the Callback. Commands go out as control
 * transfers, once through send or every three seconds through startPeriodicSend. close stops the
 * loops, releases the device and shuts the pool, so init must run again before reuse.
 */
package com.midera.tqlpenline.util;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UsbController {

    private static UsbController instance;
    private UsbDevice device = null;
    private UsbManager usbManager;
    private UsbDeviceConnection connection;
    private UsbEndpoint inEndpoint;
    private UsbInterface usbInterface;
    private ExecutorService executor;
    private ReadRunnable readRunnable;
    private DispatchRunnable dispatchRunnable;
    private ConcurrentLinkedQueue dataQueue;
    private Callback callback;
    private ScheduleTimer scheduleTimer;

    private boolean connected = false;

    /**
     * Double-checked lazy creation; every caller shares this instance and its state.
     */
    public static UsbController getInstance() {
        if (instance == null) {
            synchronized (UsbController.class) {
                if (instance == null) {
                    instance = new UsbController();
                }
            }
        }
        return instance;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void init(Context context) {
        int n = Runtime.getRuntime().availableProcessors();
        if (executor == null) {
            // Created once with five threads per core; the reader and dispatcher each hold one
            // thread while the device is open.
            executor = Executors.newFixedThreadPool(5*n);
        }
        dataQueue = new ConcurrentLinkedQueue();
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }


    public UsbDevice findDevice(int vendorId, int productId) {
        if (usbManager == null) {
            return null;
        }
        UsbDevice usbDevice = null;
        // Every match fires onDeviceFound, and the last match in iteration order is returned; null
        // when none matches.
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (device != null && device.getVendorId() == vendorId && device.getProductId() == productId) {
                if (callback!=null){
                    callback.onDeviceFound();
                }
                usbDevice = device;
            }
        }
        return usbDevice;
    }

    public void openDevice(UsbDevice usbDevice) {
        if (usbManager == null || usbDevice == null) {
            return;
        }
        usbInterface = usbDevice.getInterface(0);
        if (usbInterface == null) {
            return;
        }
        findBulkInEndpoint(usbInterface);
        try {
            connection = usbManager.openDevice(usbDevice);
            // Passing true forces the claim even if a kernel driver holds the interface; if
            // opening or claiming throws, the exception is printed and no threads start.
            connection.claimInterface(usbInterface, true);
            startThreads(connection);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void startThreads(UsbDeviceConnection connection) {
        readRunnable = new ReadRunnable(connection);
        dispatchRunnable = new DispatchRunnable();
        executor.execute(readRunnable);
        executor.execute(dispatchRunnable);
    }


    private void findBulkInEndpoint(UsbInterface usbInterface) {
        if (usbInterface == null) {
            return;
        }

        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint usbEndpoint = usbInterface.getEndpoint(i);
            // Matches an interrupt-type endpoint pointing toward the host; with several, the last
            // wins, and with none inEndpoint keeps its earlier value.
            if (usbEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_INT && usbEndpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                inEndpoint = usbEndpoint;
            }
        }
    }

    public void send(byte[] bytes) {
        // Needs init first, because close sets executor to null; the write itself is skipped until
        // openDevice has set connection and inEndpoint.
        executor.execute(new WriteRunnable(bytes));
    }


    public void close() {
        if (readRunnable != null) {
            // Stopping only clears the loop flags; the reader leaves after its current
            // bulkTransfer, which may wait up to 2000 ms.
            readRunnable.stop();
        }
        if (dispatchRunnable != null) {
            dispatchRunnable.stop();
        }
        if (connection != null && usbInterface != null) {
            connection.releaseInterface(usbInterface);
            connection.close();
        }
        if (!dataQueue.isEmpty()){
            dataQueue.clear();
        }

        if (scheduleTimer!=null){
            scheduleTimer.exit();
            scheduleTimer = null;
        }
        executor.shutdown();
        executor = null;
    }

    public void startPeriodicSend(final byte[] bytes) {
        if (scheduleTimer==null){
            scheduleTimer = new ScheduleTimer();
        }
        // The new listener replaces any earlier one and sends the same bytes on every tick,
        // skipping ticks until a device is open.
        scheduleTimer.setOnScheduleListener(new ScheduleTimer.OnScheduleListener() {
            @Override
            public void onSchedule() {
                synchronized (this) {
                    Log.i("UsbController", "onSchedule: 111111111111111111111");
                    if (connection == null || inEndpoint == null) {
                        return;
                    }
                    if (bytes == null) {
                        return;
                    }
                    // controlTransfer returns the byte count or a negative value, so only a
                    // positive result counts as sent.
                    int index = connection.controlTransfer(0x21, 0x09, 0x200, 0, bytes, bytes.length, 1000);
                    if (index > 0) {
                        Log.i("UsbController", "发送指令成功");
                    } else {
                        Log.e("UsbController", "发送指令失败");
                    }
                }
            }
        });
        // First send after 3000 ms, then every 3000 ms until close; each further call adds another
        // repeating task.
        scheduleTimer.startTimer(3000,3000);
    }

    private class ReadRunnable implements Runnable {

        private Boolean running = true;
        private UsbDeviceConnection connection;

        public ReadRunnable(UsbDeviceConnection connection) {
            this.connection = connection;
        }

        public void stop() {
            running = false;
        }

        @Override
        public void run() {
            synchronized (this) {
                while (running) {
                    SystemClock.sleep(1);
                    // A fresh buffer each pass keeps arrays already queued from being overwritten
                    // by the next read.
                    byte buffer[] = new byte[inEndpoint.getMaxPacketSize()];
                    // On a 2000 ms timeout the buffer keeps its zero fill, so its first byte 0
                    // fails the tag test below and nothing is queued.
                    connection.bulkTransfer(inEndpoint, buffer, buffer.length, 2000);
                    //移除无效数据
                    //使用 & 0xff 的目的是防止负数
                    int dataTag = buffer[0] & 0xff;
                    // Only packets tagged 0xd0, 0xd1 or 0xd2 are kept; for example a first byte of
                    // -48 becomes 208, which is 0xd0.
                    if (dataTag == 0xd0 || dataTag == 0xd1 || dataTag == 0xd2) {
                        dataQueue.add(buffer);
                    }
                }
                Thread.yield();
            }
        }
    }


    private class DispatchRunnable implements Runnable {

        private Boolean running = true;

        public void stop() {
            running = false;
        }

        @Override
        public void run() {
            synchronized (this) {
                while (running) {
                    // Drains the whole queue before each 1 ms sleep and calls onData on this pool
                    // thread, so callback must be set before packets arrive.
                    while (!dataQueue.isEmpty()) {
                        byte[] bytes = (byte[]) dataQueue.poll();
                        if (bytes != null) {
                            callback.onData(bytes);
                        }
                    }
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private class WriteRunnable implements Runnable {

        private byte[] bytes;

        public WriteRunnable(byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        public void run() {
            synchronized (this) {
                if (connection == null || inEndpoint == null) {
                    return;
                }
                if (bytes == null) {
                    return;
                }
                // Same transfer as the periodic send: a positive byte count is logged as success,
                // anything else as failure.
                int index = connection.controlTransfer(0x21, 0x09, 0x200, 0, bytes, bytes.length, 1000);
                if (index > 0) {
                    Log.i("UsbController", "发送指令成功");
                } else {
                    Log.e("UsbController", "发送指令失败");
                }
            }
        }
    }


    public interface Callback {
        /**
         * onData gets whole packets already filtered by tag; onDeviceFound may fire more than once
         * per findDevice call.
         */
        void onData(byte[] bytes);
        void onDeviceFound();
    }


}
