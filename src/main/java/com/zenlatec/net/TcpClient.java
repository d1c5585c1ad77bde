/*
 * Runs a non-blocking TCP client on its own thread for one host and port. It exchanges frames made
 * of a 4-byte little-endian length header followed by that many payload bytes, and passes each
 * complete received frame to the data listener. start() launches run(), which opens the selector
 * and channel and then loops on select, sending each ready key to its attached handler;
 * ConnectHandler finishes the connect and swaps in a ReadHandler. A separate heartbeat thread
 * sends empty frames every 500 ms and ends the session when nothing has arrived for 30 seconds.
 * Every thread stops once markStopped sets the shared stopped flag, and the first reason recorded
 * is reported on disconnect.
 */
package com.zenlatec.net;

import android.util.Log;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * TCP客户端实现类
 */
public class TcpClient extends BaseSender implements Runnable {

    private static final String TAG = "TcpClient";

    private String host;

    private int port;

    private ConnectionListener statusListener;

    private Selector selector;

    private SocketChannel socketChannel;

    private Thread thread;

    /**
     * Set only by ConnectHandler after a successful connect, and cleared by stop() or a failed
     * connect; writers, heartbeats and the disconnect callback all check it.
     */
    private volatile boolean connected;

    /**
     * Wall-clock time of the last received header or body bytes; the heartbeat thread compares it
     * against a 30-second limit.
     */
    private volatile long lastActivityTime;

    /**
     * Reason passed to onClientDisconnected: markStopped records 0 from stop(), 1 on heartbeat
     * timeout and 2 on errors; prepare() and stop() reset it to 2.
     */
    private int reason = 2;

    /**
     * Shared stop flag polled by the selector loop, the heartbeat thread and the wait in start();
     * once set it stays set until prepare().
     */
    private final AtomicBoolean stopped = new AtomicBoolean(false);

    private volatile boolean heartbeatEnabled = true;

    private volatile boolean sendingEnabled = true;

    /**
     * Set by run() once the selector and the connect attempt are ready; start() waits on either
     * this or stopped.
     */
    private volatile boolean isInit;

    /**
     * Guards markStopped so the reason and the flag change together.
     */
    private final Object stopLock = new Object();

    /**
     * Serializes channel writes so heartbeat and data frames from different threads don't
     * interleave their bytes.
     */
    private final Object writeLock = new Object();

    // 4字节长度头 + 数据，最大1MB
    private ByteBuffer writeBuffer;

    /**
     * Holds a zero-length frame, which the reader treats as a keep-alive.
     */
    private ByteBuffer heartbeatBuffer;

    public TcpClient(String host, int port) {
        this.host = host;
        this.port = port;
        // 1 MB bounds every outgoing frame including its header, so a payload can be at most
        // 1,048,572 bytes; the reader enforces the same limit.
        writeBuffer = ByteBuffer.allocateDirect(1024 * 1024);
        // 心跳包只有4字节的长度头
        heartbeatBuffer = ByteBuffer.allocateDirect(4);
    }

    /**
     * Only the first call after start or prepare records its reason: if the heartbeat thread marks
     * 1 and stop() later marks 0, the disconnect callback still gets 1.
     */
    private void markStopped(int reason) {
        synchronized (stopLock) {
            if (!stopped.get()) {
                this.reason = reason;
                stopped.set(true);
            }
        }
    }

    public void setOnSocketStatuListener(ConnectionListener l) {
        this.statusListener = l;
    }

    /**
     * 停止发送心跳包
     */
    public void disableSending() {
        // Heartbeats stop, but the 30-second inactivity check keeps running, so a silent peer
        // still ends the session.
        sendingEnabled = false;
    }

    /**
     * 重置停止标记，使同一个对象可以再次start()
     */
    public void prepare() {
        // Needed before a second start(), because stop() leaves stopped set and run() would
        // otherwise exit at once.
        stopped.set(false);
        reason = 2;
    }

    public void start() {
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
            // Polls every 50 ms until run() either sets isInit or marks a failure, so start()
            // returns once the connect attempt has begun or failed, not once the connection is
            // established.
            while (!stopped.get() && !isInit) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void stop() {
        // The flag is set before closing, so the exception that the closed selector causes in
        // run() cannot replace reason 0.
        markStopped(0);
        // Closing the selector wakes the blocked select in run(), so the join below does not wait
        // out the 3-second timeout.
        IoUtils.closeSelector(selector);
        IoUtils.close(socketChannel);
        if (thread != null) {
            try {
                // Waits for run() to finish, which includes joining the heartbeat thread and
                // firing the disconnect callback.
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            thread = null;
        }
        connected = false;
        isInit = false;
        reason = 2;
    }

    /**
     * 发送心跳包。
     *
     * @return 0代表成功或未连接，-3代表写入异常
     */
    private int sendHeartbeat() {
        if (connected) {
            try {
                heartbeatBuffer.clear();
                // Writes a length of zero; reversing the bytes of the big-endian int makes the
                // header little-endian, though zero is the same either way.
                heartbeatBuffer.putInt(Integer.reverseBytes(0));
                heartbeatBuffer.flip();
                int remain = heartbeatBuffer.limit();
                synchronized (writeLock) {
                    // A non-blocking write may accept fewer bytes or none; on zero the inner loop
                    // sleeps 1 ms and the outer loop retries until all 4 bytes are sent.
                    while (remain > 0) {
                        while (remain > 0) {
                            int n = socketChannel.write(heartbeatBuffer);
                            if (n > 0) {
                                remain -= n;
                            } else {
                                try {
                                    Thread.sleep(1);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "write data error...");
                e.printStackTrace();
                return -3;
            }
        } else {
            Log.w(TAG, "wait...");
        }
        return 0;
    }

    /**
     * 发送数据。
     *
     * @return 返回0代表socket处于断开状态或数据超过最大限制，小于0代表写入异常，否则返回发送的数据长度
     */
    @Override
    public int writeData(byte[] data, int offset, int len, String receiver) {
        if (connected) {
            try {
                writeBuffer.clear();
                // The header is len in little-endian order: putInt writes big-endian, so reversing
                // first yields, for len 5, the bytes 05 00 00 00.
                writeBuffer.putInt(Integer.reverseBytes(len));
                // The check runs after the header is buffered but before anything is written, so
                // an oversized len returns 0 without sending anything.
                if (len <= writeBuffer.capacity() - 4) {
                    if (len > 0) writeBuffer.put(data, offset, len);
                } else {
                    Log.e(TAG, "发送数据超过最大限制");
                    return 0;
                }
                writeBuffer.flip();
                int remain = writeBuffer.limit();
                synchronized (writeLock) {
                    // Same partial-write retry as the heartbeat, held under writeLock so a
                    // concurrent heartbeat can't split the frame.
                    while (remain > 0) {
                        while (remain > 0) {
                            int n = socketChannel.write(writeBuffer);
                            if (n > 0) {
                                remain -= n;
                            } else {
                                try {
                                    Thread.sleep(1);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "write data error...");
                e.printStackTrace();
                return -3;
            }
        } else return 0;

        // Returns the payload length, which excludes the 4 header bytes actually written.
        return len;
    }

    @Override
    public void writeDataWithLists(byte[] data, int offset, int len, List<String> UDPreceivers, List<String> TCPreceivers) {
        // The receiver lists are ignored; the frame goes to the single connected peer.
        writeData(data, offset, len, null);
    }

    @Override
    public void run() {
        Log.d(TAG, "run() called");
        boolean init = true;
        try {
            // Any failure from here to connect() reports onConnectError and ends the thread
            // without starting the heartbeat thread.
            selector = Selector.open();
            socketChannel = SocketChannel.open();
            // 非阻塞模式
            socketChannel.configureBlocking(false);
            socketChannel.socket().setTcpNoDelay(true);
            socketChannel.socket().setReceiveBufferSize(64 * 1024);
            socketChannel.socket().setSendBufferSize(64 * 1024);
            // The key starts out interested only in connect completion; ConnectHandler later
            // switches it to reads.
            SelectionKey key = socketChannel.register(selector, SelectionKey.OP_CONNECT);
            key.attach(new ConnectHandler());

            // The name lookup runs on the client thread, so a slow lookup delays start()
            // returning.
            InetAddress address = InetAddress.getByName(host);
            InetSocketAddress inetSocketAddress = new InetSocketAddress(address, port);
            // 异步发起连接，由ConnectHandler完成连接
            socketChannel.connect(inetSocketAddress);
        } catch (Exception e) {
            Log.e(TAG, "Init client faild!" + e.getMessage());
            e.printStackTrace();
            if (statusListener != null) {
                statusListener.onConnectError();
            }
            init = false;
            // 让start()中的等待结束
            markStopped(2);
        }
        // stopped may also be set here if stop() ran while initialization was in progress.
        if (!init || stopped.get()) {
            return;
        }
        isInit = true;
        Log.i(TAG, "Init client success!");
        Thread heartbeatThread = null;
        if (heartbeatEnabled) {
            heartbeatThread = new HeartbeatThread();
            heartbeatThread.start();
        }
        while (!stopped.get()) {
            try {
                // The 3-second timeout lets the loop notice stopped even when no events arrive.
                if (selector.select(3000) > 0) {
                    Set<SelectionKey> selectedKeys = selector.selectedKeys();
                    Iterator<SelectionKey> iter = selectedKeys.iterator();
                    while (iter.hasNext()) {
                        SelectionKey selectionKey = iter.next();
                        // Removing the key from the selected set is required; otherwise it would
                        // be handled again after the next select.
                        iter.remove();
                        ((SocketEventHandler) selectionKey.attachment()).execute(selector, selectionKey);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "未处理的异常！");
                e.printStackTrace();
                // Any handler or selector exception ends the loop, including the one caused by
                // stop() closing the selector; the reason stays 0 if stop() marked it first.
                markStopped(2);
            }
        }

        // 等待心跳线程结束
        if (heartbeatThread != null) {
            try {
                // The heartbeat thread checks stopped every 500 ms, so this join is brief.
                heartbeatThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // connected still reflects the session here, because stop() clears it only after joining
        // this thread.
        if (connected) {
            Log.i(TAG, String.format("disconnected from %s:%d", host, port));
            if (statusListener != null) {
                statusListener.onClientDisconnected(host, reason);
            }
        } else {
            // Also reached when the connect failed or stop() ran before any connection completed.
            Log.w(TAG, "连接超时");
        }
        Log.i(TAG, "Client exit!");
    }

    private class HeartbeatThread extends Thread {
        @Override
        public void run() {
            Log.d(TAG, "run() called");
            while (!stopped.get()) {
                try {
                    // The 500 ms sleep sets both the heartbeat interval and how quickly this
                    // thread notices stopped.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // 尽可能防止发送心跳包前出现断开或者关闭连接的情况
                if (connected) {
                    // 禁用发送时不发送心跳包
                    if (sendingEnabled) {
                        int writeRet = sendHeartbeat();
                        if (writeRet < 0) {
                            markStopped(2);
                            Log.e(TAG, String.format("write %d bytes", writeRet));
                        }
                    }
                    // 超过30秒未收到任何数据则判定连接失效
                    if (System.currentTimeMillis() - lastActivityTime > 30000) {
                        Log.e(TAG, "没检测到心跳包");
                        markStopped(1);
                    }
                }
            }
        }
    }

    private class ConnectHandler implements SocketEventHandler {
        @Override
        public void execute(Selector selector, SelectionKey selectionKey) {
            Log.d(TAG, "execute11111() called with: selector = [" + selector + "], key = [" + selectionKey + "]");
            SocketChannel socketChannel = (SocketChannel) selectionKey.channel();
            SelectionKey readKey = null;

            try {
                if (socketChannel.isConnectionPending()) {
                    // Completes the connection begun in run(); if the connect was refused, this
                    // throws and the failure branch runs.
                    socketChannel.finishConnect();
                }
                // Registering the already-registered channel again changes that same key's
                // interest to reads, and the attach replaces ConnectHandler with a ReadHandler.
                readKey = socketChannel.register(selector, SelectionKey.OP_READ);
                readKey.attach(new ReadHandler());
                socketChannel.socket().setSoTimeout(10000);
                // Starting the activity clock now gives the peer 30 seconds to send its first
                // frame.
                lastActivityTime = System.currentTimeMillis();
                connected = true;
                Log.i(TAG, String.format("connected to %s:%d", host, port));
                if (statusListener != null) {
                    statusListener.onClientConnected(TcpClient.this.host);
                }
            } catch (Exception e) {
                Log.e(TAG, "client connect fail!");
                e.printStackTrace();
                if (readKey != null) {
                    readKey.cancel();
                }
                connected = false;
                if (statusListener != null) {
                    statusListener.onConnectFailed(host);
                }
            }
        }
    }

    private class ReadHandler implements SocketEventHandler {
        /**
         * inBody switches between reading the 4-byte header and reading dataLength payload bytes.
         * The buffer limit is always set to exactly what the current state needs, so a read never
         * takes bytes from the next frame.
         */
        private boolean inBody = false;
        private int dataLength = 0;
        private int bytesRead = 0;
        private ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024); // 初始容量：1 MB

        {
            buffer.clear();
            buffer.limit(4);
        }

        @Override
        public void execute(Selector selector, SelectionKey key) {
            //1.读取一个包长信息（4个字节）
            //2.读取真正的数据内容
            Log.d(TAG, "execute2222() called with: selector = [" + selector + "], key = [" + key + "]");
            SocketChannel channel = (SocketChannel) key.channel();
            // -2 marks a read that threw, so exceptions fall into the cancel-and-stop branch
            // below, just like end of stream.
            int status = -2;
            // 读取数据
            if (inBody) {
                try {
                    int readBytes = channel.read(buffer);
                    if (readBytes > 0) {
                        status = readBytes;
                        bytesRead += readBytes;
                        lastActivityTime = System.currentTimeMillis();
                        // 接收完成
                        if (bytesRead == dataLength) {
                            buffer.flip();
                            InetAddress inetAddress = ((InetSocketAddress) channel.socket().getRemoteSocketAddress()).getAddress();
                            String hostAddress = inetAddress.getHostAddress();
                            DataListener dl = getDataListener();
                            if (dl != null) {
                                // The listener gets this handler's backing array, which is reused
                                // for the next frame after this call returns, so it must copy
                                // anything it keeps.
                                dl.onReceiveData(hostAddress, buffer.array(), buffer.arrayOffset(), dataLength);
                            }
                            buffer.clear();
                            buffer.limit(4);
                            dataLength = 0;
                            bytesRead = 0;
                            inBody = false;
                        }
                    } else {
                        status = readBytes;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "read data error...");
                    e.printStackTrace();
                }
            } else { // 读取前四个字节(数据长度)
                try {
                    int readBytes = channel.read(buffer);
                    status = readBytes;
                    // A header split across reads leaves position below 4 and simply waits for the
                    // next event.
                    if (buffer.position() == 4) {
                        buffer.flip();
                        // Converts the little-endian header back, so the bytes 05 00 00 00 give 5.
                        dataLength = Integer.reverseBytes(buffer.getInt());
                        // A frame larger than the sender's limit sets status -1, which cancels the
                        // key and stops the client.
                        if (dataLength > writeBuffer.capacity() - 4) {
                            Log.e(TAG, "接收数据超过最大限制");
                            status = -1;
                        } else if (dataLength > 0) {
                            bytesRead = 0;
                            if (buffer.capacity() < dataLength) {
                                buffer = ByteBuffer.allocate(dataLength);
                            }
                            buffer.clear();
                            buffer.limit(dataLength);
                            inBody = true;
                            lastActivityTime = System.currentTimeMillis();
                        } else {
                            // Zero-length frames are heartbeats: they only refresh the activity
                            // time and stay in header state.
                            buffer.clear();
                            buffer.limit(4);
                            lastActivityTime = System.currentTimeMillis();
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "read the first four bytes error...");
                    e.printStackTrace();
                }
            }

            // 未读到数据或连接已断开/读取异常
            if (status == 0) {
                Log.w(TAG, String.format("read %d bytes", status));
            } else if (status < 0) {
                // A negative status means end of stream, an oversized frame or a read exception;
                // each one ends the session with reason 2.
                key.cancel();
                markStopped(2);
            }
        }
    }
}
